/*
 * Builds the array of permission names to request for a given channel id.
 */
package com.mimetia.wdsdk;

import android.os.Build;

import java.util.ArrayList;

public class wdsdk_quick_permissions {
    /**
     * Every channel gets external-storage write, plus read on Jelly Bean and up; each matching
     * channel block then appends more. For example, channel 7 on a current device yields seven
     * entries: the two storage permissions plus accounts, contacts and three SMS permissions. Ids
     * with no block, including 0, get only the storage pair.
     */
    public static String[] ChannelPermissions(int channel){
        ArrayList<String> perms = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            perms.add("android.permission.READ_EXTERNAL_STORAGE");
        }

        perms.add("android.permission.WRITE_EXTERNAL_STORAGE");

        // 按渠道ID追加所需权限
        if(channel == 6) {
            perms.add("android.permission.GET_ACCOUNTS");
            perms.add("android.permission.WRITE_CALENDAR");
        }

        if(channel == 7) {
            perms.add("android.permission.GET_ACCOUNTS");
            perms.add("android.permission.READ_CONTACTS");
            perms.add("android.permission.SEND_SMS");
            perms.add("android.permission.READ_SMS");
            perms.add("android.permission.RECEIVE_SMS");
        }

        if(channel == 8) {
            perms.add("android.permission.READ_CONTACTS");
        }

        if(channel == 10) {
            perms.add("android.permission.SEND_SMS");
            perms.add("android.permission.READ_SMS");
        }

        if(channel == 17) {
            perms.add("android.permission.GET_ACCOUNTS");
            perms.add("android.permission.SEND_SMS");
            perms.add("android.permission.READ_SMS");
            perms.add("android.permission.RECEIVE_SMS");
        }

        if(channel == 19) {
            perms.add("android.permission.GET_ACCOUNTS");
        }

        if(channel == 64){
            perms.add("android.permission.READ_EXTERNAL_STORAGE");
            perms.add("android.permission.SEND_SMS");
            perms.add("android.permission.READ_SMS");
            perms.add("android.permission.RECEIVE_SMS");
        }

        return perms.toArray(new String[perms.size()]);
    }
}
