// Stand-in for QuickSDK's QuickSdkSplashActivity (the channel SDK is not to be had here):
// shows a plain view in the game's colour, then hands on through onSplashStop().
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getBackgroundColor());
        setContentView(splash);
        new Handler(Looper.getMainLooper()).post(this::onSplashStop);
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
