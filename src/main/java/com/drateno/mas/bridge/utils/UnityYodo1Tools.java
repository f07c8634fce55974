/*
 * Finds UnityPlayer.UnitySendMessage by reflection on first use, caches the Method, and invokes it
 * with object name, method name and parameter strings. While the lookup keeps failing, each call
 * retries it and logs an error instead of sending; errors thrown by the call itself are printed,
 * not rethrown.
 */
package com.drateno.mas.bridge.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnityYodo1Tools {
    private static final String UNITY_MSG_CLAZZ = "com.unity3d.player.UnityPlayer";
    private static final String UNITY_MSG_METHOD = "UnitySendMessage";

    /**
     * Stays null until the lookup succeeds, which makes every later call retry it.
     */
    private static Method mMethod;

    private static void initialise() {
        try {
            Class<?> clazz = Class.forName(UNITY_MSG_CLAZZ);
            mMethod = clazz.getMethod(UNITY_MSG_METHOD, String.class, String.class, String.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            mMethod = null;
            e.printStackTrace();
        }
    }

    @SuppressLint("LongLogTag")
    public static void unitySendMessage(String obj, String methodName, String param) {
        if (mMethod == null) {
            initialise();
        }
        if (mMethod == null) {
            Log.e("[Drateno-MAS-SDK] ", "initialise UnitySendMessage failed \uff01");
            return;
        }
        try {
            // The null receiver works only if the looked-up method is static.
            mMethod.invoke(null, obj, methodName, param);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
