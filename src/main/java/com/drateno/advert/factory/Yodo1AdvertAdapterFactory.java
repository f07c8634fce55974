package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.sdk.kit.YLog;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds one adapter per ad network that the online config names: class
 * com.drateno.advert.adapter.AdvertAdapter + the network's code in lower case. A network the
 * project holds no adapter for is kept with a null adapter.
 */
public class Yodo1AdvertAdapterFactory {
    private static final String TAG = "[Yodo1AdvertAdapterFactory] ";
    private static Yodo1AdvertAdapterFactory instance;
    /**
     * Creation order is kept. A null value marks a network without an adapter class, so its class
     * lookup is not tried again.
     */
    private final Map<String, AdapterAdvertBase> adapters = new LinkedHashMap<>();

    public static synchronized Yodo1AdvertAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1AdvertAdapterFactory();
        }
        return instance;
    }

    /** Creates the adapters of the networks that the config names and that are not held yet. */
    public synchronized void initAdvertAdapters(Context context) {
        // A later call after a new config only adds the new codes. Held adapters keep their state,
        // and a network dropped from the config stays held.
        for (Yodo1OnlineConfigAgent.AdvertType type : Yodo1OnlineConfigAgent.AdvertType.values()) {
            for (String code : Yodo1OnlineConfigAgent.getAdvertCodes(type)) {
                if (adapters.containsKey(code)) {
                    continue;
                }
                AdapterAdvertBase adapter = null;
                try {
                    // Example: "gdt" gives com.drateno.advert.adapter.AdvertAdaptergdt.
                    // Locale.ROOT keeps the device's locale from changing the letters.
                    adapter = (AdapterAdvertBase) Class.forName("com.drateno.advert.adapter.AdvertAdapter"
                            + code.toLowerCase(Locale.ROOT)).newInstance();
                    YLog.d(TAG + "adapter created: " + code);
                } catch (Exception e) {
                    YLog.e(TAG + "no adapter for the network [" + code + "]");
                }
                adapters.put(code, adapter);
            }
        }
    }

    /** The held adapters by network code, in the order they were created. */
    public synchronized Map<String, AdapterAdvertBase> getAdapters() {
        // A copy, so callers can loop over it outside the lock and can't change the held map.
        return new LinkedHashMap<>(adapters);
    }
}
