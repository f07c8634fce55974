/*
 * UI-thread task that asks the AdvertHelper singleton, rather than Yodo1Advert, to show a native
 * ad at the given position and size. Both showNativeAd overloads build it, and the one without a
 * placement passes "default".
 */
package com.drateno.advert.unity;

import com.drateno.advert.helper.AdvertHelper;

final class NativeTask implements Runnable {

    final String placement;
    /**
     * x, y, width and height are passed to showNativeAd exactly as received from Unity.
     */
    final float x;
    final float y;
    final float width;
    final float height;
    final String gameObject;
    final String methodName;

    NativeTask(String placement, float x, float y, float width, float height, String gameObject, String methodName) {
        this.placement = placement;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        AdvertHelper.getInstance().showNativeAd(UnityYodo1Advertising.currentActivity, placement, x, y, width, height, new NativeCallbackImpl(this));
    }
}
