/*
 * Base class for each channel SDK adapter. WDGameActivity creates one by reflection, calls its On*
 * hooks from the matching activity callbacks, and passes Unity script messages to
 * HandleUnityMessage. Replies go through SendUnityMessage and WDApplication.unity to the Unity
 * object named by UnityObject, so the application's onCreateAction must have run first. Subclasses
 * must write only OnActivityCreate and HandleUnityMessage; the other hooks do nothing unless
 * overridden. activityResultRequested is shared with WDGameActivity, which reads and clears it.
 */
package com.mimetia.wdsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mimetia.wdgame.WDApplication;
import com.unity3d.player.UnityPlayer;

public abstract class ISDK {
    public static String TAG = "Unity";
    public static String UnityObject = "WDSDK";
    public boolean activityResultRequested = false;

    public Activity Activity() {
        // Looked up on each call rather than stored, so it follows whatever activity UnityPlayer
        // holds at the time.
        return UnityPlayer.currentActivity;
    }

    // 取不到时返回空串
    public String GetMetaData(String name) {
        try {
            String value = Activity().getPackageManager()
                    .getApplicationInfo(Activity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
            // getString also gives null for a key whose value is not a String, such as an int, so
            // such a key reads as empty here too.
            return value == null ? "" : value;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void LogInfo(String msg) {
        LogInfo(TAG, msg);
    }

    public void LogInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void LogError(String msg) {
        Log.e(TAG, msg);
    }

    public void SendUnityMessage(String msg) {
        SendUnityMessage(msg, "");
    }

    public void SendUnityMessage(String msg, String data) {
        // The adapter's msg becomes the method called on the WDSDK object. For example,
        // SendUnityMessage("LoginFailed") arrives as WDSDK.LoginFailed with empty data.
        WDApplication.unity.SendUnityMessage(UnityObject, msg, data);
    }

    // 下一个 onActivityResult 交给本 SDK
    public void RequestActivityResult() {
        // Any activity result that comes after this call takes the flag, so call it just before
        // starting the activity whose result is wanted.
        activityResultRequested = true;
    }

    public abstract void OnActivityCreate(Bundle savedInstanceState);

    public void OnActivityStart() {
    }

    public void OnActivityRestart() {
    }

    public void OnActivityPause() {
    }

    public void OnActivityResume() {
    }

    public void OnActivityStop() {
    }

    public void OnActivityDestroy() {
    }

    public void OnActivityNewIntent(Intent intent) {
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void OnRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
    }

    public abstract void HandleUnityMessage(String msg, String data);
}
