/*
 * Tests the QuickSDK adapter under Robolectric. Each test launches through StartGame.launch and
 * checks three things: the messages sent to Unity (recorded in UnityPlayer.messages as
 * "object.method data"), what the QuickSDK singletons were handed, and the logs. The adapter's
 * static flags and the QuickSDK singletons outlive a test, so reset restores them before each one.
 * Manifest meta-data is changed through meta(), and example takes message data from
 * example/messages.txt.
 */
package com.mimetia.wdsdk;

import static com.mimetia.wdgame.StartGame.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.mimetia.wdgame.WDApplication;
import com.mimetia.wdgame.WDGameActivity;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WdsdkQuickTest {
    /**
     * The two permissions every channel asks for, in this order; channel 10 appends its SMS
     * permissions after them.
     */
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE", WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The default account u1/n1/t1 as JSON, left open: tests append "}" or the realname and age
     * fields that real-name channels add. The token is sent under "state".
     */
    static final String ACCOUNT = "{\"uid\":\"u1\",\"name\":\"n1\",\"state\":\"t1\"";

    @Before
    public void reset() {
        // Without this, a previous test's init, login, pay or exit-dialog setting would leak into
        // the next test.
        wdsdk_quick.initSuccess = false;
        wdsdk_quick.loginSuccess = false;
        UnityPlayer.messages.clear();
        // With this account set, sign-in succeeds; a test sets it to null to make sign-in cancel.
        User.getInstance().account = new UserInfo("u1", "n1", "t1");
        User.getInstance().gameRoleInfo = null;
        Payment.getInstance().pays = false;
        Extend.getInstance().functions.clear();
        QuickSDK.getInstance().showExitDialog = false;
    }

    static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the mutable package info behind getApplicationInfo, so puts and removes here are
        // seen by ISDK.GetMetaData and by WDGameActivity's sdk_class lookup.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.add(item.msg);
        return logs;
    }

    static String example(String msg) throws Exception {
        for (String line : Files.readAllLines(Paths.get("example/messages.txt"))) {
            // Matching the name plus a space stops "Pay" from matching a line for a longer name.
            // The rest of the line after that space is returned as the data.
            if (line.startsWith(msg + " ")) return line.substring(msg.length() + 1);
        }
        throw new AssertionError(msg + " not in the example");
    }

    static String last() {
        // Throws IndexOutOfBoundsException when nothing was sent, so call it only where a message
        // is expected.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    static WDGameActivity loggedIn() throws Exception {
        WDGameActivity game = launch().get();
        // Logs in before clearing the list, so callers start with no messages but an adapter that
        // is already logged in.
        game.HandleUnityMessage("Login", "");
        UnityPlayer.messages.clear();
        return game;
    }

    @Test
    public void applicationInstallsMultiDexKeepsTheBridgeAndHearsSystemEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // The Application subclass is itself the IUnity that WDApplication keeps, and it installs
        // MultiDex.
        assertTrue(app instanceof wdsdk_quick_application);
        assertSame(app, WDApplication.unity);
        assertTrue(logs("MultiDex").contains("Installing application"));
        app.onLowMemory();
        app.onTrimMemory(80);
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertTrue(logs("Unity").containsAll(List.of("application low memory", "application trim memory : 80", "application terminate")));
        assertTrue(logs("Unity").stream().anyMatch(log -> log.startsWith("application configuration changed : ")));
        ((IUnity) app).SendUnityMessage("WDSDK", "Ping", "1");
        // Sending through IUnity goes straight to UnityPlayer and is recorded as object.method
        // followed by the data.
        assertEquals("WDSDK.Ping 1", last());
    }

    @Test
    public void whiteSplashAsksTheChannelsPermissionsThenOpensTheGame() throws Exception {
        // Built directly rather than through launch, so the permission request can be inspected
        // before it is answered.
        wdsdk_quick_splash splash = Robolectric.buildActivity(wdsdk_quick_splash.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ, WRITE}, request.requestedPermissions);
        // Android's requestPermissions starts an activity with this action, and Robolectric
        // records it, so it must be taken off the list before the game intent can be read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // new int[2] is all zeros, which equals PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(WDGameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Second round: with both permissions granted, no request is made and the game starts at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        splash = Robolectric.buildActivity(wdsdk_quick_splash.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertEquals(WDGameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameStartCreatesTheAdapterAndInitsQuickSdk() throws Exception {
        WDGameActivity game = launch().get();
        assertTrue(game.sdk instanceof wdsdk_quick);
        // Launching inits QuickSDK, and its success reaches Unity as SDKInitDone once.
        assertEquals(List.of("WDSDK.SDKInitDone "), UnityPlayer.messages);
        // Sdk.init logs "init" followed by the product code it was given.
        assertTrue(logs("QuickSDK").contains("init 40813745"));
        game.HandleUnityMessage("InitSDK", "");
        // A later InitSDK message answers again rather than being ignored.
        assertEquals(List.of("WDSDK.SDKInitDone ", "WDSDK.SDKInitDone "), UnityPlayer.messages);
    }

    @Test
    public void aMissingKeyIsLoggedAndNothingRunsBeforeInit() throws Exception {
        // Without Product_Code, the adapter logs the missing key and never inits, so Login sends
        // nothing to Unity.
        meta().remove("Product_Code");
        WDGameActivity game = launch().get();
        game.HandleUnityMessage("Login", "");
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(logs("Unity").contains("quick sdk ProductCode not found"));

        meta().putString("Product_Code", "ssjj_1");
        // The keys are checked one after another, so restoring the code and removing product_Key
        // fails on the key instead. The meta-data key is spelled product_Key, while the log says
        // productKey.
        meta().remove("product_Key");
        launch();
        assertTrue(UnityPlayer.messages.isEmpty());
        assertTrue(logs("Unity").contains("quick sdk productKey not found"));
    }

    @Test
    public void loginAnswersWithTheAccountOrFails() throws Exception {
        WDGameActivity game = launch().get();
        game.HandleUnityMessage("Login", "");
        // A successful sign-in answers with uid, name, and the token under state.
        assertEquals("WDSDK.LoginSuccess " + ACCOUNT + "}", last());
        User.getInstance().account = null;
        // With no account, sign-in cancels, and the adapter reports that as LoginFailed.
        game.HandleUnityMessage("Login", "");
        assertEquals("WDSDK.LoginFailed ", last());
        QuickSDK.getInstance().loginNotifier.onFailed("failed", "");
        // 4 messages: SDKInitDone plus three login answers, because a failure from the login
        // notifier is also reported as LoginFailed.
        assertEquals(4, UnityPlayer.messages.size());
        assertEquals("WDSDK.LoginFailed ", last());
    }

    @Test
    public void realNameChannelsLogInThroughFunction105() throws Exception {
        // Channel 6 adds realname and age to the login answer. While function 105 is unsupported,
        // the values true and 19 are sent.
        meta().putInt("channel_id", 6);
        WDGameActivity game = launch().get();
        game.HandleUnityMessage("Login", "");
        assertEquals("WDSDK.LoginSuccess " + ACCOUNT + ",\"realname\":true,\"age\":19}", last());

        // Function 105 is supported here but answers onFailed (null JSON), and the same values are
        // kept.
        Extend.getInstance().functions.put(105, null);
        game.HandleUnityMessage("Login", "");
        assertEquals("WDSDK.LoginSuccess " + ACCOUNT + ",\"realname\":true,\"age\":19}", last());

        // A real answer is used: realName false and age 15 become realname false and age 15.
        Extend.getInstance().functions.put(105, new JSONObject("{\"uid\":\"u1\",\"age\":15,\"realName\":false,\"resumeGame\":true,\"other\":\"\"}"));
        game.HandleUnityMessage("Login", "");
        assertEquals("WDSDK.LoginSuccess " + ACCOUNT + ",\"realname\":false,\"age\":15}", last());
        // On channel 8 the age 15 still comes from function 105, but realname stays true. The new
        // channel_id applies to the next Login without a relaunch.
        meta().putInt("channel_id", 8);
        game.HandleUnityMessage("Login", "");
        assertEquals("WDSDK.LoginSuccess " + ACCOUNT + ",\"realname\":true,\"age\":15}", last());
    }

    @Test
    public void roleInfoReachesQuickSdkOnlyOnceLoggedIn() throws Exception {
        // Before login, the uploaded role never reaches QuickSDK's User.
        launch().get().HandleUnityMessage("UploadUserInfo", example("UploadUserInfo"));
        assertNull(User.getInstance().gameRoleInfo);

        loggedIn().HandleUnityMessage("UploadUserInfo", example("UploadUserInfo"));
        JSONObject role = new JSONObject(example("UploadUserInfo"));
        // All 17 fields of the example reach GameRoleInfo with the same string values, and for
        // this example isCreateRole ends true.
        assertEquals(17, User.getInstance().gameRoleInfo.size());
        for (String field : User.getInstance().gameRoleInfo.keySet()) {
            assertEquals(role.getString(field), User.getInstance().gameRoleInfo.get(field));
        }
        assertTrue(User.getInstance().isCreateRole);
    }

    @Test
    public void payIsUnpaidUnlessTheStandInIsSetToPay() throws Exception {
        WDGameActivity game = loggedIn();
        game.HandleUnityMessage("Pay", example("Pay"));
        // With pays unset, payment fails, and the adapter reports PayFailed with code 100.
        assertEquals("WDSDK.PayFailed 100", last());
        // The example's data is split into an order part and a role part; ExtrasParams carries the
        // role id r100.
        assertEquals("{Amount=6.0, Count=1, CpOrderID=order-1, ExtrasParams=r100, GoodsID=gem60, GoodsName=60 gems}",
                Payment.getInstance().orderInfo.toString());
        assertEquals("{GameBalance=60, GameRoleID=r100, GameRoleName=Hero, GameUserLevel=12, PartyName=Dawn, ServerID=1, "
                + "ServerName=S1, VipLevel=1}", Payment.getInstance().gameRoleInfo.toString());

        Payment.getInstance().pays = true;
        game.HandleUnityMessage("Pay", example("Pay"));
        // Success is reported as PaySuccess 0. A later cancel from the pay notifier is reported as
        // PayFailed 100, the same as a failure.
        assertEquals("WDSDK.PaySuccess 0", last());
        QuickSDK.getInstance().payNotifier.onCancel("order-1");
        assertEquals("WDSDK.PayFailed 100", last());
    }

    @Test
    public void logoutAndSwitchesGiveSwitchAccount() throws Exception {
        WDGameActivity game = loggedIn();
        game.HandleUnityMessage("Logout", "");
        // Logout answers Unity with SwitchAccount and empty data.
        assertEquals(List.of("WDSDK.SwitchAccount "), UnityPlayer.messages);
        game.HandleUnityMessage("SwitchUser", "");
        // On the default channel, SwitchUser sends nothing; after channel_id is set to 10, it
        // sends SwitchAccount.
        assertEquals(1, UnityPlayer.messages.size());
        meta().putInt("channel_id", 10);
        game.HandleUnityMessage("SwitchUser", "");
        assertEquals(List.of("WDSDK.SwitchAccount ", "WDSDK.SwitchAccount "), UnityPlayer.messages);

        QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo("u2", "n2", "t2"));
        // A switch reported by the SDK sends the new account. With channel 10 still set, realname
        // true and age 19 are appended.
        assertEquals("WDSDK.SwitchAccount {\"uid\":\"u2\",\"name\":\"n2\",\"state\":\"t2\",\"realname\":true,\"age\":19}", last());
    }

    @Test
    public void quitConfirmsInTheGamesDialogOrTheSdks() throws Exception {
        WDGameActivity game = launch().get();
        // Clears the SDKInitDone from launch, so only Quit's answers are counted.
        UnityPlayer.messages.clear();
        game.HandleUnityMessage("Quit", "");
        // When the SDK shows no exit dialog of its own, the adapter shows an AlertDialog and sends
        // nothing until the dialog is confirmed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler, so the looper is idled before
        // checking for ExitGame.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("WDSDK.ExitGame 100"), UnityPlayer.messages);

        QuickSDK.getInstance().showExitDialog = true;
        game.HandleUnityMessage("Quit", "");
        // When the SDK shows its own exit dialog, no new AlertDialog appears and ExitGame 100 is
        // sent at once.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        assertEquals(List.of("WDSDK.ExitGame 100", "WDSDK.ExitGame 100"), UnityPlayer.messages);
    }

    @Test
    public void lifecycleResultsAndPermissionAnswersReachQuickSdk() throws Exception {
        ActivityController<WDGameActivity> controller = launch();
        WDGameActivity game = controller.get();
        shadowOf(game).callOnActivityResult(7, -1, null);
        // The first result is dropped because nothing requested it. The test expects Login to
        // request one, so the second result reaches Sdk.onActivityResult.
        assertFalse(logs("QuickSDK").contains("onActivityResult 7 -1"));
        game.HandleUnityMessage("Login", "");
        shadowOf(game).callOnActivityResult(7, -1, null);
        assertTrue(logs("QuickSDK").contains("onActivityResult 7 -1"));

        controller.pause().stop().restart().newIntent(new Intent("wd.NEW")).pause().stop().destroy();
        // Each callback reached Sdk once and in order, init came right after onCreate, and only
        // the one requested result was logged.
        assertEquals(List.of("onCreate", "init 40813745", "onStart", "onResume", "onActivityResult 7 -1", "onPause", "onStop",
                "onRestart", "onStart", "onNewIntent wd.NEW", "onPause", "onStop", "onDestroy"), logs("QuickSDK"));

        UnityPlayer.messages.clear();
        game.onRequestPermissionsResult(1002, new String[0], new int[0]);
        // Request code 1002 sends nothing. For code 1001, the test expects SDKInitDone to be sent
        // again even though the permission was denied.
        assertTrue(UnityPlayer.messages.isEmpty());
        game.onRequestPermissionsResult(1001, new String[]{"android.permission.READ_SMS"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("WDSDK.SDKInitDone "), UnityPlayer.messages);
    }

    @Test
    public void theManifestCanNameTheAarAdapter() throws Exception {
        // Changing sdk_class alone selects another ISDK subclass. This one logs its create and
        // sends nothing in answer to InitSDK.
        meta().putString("sdk_class", wdsdk_quick_aar.class.getName());
        WDGameActivity game = launch().get();
        assertTrue(game.sdk instanceof wdsdk_quick_aar);
        assertTrue(logs("Unity").contains("sdk quick_aar on create"));
        game.HandleUnityMessage("InitSDK", "");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void channelPermissionsAddTheChannelsOwn() {
        // Channel 10's list is the two common permissions followed by its own SMS permissions, in
        // that order.
        assertArrayEquals(new String[]{READ, WRITE, "android.permission.SEND_SMS", "android.permission.READ_SMS"},
                wdsdk_quick_permissions.ChannelPermissions(10));
    }
}
