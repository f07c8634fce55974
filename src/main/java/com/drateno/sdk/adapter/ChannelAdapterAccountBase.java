package com.drateno.sdk.adapter;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKIndentifyUserCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/** A channel's account part: who the player is, and the channel's own play-time keeper. */
public abstract class ChannelAdapterAccountBase {
    /**
     * Asks the channel who the player is; answers false when the channel can't identify players,
     * and then the callback is not called.
     */
    public abstract boolean indentifyUser(Activity activity, String playerId, ChannelSDKIndentifyUserCallback callback);

    /** Starts the channel's anti-addiction system; its time limits reach timerCallback. */
    public abstract void initImpubicProtectSystem(Activity activity, ChannelSDKImpubicProtectTimerCallback timerCallback, Yodo1ResultCallback callback);

    /** Starts the channel's play-time keeper. */
    public abstract void startImpubicProtectKeeper(Activity activity);
}
