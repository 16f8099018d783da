/*
 * Splash activity built on the Quick SDK splash screen that hands its work to a WDSplashActivity:
 * when the splash ends it logs the channel id and runs that object's create action, and it
 * forwards permission results and touches to the same object.
 */
package com.mimetia.wdsdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;

import com.quicksdk.QuickSdkSplashActivity;
import com.mimetia.wdgame.WDSplashActivity;

public class wdsdk_quick_splash extends QuickSdkSplashActivity {

    WDSplashActivity wdSplashActivity = new WDSplashActivity(this);

    /**
     * Same manifest channel_id lookup as the SDK binding: 0 when the package cannot be found or
     * the key is missing.
     */
    public int GetMetaChannelID(){
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("channel_id");
        } catch (PackageManager.NameNotFoundException e){
            return 0;
        }
    }

    @Override
    public void onSplashStop() {
        Log.i("Unity", "quick splash channel_id : " + GetMetaChannelID());
        wdSplashActivity.onCreateAction();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        wdSplashActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        wdSplashActivity.onTouchEvent(event);
        // Touches reach WDSplashActivity first, and the base handler's return value is kept.
        return super.onTouchEvent(event);
    }

    //设置背景为白色
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }


}
