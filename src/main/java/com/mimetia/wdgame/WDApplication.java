/*
 * Keeps the running Application and the IUnity bridge in static fields, and logs the process-level
 * events it is handed. It does not extend Application, so an Application subclass has to call
 * onCreateAction and the other handlers. ISDK.SendUnityMessage reads unity, so onCreateAction must
 * run before any SDK sends a message.
 */
package com.mimetia.wdgame;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.mimetia.wdsdk.IUnity;
import com.unity3d.player.UnityPlayer;

public class WDApplication {
    public static Application application;
    public static IUnity unity;

    public void onCreateAction(Application app, IUnity iUnity) {
        application = app;
        unity = iUnity;
        Log.i("Unity", "application create : " + app.getPackageName());
    }

    public void onConfigurationChanged(Configuration config) {
        Log.i("Unity", "application configuration changed : " + config);
    }

    public void onLowMemory() {
        Log.i("Unity", "application low memory");
    }

    public void onTrimMemory(int level) {
        Log.i("Unity", "application trim memory : " + level);
    }

    public void onTerminate() {
        Log.i("Unity", "application terminate");
    }

    public void SendUnityMessage(String msg, String func, String data) {
        UnityPlayer.UnitySendMessage(msg, func, data);
    }
}
