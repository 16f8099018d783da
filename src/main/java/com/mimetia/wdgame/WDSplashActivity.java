package com.mimetia.wdgame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.MotionEvent;

import com.mimetia.wdsdk.wdsdk_quick_permissions;

import java.util.ArrayList;

public class WDSplashActivity {
    public static int requestPermissionCode = 1001;
    Activity activity;

    public WDSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void onCreateAction() {
        int channel = 0;
        try {
            channel = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("channel_id");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Unity", "splash channel_id not found");
        }
        ArrayList<String> perms = new ArrayList<>();
        for (String perm : wdsdk_quick_permissions.ChannelPermissions(channel)) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                perms.add(perm);
            }
        }
        if (perms.isEmpty()) {
            StartGame();
        } else {
            activity.requestPermissions(perms.toArray(new String[0]), requestPermissionCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == requestPermissionCode) {
            StartGame();
        }
    }

    public void onTouchEvent(MotionEvent event) {
    }

    void StartGame() {
        activity.startActivity(new Intent(activity, WDGameActivity.class));
        activity.finish();
    }
}
