/*
 * Turns interstitial events from Yodo1Advert.showInterstitial into {"resulType":1002,"code":n}
 * messages for the InterstitialTask's Unity object and method. The codes are 4 on show success, -1
 * on failure, 2 on click and 0 on close. The 1002 type matches what showInterstitial sends when no
 * activity is set.
 */
package com.drateno.advert.unity;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;

class InterstitialCallbackImpl  implements InterstitialCallback{

    final InterstitialTask task;

    InterstitialCallbackImpl(InterstitialTask task) {
        this.task = task;
    }

    @Override
    public void onInterstitialShowSucceeded() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1002, 4, ""));
    }

    @Override
    public void onInterstitialShowFailed(AdErrorCode error) {
        // The AdErrorCode is left out, so Unity sees only -1.
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1002, -1, ""));
    }

    @Override
    public void onInterstitialClicked() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1002, 2, ""));
    }

    @Override
    public void onInterstitialClosed() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1002, 0, ""));
    }
}
