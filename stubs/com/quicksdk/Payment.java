// Stand-in for QuickSDK's Payment (the channel SDK is not to be had here, nor its billing): every payment
// answers unpaid unless a test's own call sets pays.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    private static final Payment instance = new Payment();
    public boolean pays;
    public OrderInfo orderInfo;
    public GameRoleInfo gameRoleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        this.orderInfo = orderInfo;
        this.gameRoleInfo = gameRoleInfo;
        PayNotifier notifier = QuickSDK.getInstance().payNotifier;
        String cpOrderID = (String) orderInfo.get("CpOrderID");
        if (pays) {
            notifier.onSuccess(cpOrderID, "quick_" + cpOrderID, (String) orderInfo.get("ExtrasParams"));
        } else {
            notifier.onFailed(cpOrderID, "unpaid", "the payment stand-in takes no payment");
        }
    }
}
