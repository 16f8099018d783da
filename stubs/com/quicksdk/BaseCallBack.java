// Stand-in for QuickSDK's BaseCallBack (the channel SDK is not to be had here): the answer of an extended function.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... args);

    void onFailed(Object... args);
}
