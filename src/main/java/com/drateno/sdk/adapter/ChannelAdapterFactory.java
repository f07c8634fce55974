package com.drateno.sdk.adapter;

import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the adapter of a distribution channel: class
 * com.drateno.sdk.adapter.channel.ChannelAdapter + the channel code, created once. An empty code
 * means the default channel, Drateno.
 */
public class ChannelAdapterFactory {
    private static final String DEFAULT_CHANNEL = "Drateno";
    private static ChannelAdapterFactory instance;
    private final Map<String, ChannelAdapterBase> adapters = new HashMap<>();

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /** The channel's adapter, or null when the project holds none for it. */
    public synchronized ChannelAdapterBase getChannelAdapter(String channelCode) {
        // A null or an empty code both map to "Drateno", so they share one adapter.
        String code = TextUtils.isEmpty(channelCode) ? DEFAULT_CHANNEL : channelCode;
        if (!adapters.containsKey(code)) {
            ChannelAdapterBase adapter = null;
            try {
                // The class must have a public no-argument constructor; e.g. code "Drateno" loads
                // com.drateno.sdk.adapter.channel.ChannelAdapterDrateno.
                adapter = (ChannelAdapterBase) Class.forName("com.drateno.sdk.adapter.channel.ChannelAdapter" + code).newInstance();
            } catch (Exception e) {
                YLog.e("[ChannelAdapterFactory] no adapter for the channel [" + code + "]");
            }
            // A failed load is stored as null too, so later calls answer null without trying the
            // class again.
            adapters.put(code, adapter);
        }
        return adapters.get(code);
    }
}
