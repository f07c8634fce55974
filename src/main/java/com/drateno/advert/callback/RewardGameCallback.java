/*
 * The outcome of a reward game shown through RewardGameManager: a reward or an error text.
 */
package com.drateno.advert.callback;

public interface RewardGameCallback {
    void onRewardGameRewarded(String reward);

    void onRewardGameShowFailed(String error);
}
