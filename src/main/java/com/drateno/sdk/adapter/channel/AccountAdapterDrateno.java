package com.drateno.sdk.adapter.channel;

import android.app.Activity;

import com.drateno.sdk.adapter.ChannelAdapterAccountBase;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/** The default channel's account part; signatures only for now (it will ask the sign-in stand-in). */
public class AccountAdapterDrateno extends ChannelAdapterAccountBase {
    @Override
    public boolean indentifyUser(Activity activity, String playerId, ChannelSDKIndentifyUserCallback callback) {
        return false;
    }

    @Override
    public void initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback timerCallback, Yodo1ResultCallback callback) {
    }

    @Override
    public void startImpubicProtectKeeper(Activity activity) {
    }
}
