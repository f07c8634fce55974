/*
 * showBanner posts this Runnable with runOnUiThread, so Yodo1Advert.showBanner runs on the UI
 * thread with the task's placement and Unity callback target.
 */
package com.drateno.advert.unity;

import com.drateno.advert.open.Yodo1Advert;

final class BannerTask implements Runnable {

    final String placement;
    final String gameObject;
    final String methodName;

    BannerTask(String placement, String gameObject, String methodName) {
        this.placement = placement;
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        // currentActivity is read when run executes, not when the task is built.
        Yodo1Advert.showBanner(UnityYodo1Advertising.currentActivity, placement, new BannerCallbackImpl(this));
    }
}
