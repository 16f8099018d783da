// Stand-in for QuickSDK's OrderInfo (the channel SDK is not to be had here): the order, kept by field name.
package com.quicksdk.entity;

import java.util.TreeMap;

public class OrderInfo extends TreeMap<String, Object> {
    public void setCpOrderID(String value) {
        put("CpOrderID", value);
    }

    public void setGoodsName(String value) {
        put("GoodsName", value);
    }

    public void setCount(int value) {
        put("Count", value);
    }

    public void setAmount(double value) {
        put("Amount", value);
    }

    public void setGoodsID(String value) {
        put("GoodsID", value);
    }

    public void setExtrasParams(String value) {
        put("ExtrasParams", value);
    }
}
