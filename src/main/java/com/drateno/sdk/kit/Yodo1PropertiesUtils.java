package com.drateno.sdk.kit;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The basic config: the properties file in the app's assets (sdk_code, check_sign, server_url and
 * the enabled pay types).
 */
public class Yodo1PropertiesUtils {
    public static final String BASIC_CONFIG_FILE = "drateno_basic_config.properties";
    private static Yodo1PropertiesUtils instance;
    private final Properties properties = new Properties();

    public static synchronized Yodo1PropertiesUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1PropertiesUtils();
        }
        return instance;
    }

    public void initProperties(Context context) {
        try (InputStream in = context.getAssets().open(BASIC_CONFIG_FILE)) {
            // A missing or unreadable file is only logged and leaves the properties as they were,
            // so unset keys read "".
            properties.load(in);
        } catch (Exception e) {
            YLog.e("Yodo1PropertiesUtils, the basic config can't be read", e);
        }
    }

    /** The value under the key, or "" when the config has none. */
    public String getBasicConfigValue(String key) {
        // Values are trimmed, so trailing spaces in the file don't reach callers.
        return properties.getProperty(key, "").trim();
    }
}
