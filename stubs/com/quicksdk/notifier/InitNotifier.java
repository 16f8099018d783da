// Stand-in for QuickSDK's InitNotifier (the channel SDK is not to be had here): what the SDK tells the game.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
