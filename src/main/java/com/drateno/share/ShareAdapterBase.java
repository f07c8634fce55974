package com.drateno.share;

import android.app.Activity;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.share.ShareAdapterAndroidSystem;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * Base of the share adapters. showShare picks the platforms; shareTo sends the share to one
 * platform, by default through the system share intent (ShareAdapterAndroidSystem).
 */
public abstract class ShareAdapterBase {
    private static final String TAG = "[ShareAdapterBase] ";

    /**
     * Code that names this adapter; the showShare warning below logs it.
     */
    public abstract String getShareCode();

    public void showShare(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callback) {
        // Adapters that don't override this only log a warning, and the callback is never called,
        // so the caller gets no result.
        YLog.w(TAG, "showShare is not handled by adapter " + getShareCode());
    }

    public void shareTo(Activity activity, Yodo1SNSType snsContent, ChannelShareInfo info, Yodo1ShareCallback callback) {
        // A new system adapter is made on each call.
        new ShareAdapterAndroidSystem().shareTo(activity, snsContent, info, callback);
    }
}
