/*
 * Forwards reward game callbacks as JSON messages. An instance acts as the InvocationHandler of a
 * dynamic proxy. invoke routes the two known method names to builders that store result type 1007
 * plus either an error or a reward string. Each builder logs the JSON and passes it to
 * UnityYodo1Tools.unitySendMessage with the names given at construction.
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

public class RewardGameCallbackHandler implements InvocationHandler {

    private static final String METHOD_SHOW_FAILED = "onRewardGameShowFailed";
    private static final String METHOD_REWARDED = "onRewardGameRewarded";

    private String mGameObjectName;
    private String mCallbackName;

    public RewardGameCallbackHandler(String objectName, String callbackName) {
        mGameObjectName = objectName;
        mCallbackName = callbackName;
    }

    @SuppressLint("LongLogTag")
    private void onRewardGameShowFailed(String error) {
        Map<String, Object> result = new LinkedHashMap<>();
        // 1007: reward game result type
        result.put("resulType", 1007);
        result.put("error", error);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onRewardGameShowFailed : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    private void onRewardGameRewarded(String reward) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resulType", 1007);
        result.put("reward", reward);
        JSONObject resultInfo = new JSONObject(result);
        String resultInfoString = resultInfo.toString();
        Log.d("[Drateno-MAS-SDK] ", "onRewardGameRewarded : " + resultInfoString);
        UnityYodo1Tools.unitySendMessage(mGameObjectName, mCallbackName, resultInfoString);
    }

    @SuppressLint("LongLogTag")
    @Override
    public Object invoke(Object o, Method method, Object[] args) {

        Log.d("[Drateno-MAS-SDK] ", method.getName());

        // Both branches require exactly one argument and cast it to String, so a non-String
        // argument throws ClassCastException out of invoke. Other names or arities are only
        // logged, and null is returned either way.
        if (method.getName().equals(METHOD_REWARDED) && args.length == 1) {
            onRewardGameRewarded((String) args[0]);
        } else if (method.getName().equals(METHOD_SHOW_FAILED) && args.length == 1) {
            onRewardGameShowFailed((String) args[0]);
        }
        return null;
    }
}
