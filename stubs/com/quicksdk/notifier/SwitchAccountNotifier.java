// Stand-in for QuickSDK's SwitchAccountNotifier (the channel SDK is not to be had here): what the SDK tells the game.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
