/*
 * Turns banner events from Yodo1Advert.showBanner into JSON messages for the Unity object and
 * method held by the owning BannerTask. Each event calls buildCodeResult(1001, code, ""), which
 * produces {"resulType":1001,"code":code}. The third argument is never written into the message.
 */
package com.drateno.advert.unity;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.entity.AdErrorCode;

class BannerCallbackImpl implements BannerCallback{

    /**
     * Holds the gameObject and methodName that every banner event is sent to.
     */
    final BannerTask task;

    BannerCallbackImpl(BannerTask task) {
        this.task = task;
    }

    @Override
    public void onBannerShow() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1001, 4, ""));
    }

    @Override
    public void onBannerShowFailed(AdErrorCode error) {
        // Unity receives only code -1, because the AdErrorCode is not put into the message.
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1001, -1, ""));
    }

    @Override
    public void onBannerClicked() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1001, 2, ""));
    }

    @Override
    public void onBannerClosed() {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildCodeResult(1001, 0, ""));
    }
}
