package com.drateno.advert.adapter;

import android.app.Activity;

import com.drateno.advert.Yodo1AdCallback;

/**
 * A test network, "skipper": GDT's ads under the GDT ids of the config, whose player skips every
 * rewarded video, so its video closes without a reward.
 */
public class AdvertAdapterskipper extends AdvertAdaptergdt {
    @Override
    public void showVideoAdvert(Activity activity, final Yodo1AdCallback videoCallback) {
        super.showVideoAdvert(activity, new Yodo1AdCallback() {
            @Override
            public void onEvent(int eventCode, String advertCode) {
                // Every event but EVENT_REWARDED passes on, so the video closes without a reward;
                // errors pass unchanged.
                if (eventCode != EVENT_REWARDED) {
                    videoCallback.onEvent(eventCode, advertCode);
                }
            }

            @Override
            public void onAdError(int errorCode, String errorMsg, String advertCode) {
                videoCallback.onAdError(errorCode, errorMsg, advertCode);
            }
        });
    }
}
