/*
 * showRewardGame posts this task to the UI thread. It takes no placement and gives
 * Yodo1Advert.showRewardGame a RewardGameCallbackImpl bound to this task's Unity target.
 */
package com.drateno.advert.unity;

import com.drateno.advert.open.Yodo1Advert;

final class RewardGameTask implements Runnable {

    final String gameObject;
    final String methodName;

    RewardGameTask(String gameObject, String methodName) {
        this.gameObject = gameObject;
        this.methodName = methodName;
    }

    @Override
    public void run() {
        Yodo1Advert.showRewardGame(UnityYodo1Advertising.currentActivity, new RewardGameCallbackImpl(this));
    }
}
