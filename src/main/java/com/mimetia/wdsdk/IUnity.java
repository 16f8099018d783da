/*
 * Lets SDK code reach Unity without naming UnityPlayer; ISDK sends through the instance kept in
 * WDApplication.unity.
 */
package com.mimetia.wdsdk;

public interface IUnity {
    // msg: the Unity object that takes the message, func: its method (the message's name), data: the message's data
    void SendUnityMessage(String msg, String func, String data);
}
