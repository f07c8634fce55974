/*
 * Checks that an online config value is looked up under a country-specific key before the plain
 * key, with the default locale picking the country. The locale is put back after each test.
 */
package com.drateno.analytics.utils;

import com.drateno.sensor.SensorTestStart;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigUtilsTest {
    private final Locale locale = Locale.getDefault();

    @Before
    public void fetchConfig() throws Exception {
        // Resets the sensor state, then loads the online config so the lookups below read fetched
        // values.
        SensorTestStart.fresh();
        SensorTestStart.fetchConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        Locale.setDefault(locale);
        BackendServer.stop();
    }

    @Test
    public void countryKeyBeforePlainKey() {
        Locale.setDefault(Locale.CHINA);
        assertEquals("Welcome to the China server", OnlineConfigUtils.getOnlineConfigParams("Game_Notice"));
        Locale.setDefault(Locale.US);
        assertEquals("Welcome", OnlineConfigUtils.getOnlineConfigParams("Game_Notice"));
    }
}
