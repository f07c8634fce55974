/*
 * Turns banner ad callbacks into JSON status messages. An instance serves as the InvocationHandler
 * behind a dynamic proxy. invoke matches each call by method name and runs one private builder,
 * which puts result type 1001 and a status code in a map. The builder then serializes the map with
 * JSONObject, logs it and passes the string to UnityYodo1Tools.unitySendMessage. The target object
 * and callback names given at construction go with every message. Calls whose names match none of
 * the four constants are only logged.
 */
package com.drateno.mas.bridge.handler;

import android.annotation.SuppressLint;
import android.util.Log;

import com.drateno.mas.bridge.utils.UnityYodo1Tools;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class BannerCallbackHandler implements InvocationHandler {

    /**
     * Only the method name is compared, so any proxied method with one of these names is
     * dispatched whatever its parameter types. Renaming the method on the calling side silently
     * stops that event from being sent.
     */
    private static final String METHOD_SHOW_FAILED = "onBannerShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onBannerClosed";
    private static final String METHOD_SHOW_SUCCESS = "onBannerShow";
    private static final String METHOD_SHOW_CLICKED = "onBannerClicked";

    /**
     * Set once in the constructor and reused unchanged for every message this instance sends.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public BannerCallbackHandler(String objectName, String callbackName) {
        mGameObjectName = objectName;
        mCallbackName = callbackName;
    }

    @SuppressLint("LongLogTag")
    private void onBannerClosed() {
        Map<String, Object> result = new LinkedHashMap<>();
        // 1001: banner result type; code 0: closed
        result.put("resulType", 1001);
        result.put("code", 0);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onBannerClosed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onBannerShow() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 4: shown
        result.put("resulType", 1001);
        result.put("code", 4);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onBannerShow : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onBannerShowFailed(Object error) {
        Map<String, Object> result = new LinkedHashMap<>();
        // code -1: show failed
        result.put("resulType", 1001);
        result.put("code", -1);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onBannerShowFailed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onBannerClicked() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 2: clicked
        result.put("resulType", 1001);
        result.put("code", 2);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onBannerClicked : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object invoke(Object o, Method method, Object[] args) {

        // The name is logged before dispatch, so a call that matches no branch still leaves a
        // trace.
        Log.d("[Drateno-MAS-SDK] ", method.getName());

        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onBannerClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onBannerShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onBannerShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onBannerClicked();
        }
        // Every call returns null. A proxy accepts this only for methods returning void or an
        // object type, so a method with a primitive return, such as hashCode, would throw
        // NullPointerException if routed here.
        return null;
    }
}
