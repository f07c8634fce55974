package com.drateno.advert.helper;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.sdk.kit.YLog;

/**
 * Native ads. None of the project's ad adapters serves native ads, so there is never one to show:
 * a show answers failed and the ready check false.
 */
public class AdvertHelper {
    private static final String TAG = "[AdvertHelper] ";
    private static AdvertHelper instance;

    public static synchronized AdvertHelper getInstance() {
        if (instance == null) {
            instance = new AdvertHelper();
        }
        return instance;
    }

    /**
     * Only logs; nothing is set up.
     */
    public void init(Context context) {
        YLog.d(TAG + "init");
    }

    public void showNativeAd(Activity activity, String placement, float x, float y, float width, float height,
                             NativeCallback callback) {
        YLog.d(TAG + "showNativeAd, placement: " + placement + ", no native ad is loaded");
        // The callback gets the failure before the method returns. A null callback throws.
        callback.onNativeShowFailed(AdErrorCode.NotLoaded);
    }

    public boolean isNativeReady(Activity activity) {
        return false;
    }

    public void removeNativeAd(Activity activity) {
        YLog.d(TAG + "removeNativeAd");
    }
}
