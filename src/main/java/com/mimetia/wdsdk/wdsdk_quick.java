/*
 * Connects a Unity game to the Quick SDK. HandleUnityMessage turns the game's string commands into
 * SDK calls for login, logout, role upload, payment and exit, and the notifiers registered in
 * initQkNotifiers send outcomes back through SendUnityMessage. Startup runs OnActivityCreate,
 * which reads the product code and key from manifest meta-data, then RealInitSDK and InitSDK.
 * Static flags initSuccess and loginSuccess gate the Login and UploadUserInfo commands, while the
 * static account fields and param_global let the real-name step rebuild or fall back to the login
 * payload. Lifecycle overrides forward each Activity event to the SDK.
 */
package com.mimetia.wdsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class wdsdk_quick extends ISDK {
    /**
     * Selects which message verifyRealName's callbacks send: the value "Login" gives LoginSuccess,
     * and any other value gives SwitchAccount.
     */
    public static String realNameAction = "Login";
    /**
     * JSON account payload of the last login or account switch; the real-name step sends it
     * unchanged when the check fails, is unsupported or its result cannot be parsed.
     */
    public static String param_global = "";
    public static String data_global = "";
    /**
     * Request code that OnRequestPermissionsResult matches; results arriving with any other code
     * are ignored.
     */
    public static int requestPermissionCode = 1001;
    /**
     * Set on the first successful login and never reset by this class; UploadUserInfo is dropped
     * while it is false.
     */
    public static boolean loginSuccess = false;
    /**
     * Set only by the init notifier's success callback; until then the Login command is ignored.
     */
    public static boolean initSuccess = false;
    public String productKey;
    public String ProductCode;
    /**
     * Passed to QuickSDK.setIsLandScape before Sdk.onCreate and init run.
     */
    boolean isLandscape = true;
    /**
     * Account fields of the last login, which verifyRealName reuses for name and state; an account
     * switch does not update them.
     */
    public static String uid;
    public static String name;
    public static String state;

    /**
     * Reads one string from the application's manifest meta-data and logs it; returns null when
     * the package lookup fails or the key is absent.
     */
    public String GetMetaDataString(String name) {
        String value = null;
        try {
            ApplicationInfo appInfo = Activity().getPackageManager()
                    .getApplicationInfo(Activity().getPackageName(), PackageManager.GET_META_DATA);
            System.out.println("info.metaData.getString(name)==" + appInfo.metaData.getString(name));
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return value;
    }

    /**
     * Reads the integer channel_id from manifest meta-data, which selects per-channel behaviour
     * throughout this class; yields 0 when the package lookup fails, and Bundle.getInt also gives
     * 0 when the key is missing.
     */
    public int GetMetaChannelID() {
        try {
            ApplicationInfo appInfo = Activity().getPackageManager()
                    .getApplicationInfo(Activity().getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("channel_id");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void OnActivityCreate(Bundle savedInstanceState) {
        System.out.println("sdk quick on activity create, sdk : " + Build.VERSION.SDK_INT);

        //KEY都在Manifest里
        ProductCode = GetMetaData("Product_Code");
        System.out.println("ProductCode1==" + ProductCode);
        ProductCode = ProductCode.replace("ssjj_", "");//去掉  ssjj_前缀
        System.out.println("ProductCode2==" + ProductCode);
        productKey = GetMetaData("product_Key");
        // A blank code or key ends setup here, so the SDK is never created or initialised and
        // Login stays ignored because initSuccess remains false.
        if (ProductCode == null || ProductCode.trim().equals("")) {
            LogError("quick sdk ProductCode not found");
            return;
        }
        if (productKey == null || productKey.trim().equals("")) {
            LogError("quick sdk productKey not found");
            return;
        }
        System.out.println("ProductCode3==" + ProductCode);

        //设置是否为横屏
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        System.out.println("ProductCode4==" + ProductCode);
        //Sdk初始化接口
        try {
            // A creation error is only logged; initialisation below still runs.
            Sdk.getInstance().onCreate(Activity());
        } catch (Exception e) {
            System.out.println("quick on create error : " + e.getMessage());
        }

        //初始化SDK
        RealInitSDK();
    }


    /**
     * Always reports true, so RealInitSDK goes straight to InitSDK on every API level.
     */
    public Boolean CheckPermissions() {
        return true;
    }

    /**
     * Only logs and calls RequestActivityResult; no runtime permission request is made here.
     */
    public void RequestPermissions() {
        LogInfo("quick request permissions (but do nothing for now)");
        RequestActivityResult();
    }

    public void RealInitSDK() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !CheckPermissions()) {
            System.out.println("permission check failed");
            RequestPermissions();
        } else {
            System.out.println("init quick sdk");
            InitSDK();
        }
    }

    public void InitSDK() {
        try {
            // Notifiers are registered first so the init callback that sets initSuccess is already
            // in place when Sdk.init runs. If either step throws, the error is logged and
            // RequestPermissions is called instead of retrying init.
            initQkNotifiers();
            //初始化SDK
            Sdk.getInstance().init(Activity(), ProductCode, productKey);
        } catch (Exception e) {
            LogError("error when init quick sdk : " + e.getMessage());
            RequestPermissions();
        }
    }

    /**
     * True only for the listed channel ids; on those, login and account switch pass through
     * verifyRealName before the result is sent. Any other id, including 0 from a failed lookup,
     * sends the result directly.
     */
    public Boolean ChannelHasRealName() {
        int channel_id = GetMetaChannelID();
        if (channel_id == 9 ||
                channel_id == 11 ||
                channel_id == 17 ||
                channel_id == 6 ||
                channel_id == 7 ||
                channel_id == 8) {
            return true;
        }
        return false;
    }

    @Override
    public void OnRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        // Logs each permission with its grant result, indexing both arrays together, and then
        // calls InitSDK in either case.
        if (requestCode == requestPermissionCode) {
            // If request is cancelled, the result arrays are empty.
            Boolean _success = true;
            for (int i = 0; i < grantResult.length; i++) {

                LogInfo("permission result for : " + permission[i] + ", " + grantResult[i]);
                if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
                    _success = false;
                }
            }
            LogInfo("permission success : " + _success);
            LogInfo("InitSDK");
            InitSDK();
        }
    }

    /**
     * Registers one notifier per SDK event through chained setters. The login and switch-account
     * notifiers build the account JSON and either send it or hand off to verifyRealName; the pay,
     * logout and exit notifiers map directly to Unity messages with fixed payloads.
     */
    private void initQkNotifiers() {
        System.out.println("initQkNotifiers==param==000");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        initSuccess = true;
                        LogInfo("quick init done");
                        // The same message is also sent by the InitSDK command in
                        // HandleUnityMessage.
                        SendUnityMessage("SDKInitDone");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogError("quick init fail \n" + message + "\n" + trace);
                    }
                }).setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        LogInfo("登录成功");
                        if (userInfo != null) {
                            LogInfo("登陆成功\n\r" +
                                    "UserID:  " + userInfo.getUID() + "\n\r" +
                                    "UserName:  " + userInfo.getUserName());

                            // Hand-built payload with uid, name and state only, each escaped by
                            // JSONObject.quote. LoginSuccess carries it on channels without a
                            // real-name step, while param_global gets the fuller object below.
                            String return_param = "{\"uid\":" + JSONObject.quote(userInfo.getUID()) + ",\"name\":" + JSONObject.quote(userInfo.getUserName()) + ",\"state\":" + JSONObject.quote(userInfo.getToken()) + "}";
                            try {
                                uid = userInfo.getUID();
                                name = userInfo.getUserName();
                                state = userInfo.getToken();

                                // The stored fallback adds realname true and age 19, so any later
                                // fallback send reports those values. If building it throws,
                                // param_global keeps its previous value.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uid", userInfo.getUID());
                                jsonObject.put("name", userInfo.getUserName());
                                jsonObject.put("state", userInfo.getToken());
                                jsonObject.put("realname", true);
                                jsonObject.put("age", 19);
                                param_global = jsonObject.toString();
                            } catch (Exception e) {
                                LogError("quick login result json failed : " + e.getMessage());
                            }

                            // Set before the real-name step, so role upload is allowed even while
                            // that check is pending.
                            loginSuccess = true;

                            if (ChannelHasRealName()) {
                                verifyRealName("Login");

                            } else {
                                SendUnityMessage("LoginSuccess", return_param);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        LogInfo("取消登陆");
                        // Cancel and failure both send LoginFailed with no data.
                        SendUnityMessage("LoginFailed");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogInfo("登陆失败:" + message);
                        SendUnityMessage("LoginFailed");
                    }
                }).setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        // A completed logout is reported as SwitchAccount with an empty payload,
                        // the same message name a switch sends with account data.
                        SendUnityMessage("SwitchAccount", "");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        //注销失败
                    }
                }).setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if (userInfo != null) {

                            // Unlike login, the static uid, name and state are not updated here.
                            // param_global first takes the three-field string and is then replaced
                            // by the fuller JSON; if the JSON step throws, both param_global and
                            // the SwitchAccount payload stay in the three-field form.
                            String return_param = "{\"uid\":" + JSONObject.quote(userInfo.getUID()) + ",\"name\":" + JSONObject.quote(userInfo.getUserName()) + ",\"state\":" + JSONObject.quote(userInfo.getToken()) + "}";
                            param_global = return_param;
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uid", userInfo.getUID());
                                jsonObject.put("name", userInfo.getUserName());
                                jsonObject.put("state", userInfo.getToken());
                                jsonObject.put("realname", true);
                                jsonObject.put("age", 19);
                                return_param = jsonObject.toString();
                                param_global = return_param;
                            } catch (Exception e) {
                                LogError("quick switch account result json failed : " + e.getMessage());
                            }

                            if (ChannelHasRealName()) {
                                // Action "Switch" makes the real-name callbacks answer with
                                // SwitchAccount.
                                verifyRealName("Switch");
                            } else {
                                SendUnityMessage("SwitchAccount", return_param);
                            }


                        }
                    }

                    // Switch cancel and failure send nothing to the game.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(String message, String trace) {

                    }
                }).setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String cpOrderID, String sdkOrderID, String extrasParams) {
                        //支付成功
                        SendUnityMessage("PaySuccess", "0");
                    }

                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        LogError("quick sdk pay failed :  cpOrderID : " + cpOrderID + ", message : " + message + ", trace : " + trace);
                        SendUnityMessage("PayFailed", "100");
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        //支付取消
                        LogError("quick sdk pay canceled :  cpOrderID : " + cpOrderID);
                        SendUnityMessage("PayFailed", "100");
                    }
                }).setExitNotifier(new ExitNotifier() {

                    @Override
                    public void onSuccess() {
                        //退出游戏
                        SendUnityMessage("ExitGame", "100");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        //退出取消
                    }
                });
    }


    /**
     * Parses the role JSON from the game and uploads it as GameRoleInfo. Every key is read with
     * getString, so one missing key throws, the exception is printed and nothing is uploaded.
     * isCreateCharInfo is compared to the text "true"; any other value counts as false.
     */
    public void setUserInfo(String data) {
        try {
            System.out.println("quick == data ==" + data);
            JSONObject json = new JSONObject(data);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();

            gameRoleInfo.setServerID(json.getString("ServerID"));     //游戏服ID
            gameRoleInfo.setServerName(json.getString("ServerName"));   //游戏服名称
            gameRoleInfo.setGameRoleName(json.getString("GameRoleName"));       //角色名
            gameRoleInfo.setGameRoleID(json.getString("GameRoleID"));          //角色ID
            gameRoleInfo.setGameUserLevel(json.getString("GameUserLevel"));      //用户当前等级
            gameRoleInfo.setVipLevel(json.getString("VipLevel"));           //VIP等级
            gameRoleInfo.setGameBalance(json.getString("GameBalance"));        //用户当前余额
            gameRoleInfo.setPartyName(json.getString("PartyName"));          //帮派或公会名称

            gameRoleInfo.setRoleCreateTime(json.getString("RoleCreateTime"));        //角色创建时间
            gameRoleInfo.setPartyId(json.getString("PartyId"));               //帮派或公会ID
            gameRoleInfo.setGameRoleGender(json.getString("GameRoleGender"));        //角色性别
            gameRoleInfo.setGameRolePower(json.getString("GameRolePower"));         //角色战力
            gameRoleInfo.setPartyRoleId(json.getString("PartyRoleId"));            //帮派或公会角色ID
            gameRoleInfo.setPartyRoleName(json.getString("PartyRoleName"));          //帮派或公会角色名
            gameRoleInfo.setProfessionId(json.getString("ProfessionId"));           //角色职业ID
            gameRoleInfo.setProfession(json.getString("Profession"));              //角色职业名称
            gameRoleInfo.setFriendlist(json.getString("Friendlist"));             //好友关系列表

            Boolean isCreateChar = json.getString("isCreateCharInfo").equals("true");
            User.getInstance().setGameRoleInfo(Activity(), gameRoleInfo, isCreateChar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * quick-sdk 生命周期回调
     */

    @Override
    public void OnActivityStart() {
        // Each lifecycle override calls the base class first, then forwards the same event to the
        // Quick SDK with the current Activity.
        super.OnActivityStart();
        Sdk.getInstance().onStart(Activity());
    }

    @Override
    public void OnActivityRestart() {
        super.OnActivityRestart();
        Sdk.getInstance().onRestart(Activity());
    }

    @Override
    public void OnActivityPause() {
        super.OnActivityPause();
        Sdk.getInstance().onPause(Activity());
    }

    @Override
    public void OnActivityResume() {
        super.OnActivityResume();
        Sdk.getInstance().onResume(Activity());
    }

    @Override
    public void OnActivityStop() {
        super.OnActivityStop();
        Sdk.getInstance().onStop(Activity());
    }

    @Override
    public void OnActivityDestroy() {
        super.OnActivityDestroy();
        Sdk.getInstance().onDestroy(Activity());
    }

    @Override
    public void OnActivityNewIntent(Intent intent) {
        super.OnActivityNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        super.OnActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are forwarded unchanged.
        Sdk.getInstance().onActivityResult(Activity(), requestCode, resultCode, data);
    }


    /**
     * 实名认证
     */
    private void verifyRealName(String action) {
        // Kept in a static field because the callbacks run later; a second call before the first
        // answers overwrites it.
        realNameAction = action;
        Activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without support for function 105, the stored param_global is sent as is.
                if (Extend.getInstance().isFunctionSupported(105)) {//判断是否有实名认证功能
                    Extend.getInstance().callFunctionWithParamsCallBack(Activity(), 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... args) {
                            LogInfo("实名认证成功");
                            if (args != null && args.length > 0) {
                                // The first argument is cast to JSONObject; uid, age, realName,
                                // resumeGame and other must all be present, or the JSONException
                                // branch sends param_global instead.
                                JSONObject json = (JSONObject)args[0];
                                LogInfo("json", "=========="+json.toString());
                                try {
                                    String uid = json.getString("uid");
                                    int age = json.getInt("age");
                                    boolean realName = json.getBoolean("realName");
                                    json.getBoolean("resumeGame");   //是否恢复暂停游戏
                                    json.getString("other"); //预留字段


                                    // On channel 8 any non-negative age forces realname true: age
                                    // 0 with realName false still reports true, while age -1 keeps
                                    // false.
                                    if(GetMetaChannelID() == 8 && age >= 0){
                                        realName = true;
                                    }
                                    // Takes uid and age from the check result but name and state
                                    // from the last login's static fields.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uid", uid);
                                    jsonObject.put("name", name);
                                    jsonObject.put("state", state);
                                    jsonObject.put("realname", realName);
                                    jsonObject.put("age", age);
                                    String return_param = jsonObject.toString();

                                    if(realNameAction == "Login"){
                                        SendUnityMessage("LoginSuccess", return_param);
                                    }
                                    else{
                                        SendUnityMessage("SwitchAccount",return_param);
                                    }

                                } catch (JSONException e) {
                                    if(realNameAction == "Login"){
                                        SendUnityMessage("LoginSuccess", param_global);
                                    }
                                    else{
                                        SendUnityMessage("SwitchAccount", param_global);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... args) {
                            LogInfo("实名认证失败");
                            if(realNameAction == "Login"){
                                SendUnityMessage("LoginSuccess", param_global);
                            }
                            else{
                                SendUnityMessage("SwitchAccount",param_global);
                            }

                        }
                    });
                } else {

                    LogInfo("不支持实名认证");
                    if(realNameAction == "Login"){
                        SendUnityMessage("LoginSuccess", param_global);
                    }
                    else{
                        SendUnityMessage("SwitchAccount", param_global);
                    }
                }
            }
        });
    }

    @Override
    public void HandleUnityMessage(String msg, String data) {
        LogInfo("handle unity message : " + msg + ", " + data);
        if (msg.equals("Login")) {
            // Login before init has finished is dropped with no LoginFailed reply.
            if (!initSuccess) return;
            RequestActivityResult();
            User.getInstance().login(Activity());
            LogInfo("send quick login, sign : " + data_global);
        }

        if (msg.equals("UploadUserInfo")) {
            if (!loginSuccess) {
                LogInfo("quick account not login, no need to send role info");
                return;
            }

            RequestActivityResult();
            setUserInfo(data);
        }

        if (msg.equals("Logout")) {
            RequestActivityResult();
            User.getInstance().logout(Activity());
        }

        if (msg.equals("SwitchUser")) {
            // SwitchUser acts only on channel 10, where it logs out and the logout notifier then
            // sends SwitchAccount; other channels ignore it.
            if(GetMetaChannelID() == 10){//values里 channel_id
                RequestActivityResult();
                User.getInstance().logout(Activity());
            }
        }

        if (msg.equals("Pay")) {
            RequestActivityResult();
            pay(data);
        }

        if (msg.equals("Quit")) {
            RequestActivityResult();
            exit();
        }

        if (msg.equals("InitSDK")) {
            // Answers SDKInitDone whether or not the SDK has finished initialising.
            SendUnityMessage("SDKInitDone");
        }
    }

    /**
     * Builds role and order objects from one JSON string and starts payment; the outcome arrives
     * later through the pay notifier. Count and Amount are read with getInt, and any missing key
     * or unreadable value sends PayFailed "100" at once.
     */
    private void pay(String order_info) {

        try {
            System.out.println("quick == data ==" + order_info);
            JSONObject json = new JSONObject(order_info);
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(json.getString("ServerID"));     //游戏服ID
            gameRoleInfo.setServerName(json.getString("ServerName"));   //游戏服名称
            gameRoleInfo.setGameRoleName(json.getString("GameRoleName"));       //角色名
            gameRoleInfo.setGameRoleID(json.getString("GameRoleID"));          //角色ID
            gameRoleInfo.setGameUserLevel(json.getString("GameUserLevel"));      //用户当前等级
            gameRoleInfo.setVipLevel(json.getString("VipLevel"));           //VIP等级
            gameRoleInfo.setGameBalance(json.getString("GameBalance"));        //用户当前余额
            gameRoleInfo.setPartyName(json.getString("PartyName"));          //帮派或公会名称

            OrderInfo orderInfo = new OrderInfo();
            orderInfo.setCpOrderID(json.getString("CpOrderID"));//订单号
            orderInfo.setGoodsName(json.getString("GoodsName"));//商品名
            orderInfo.setCount(json.getInt("Count"));//购买数量
            orderInfo.setAmount(json.getInt("Amount"));//支付金额
            orderInfo.setGoodsID(json.getString("GoodsID"));//商品ID
            orderInfo.setExtrasParams(json.getString("ExtrasParams"));
            Payment.getInstance().pay(Activity(), orderInfo, gameRoleInfo);//执行支付
        } catch (Exception e) {
            e.printStackTrace();
            SendUnityMessage("PayFailed", "100");
        }
    }

    /**
     * 退出接口
     */
    private void exit() {
        // When the SDK says it shows its own exit dialog, exit is called directly; otherwise a
        // local confirm dialog asks first, and its cancel button only closes it.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(Activity());
        } else {
            new AlertDialog.Builder(Activity())
                    .setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Sdk.getInstance().exit(Activity());
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }


}
