/*
 * Sends native ad events as {"resulType":1005,"code":n} messages to the Unity object and method
 * held in NativeTask. It uses 4 for shown, -1 for failed, 2 for clicked and 0 for closed, the same
 * codes as the other ad callbacks.
 */
package com.drateno.advert.unity;

import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;

class NativeCallbackImpl implements NativeCallback{

    final NativeTask task;

    NativeCallbackImpl(NativeTask task) {
        this.task = task;
    }

    @Override
    public void onNativeShow() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1005, 4, ""));
    }

    @Override
    public void onNativeShowFailed(AdErrorCode error) {
        // No error detail reaches Unity, only code -1.
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1005, -1, ""));
    }

    @Override
    public void onNativeClicked() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1005, 2, ""));
    }

    @Override
    public void onNativeClosed() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1005, 0, ""));
    }
}
