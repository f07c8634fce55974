/*
 * Relays native ad callbacks as JSON status messages. As the InvocationHandler of a dynamic proxy,
 * this class has invoke choose one of four builders by comparing the called method's name with its
 * constants. The chosen builder records result type 1005 and an event code in a map, then
 * serializes and logs it. It forwards the string through UnityYodo1Tools.unitySendMessage to the
 * object and callback names stored at construction. Calls under other names are logged and
 * dropped.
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

public class NativeCallbackHandler implements InvocationHandler {

    /**
     * Matched against Method.getName() only, so the interface's method names must equal these
     * strings exactly for an event to be forwarded.
     */
    private static final String METHOD_SHOW_FAILED = "onNativeShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onNativeClosed";
    private static final String METHOD_SHOW_SUCCESS = "onNativeShow";
    private static final String METHOD_SHOW_CLICKED = "onNativeClicked";

    /**
     * Assigned in the constructor and used unchanged as the destination of every message.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public NativeCallbackHandler(String objectName, String callbackName) {
        mGameObjectName = objectName;
        mCallbackName = callbackName;
    }

    @SuppressLint("LongLogTag")
    private void onNativeClosed() {
        Map<String, Object> result = new LinkedHashMap<>();
        // 1005: native result type; code 0: closed
        result.put("resulType", 1005);
        result.put("code", 0);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onNativeClosed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onNativeShow() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 4: shown
        result.put("resulType", 1005);
        result.put("code", 4);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onNativeShow : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onNativeShowFailed(Object error) {
        Map<String, Object> result = new LinkedHashMap<>();
        // code -1: show failed
        result.put("resulType", 1005);
        result.put("code", -1);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onNativeShowFailed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onNativeClicked() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 2: clicked
        result.put("resulType", 1005);
        result.put("code", 2);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onNativeClicked : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object invoke(Object o, Method method, Object[] args) {

        // Recorded before the name checks, so unmatched calls are still visible in the log.
        Log.d("[Drateno-MAS-SDK] ", method.getName());

        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onNativeClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onNativeShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onNativeShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onNativeClicked();
        }
        // Null is returned for every call, which a proxy can convert only for void or object
        // return types. A primitive-returning method would throw NullPointerException.
        return null;
    }
}
