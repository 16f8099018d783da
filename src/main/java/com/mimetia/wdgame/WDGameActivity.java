/*
 * Hosts the Unity player and hands each callback to one ISDK object, always calling super first so
 * the SDK runs after the Unity player has handled the event. onCreate must succeed before anything
 * else runs, because every other override uses sdk without a null check. Activity results are
 * gated by the SDK's activityResultRequested flag, which this class clears.
 */
package com.mimetia.wdgame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mimetia.wdsdk.ISDK;
import com.unity3d.player.UnityPlayerActivity;

// Unity 的游戏 Activity: 创建 Manifest 里 sdk_class 指定的 SDK, 并转发生命周期和 Unity 消息
public class WDGameActivity extends UnityPlayerActivity {
    public ISDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Both a manifest with no meta-data (metaData null) and a missing key (getString gives
            // null, so Class.forName(null) fails) end in an exception, which the catch turns into
            // the RuntimeException.
            String sdkClass = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("sdk_class");
            // The class needs a no-argument constructor that can be called here. A class that is
            // not an ISDK fails the cast with ClassCastException, which is also rethrown below.
            sdk = (ISDK) Class.forName(sdkClass).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("sdk_class not found in manifest", e);
        }
        // Outside the try, so an exception from the SDK's own create is not reported as a missing
        // sdk_class.
        sdk.OnActivityCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.OnActivityStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.OnActivityRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.OnActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.OnActivityResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.OnActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.OnActivityDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.OnActivityNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result the SDK asked for through RequestActivityResult reaches it. The flag is
        // cleared before the call, so one request lets exactly one result through, and a result
        // that arrives without a request is dropped.
        if (sdk.activityResultRequested) {
            sdk.activityResultRequested = false;
            sdk.OnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.OnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Unity 脚本调用
    public void HandleUnityMessage(String msg, String data) {
        // The name and data are passed on unchanged; the ISDK subclass decides what each name
        // does.
        sdk.HandleUnityMessage(msg, data);
    }
}
