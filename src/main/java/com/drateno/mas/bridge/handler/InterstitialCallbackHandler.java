/*
 * Converts interstitial ad callbacks into JSON messages. An instance is the InvocationHandler of a
 * dynamic proxy, and invoke picks a private builder by the called method's name alone. Each
 * builder fills an insertion-ordered map with result type 1002 and a status code, then turns it
 * into a JSON string and logs it. It then hands the string to UnityYodo1Tools.unitySendMessage
 * along with the object and callback names fixed at construction. A call with any other name
 * produces only a log line.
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

public class InterstitialCallbackHandler implements InvocationHandler {

    /**
     * Dispatch compares these strings to the called method's name, ignoring parameter types, so
     * they must match the interface method names exactly. The success callback here is
     * onInterstitialShowSucceeded, not a bare "Show" name.
     */
    private static final String METHOD_SHOW_FAILED = "onInterstitialShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onInterstitialClosed";
    private static final String METHOD_SHOW_SUCCESS = "onInterstitialShowSucceeded";
    private static final String METHOD_SHOW_CLICKED = "onInterstitialClicked";

    /**
     * Fixed at construction and shared by all four builders, so every message from one instance
     * reaches the same target.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public InterstitialCallbackHandler(String objectName, String callbackName) {
        mGameObjectName = objectName;
        mCallbackName = callbackName;
    }

    @SuppressLint("LongLogTag")
    private void onInterstitialClosed() {
        Map<String, Object> result = new LinkedHashMap<>();
        // 1002: interstitial result type; code 0: closed
        result.put("resulType", 1002);
        result.put("code", 0);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onInterstitialClosed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onInterstitialShowSucceeded() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 4: shown
        result.put("resulType", 1002);
        result.put("code", 4);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onInterstitialShowSucceeded : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onInterstitialShowFailed(Object error) {
        Map<String, Object> result = new LinkedHashMap<>();
        // code -1: show failed
        result.put("resulType", 1002);
        result.put("code", -1);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onInterstitialShowFailed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onInterstitialClicked() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 2: clicked
        result.put("resulType", 1002);
        result.put("code", 2);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onInterstitialClicked : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object invoke(Object o, Method method, Object[] args) {

        // Logging comes first so that every proxied call is recorded, including ones no branch
        // handles.
        Log.d("[Drateno-MAS-SDK] ", method.getName());

        if (method.getName().equals(METHOD_SHOW_CLOSED)) {
            onInterstitialClosed();
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onInterstitialShowSucceeded();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onInterstitialShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onInterstitialClicked();
        }
        // The handler always answers null. This fits void or object-returning methods, but a
        // proxied method returning a primitive would make the proxy throw NullPointerException.
        return null;
    }
}
