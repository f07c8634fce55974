package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * onVideoClosed gets whether a reward event came before the close.
 */
public interface VideoCallback {
    void onVideoShow();

    void onVideoShowFailed(AdErrorCode errorCode);

    void onVideoClicked();

    /** isRewarded: the player watched long enough to earn the reward. */
    void onVideoClosed(boolean isRewarded);
}
