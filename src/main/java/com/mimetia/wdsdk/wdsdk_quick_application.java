/*
 * Application class that keeps the Quick SDK's application setup and hands each app-level event to
 * a WDApplication instance, which also receives the Unity messages sent through the IUnity
 * interface. For most callbacks the SDK base runs first, then WDApplication.
 */
package com.mimetia.wdsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.quicksdk.QuickSdkApplication;
import com.mimetia.wdgame.WDApplication;

public class wdsdk_quick_application extends QuickSdkApplication implements IUnity{
    WDApplication wdApplication = new WDApplication();
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        // Order is reversed here: WDApplication runs before the SDK's onCreate, and an exception
        // from the SDK is only printed, so startup continues.
        wdApplication.onCreateAction(this, this);
        try{
            super.onCreate();
        }
        catch (Exception e){
            System.out.println("error : " +e.getMessage());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config){
        super.onConfigurationChanged(config);
        wdApplication.onConfigurationChanged(config);
    }

    @Override
    public void onLowMemory(){
        super.onLowMemory();
        wdApplication.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level){
        super.onTrimMemory(level);
        wdApplication.onTrimMemory(level);
    }

    @Override
    public void onTerminate(){
        super.onTerminate();
        wdApplication.onTerminate();
    }

    @Override
    public void SendUnityMessage(String msg, String func, String data){
        wdApplication.SendUnityMessage(msg, func, data);
    }
}
