/*
 * SDK binding that only logs on activity creation and ignores every Unity message.
 */
package com.mimetia.wdsdk;

import android.os.Bundle;

public class wdsdk_quick_aar extends ISDK {

    @Override
    public void OnActivityCreate(Bundle savedInstanceState) {
        LogInfo("sdk quick_aar on create");
    }

    @Override
    public void HandleUnityMessage(String msg, String data) {

    }
}
