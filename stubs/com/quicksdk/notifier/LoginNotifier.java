// Stand-in for QuickSDK's LoginNotifier (the channel SDK is not to be had here): what the SDK tells the game.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String message, String trace);
}
