/*
 * Carries the placement and Unity callback target onto the UI thread. showInterstitial posts it
 * there, and run starts the ad with a new InterstitialCallbackImpl.
 */
package com.drateno.advert.unity;

import com.drateno.advert.open.Yodo1Advert;

final class InterstitialTask implements Runnable {

    final String placement;
    final String gameObject;
    final String methodName;

    InterstitialTask(String placement, String gameObject, String methodName) {
        this.placement = placement;
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        // currentActivity is read at run time, not when the task is posted.
        Yodo1Advert.showInterstitial(UnityYodo1Advertising.currentActivity, placement, new InterstitialCallbackImpl(this));
    }
}
