/*
 * Reports rewarded video callbacks as JSON messages. An instance is the InvocationHandler of a
 * dynamic proxy. invoke maps four method names to builders that put result type 1003 and a status
 * code into a map, serialize and log it, then pass it to UnityYodo1Tools.unitySendMessage. The
 * object and callback names given at construction go with each message. Only the close event takes
 * an argument that changes the payload: its boolean picks between the reward and plain-close
 * codes.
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

public class VideoCallbackHandler implements InvocationHandler {

    /**
     * Compared only with the called method's name, so these must equal the interface method names
     * exactly. Parameter types are not checked.
     */
    private static final String METHOD_SHOW_FAILED = "onVideoShowFailed";
    private static final String METHOD_SHOW_CLOSED = "onVideoClosed";
    private static final String METHOD_SHOW_SUCCESS = "onVideoShow";
    private static final String METHOD_SHOW_CLICKED = "onVideoClicked";

    /**
     * Fixed at construction and reused for every message this handler sends.
     */
    private String mGameObjectName;
    private String mCallbackName;

    public VideoCallbackHandler(String objectName, String callbackName) {
        mGameObjectName = objectName;
        mCallbackName = callbackName;
    }

    @SuppressLint("LongLogTag")
    private void onVideoClosed(boolean rewarded) {
        Map<String, Object> result = new LinkedHashMap<>();
        // 1003: video result type; code 1: rewarded, code 0: closed
        result.put("resulType", 1003);
        if (rewarded) {
            result.put("code", 1);
        } else {
            result.put("code", 0);
        }
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onVideoClosed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onVideoShow() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 4: shown
        result.put("resulType", 1003);
        result.put("code", 4);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onVideoShow : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onVideoShowFailed(Object error) {
        Map<String, Object> result = new LinkedHashMap<>();
        // code -1: show failed
        result.put("resulType", 1003);
        result.put("code", -1);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onVideoShowFailed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onVideoClicked() {
        Map<String, Object> result = new LinkedHashMap<>();
        // code 2: clicked
        result.put("resulType", 1003);
        result.put("code", 2);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onVideoClicked : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object invoke(Object o, Method method, Object[] args) {

        // Logged before dispatch, so calls that match no branch still appear.
        Log.d("[Drateno-MAS-SDK] ", method.getName());

        // The close branch needs exactly one argument, and reflection passes the boolean boxed, so
        // the cast unboxes it. A closed callback with no argument sends nothing.
        if (method.getName().equals(METHOD_SHOW_CLOSED) && args.length == 1) {
            onVideoClosed((Boolean) args[0]);
        } else if (method.getName().equals(METHOD_SHOW_SUCCESS)) {
            onVideoShow();
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onVideoShowFailed(args[0]);
        } else if (method.getName().equals(METHOD_SHOW_CLICKED)) {
            onVideoClicked();
        }
        // Null is returned for every call, which suits void or object-returning methods. A
        // primitive-returning method routed here would make the proxy throw NullPointerException.
        return null;
    }
}
