/*
 * launch is shared with WdsdkQuickTest. It builds the manifest's launcher activity, answers its
 * permission request with everything granted, and then builds WDGameActivity from the intent the
 * splash started. play sets the account before launching, because sign-in reads it. It then feeds
 * each message in turn and idles the main looper after each one, so work the message posted runs
 * before the next line.
 */
package com.mimetia.wdgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: runs the app under Robolectric as Android would (the Application, the launcher splash, its permission
 * request answered, the game activity), then plays Unity's part: each line of the file named by -Dmessages is a
 * message name and its data, handed to the game activity; the Unity stand-in prints what Unity receives, beside the
 * app's log.
 * -Daccount=uid,name,token is the account that the sign-in stand-in signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        String account = System.getProperty("account");
        if (account != null) {
            // The limit of 3 keeps commas in the token, so "u9,Ann,a,b" gives uid u9, name Ann and
            // token "a,b". Fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] parts = account.split(",", 3);
            User.getInstance().account = new UserInfo(parts[0], parts[1], parts[2]);
        }
        WDGameActivity game = launch().get();
        // Without -Dmessages, Paths.get receives null and throws NullPointerException.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.isBlank()) continue;
            // Only the first space splits, so the data may contain spaces. For example, "Pay
            // {\"a\": 1}" gives the name Pay and the data {"a": 1}, and a line with no space sends
            // empty data.
            String[] message = line.trim().split(" ", 2);
            System.out.println("Unity sends: " + line.trim());
            game.HandleUnityMessage(message[0], message.length > 1 ? message[1] : "");
            // Runs handler posts and dialog click deliveries queued by the message, so their Unity
            // messages print before the next line is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static ActivityController<WDGameActivity> launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, postCreate, resume and visible. The class comes from the
        // launch intent, so this works whichever splash the manifest names.
        Activity splash = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Null when every permission was already granted and no request was made.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            // Granting in the application shadow as well keeps checkSelfPermission true for later
            // checks, not only for this answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        // Skips started intents that have no component, such as the permission dialog's
        // REQUEST_PERMISSIONS action, until it reaches the explicit game intent. If the splash
        // started no such intent, getNextStartedActivity returns null and the loop throws.
        do {
            intent = shadowOf(splash).getNextStartedActivity();
        } while (intent.getComponent() == null);
        // Returns the controller, so callers can take the activity with get() or drive further
        // lifecycle steps, as the lifecycle test does.
        return Robolectric.buildActivity(WDGameActivity.class, intent).setup();
    }
}
