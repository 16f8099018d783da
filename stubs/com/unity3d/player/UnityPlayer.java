// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt): records and prints what Unity is sent.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();

    /**
     * Only recorded and printed here, whereas Unity calls methodName on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String received = gameObject + "." + methodName + " " + message;
        messages.add(received);
        System.out.println("Unity received: " + received);
    }
}
