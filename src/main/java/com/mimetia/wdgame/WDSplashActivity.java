/*
 * Holds the launcher splash's logic for an activity that owns it and forwards its callbacks here.
 * On create it asks only for the channel's permissions that are not yet granted. Once nothing is
 * missing, or the request is answered, it starts WDGameActivity and finishes the splash.
 */
package com.mimetia.wdgame;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

import com.mimetia.wdsdk.wdsdk_quick_permissions;
import com.mimetia.wdsdk.wdsdk_quick_splash;

import java.util.ArrayList;

public class WDSplashActivity {
    /**
     * The request code the splash's permission request uses, and the only one
     * onRequestPermissionsResult acts on.
     */
    public static int requestPermissionCode = 1001;
    wdsdk_quick_splash activity;

    public WDSplashActivity(wdsdk_quick_splash activity) {
        this.activity = activity;
    }

    public void onCreateAction() {
        ArrayList<String> perms = new ArrayList<>();
        // GetMetaChannelID picks the channel's list; for example, channel 10 gives the two
        // external-storage permissions plus SEND_SMS and READ_SMS.
        for (String perm : wdsdk_quick_permissions.ChannelPermissions(activity.GetMetaChannelID())) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                perms.add(perm);
            }
        }
        // An empty list (everything already granted) skips the dialog and starts the game at once,
        // as happens on a launch after the permissions were granted.
        if (perms.isEmpty()) {
            StartGame();
        } else {
            activity.requestPermissions(perms.toArray(new String[0]), requestPermissionCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the game on any answer to this code, granted or not; the grant results are never
        // read.
        if (requestCode == requestPermissionCode) {
            StartGame();
        }
    }

    public void onTouchEvent(MotionEvent event) {
    }

    void StartGame() {
        activity.startActivity(new Intent(activity, WDGameActivity.class));
        // finish takes the splash off the back stack, so Back from the game does not return to it.
        activity.finish();
    }
}
