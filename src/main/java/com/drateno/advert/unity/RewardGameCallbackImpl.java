/*
 * Reports reward game results to Unity through buildRewardResult, which writes "resulType" 1007
 * and adds a "reward" or "error" field only when that string is non-empty. These messages carry no
 * "code" key, unlike the no-activity message sent by showRewardGame.
 */
package com.drateno.advert.unity;

import com.drateno.advert.callback.RewardGameCallback;

class RewardGameCallbackImpl implements RewardGameCallback {

    final RewardGameTask task;

    RewardGameCallbackImpl(RewardGameTask task) {
        this.task = task;
    }

    @Override
    public void onRewardGameRewarded(String reward) {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildRewardResult(1007, reward, null));
    }

    @Override
    public void onRewardGameShowFailed(String error) {
        UnityYodo1Advertising.unitySendMessage(task.gameObject, task.methodName, UnityYodo1Advertising.buildRewardResult(1007, null, error));
    }
}
