// Stand-in for QuickSDK's ExitNotifier (the channel SDK is not to be had here): what the SDK tells the game.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
