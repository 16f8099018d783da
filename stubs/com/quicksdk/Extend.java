// Stand-in for QuickSDK's Extend (the channel SDK is not to be had here): a function is supported only once
// it is put in functions; it answers onSuccess with the JSON put there, or onFailed where that is null.
package com.quicksdk;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Extend {
    private static final Extend instance = new Extend();
    public final Map<Integer, JSONObject> functions = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int function) {
        return functions.containsKey(function);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int function, BaseCallBack callBack) {
        JSONObject answer = functions.get(function);
        if (answer != null) {
            callBack.onSuccess(answer);
        } else {
            callBack.onFailed(function);
        }
    }
}
