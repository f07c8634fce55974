/*
 * Robolectric tests of the sensor facade that send events to a local backend and read back the
 * records it received. Before each test the statics are reset, the online config is fetched once,
 * and the statics are reset again, so the tests start with only the kept config. After each test
 * the statics are reset once more and the backend stops.
 */
package com.drateno.sensor;

import android.app.Application;

import com.drateno.sdk.kit.store.YSharedPreferences;
import com.drateno.server.BackendServer;
import com.drateno.server.SensorRoutes;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.drateno.TestSupport.idle;
import static com.drateno.sensor.SensorTestStart.properties;
import static com.drateno.sensor.SensorTestStart.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Yodo1SensorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An earlier start fetched the online config and kept it; this start has only the kept copy. */
    @Before
    public void start() throws Exception {
        SensorTestStart.fresh();
        SensorTestStart.fetchConfig(app);
        // The second reset also clears the records that the config fetch produced, so received()
        // shows only this test's records.
        SensorTestStart.fresh();
    }

    @After
    public void stop() throws Exception {
        // Resetting statics here keeps the sensor from running into the next test class.
        SensorTestStart.fresh();
        BackendServer.stop();
    }

    @Test
    public void sessionAndPlayerReachTheBackend() throws Exception {
        Yodo1Sensor.init(app);
        Yodo1Sensor.trackAppStartup();
        Yodo1Sensor.login("player-1");
        Yodo1Sensor.profileSet(new JSONObject().put("level", 2));
        assertEquals("player-1", Yodo1Sensor.getLoginId());
        Yodo1Sensor.loginOut();
        Yodo1Sensor.trackAppQuit();
        idle();

        // Login itself sends no record; the three records are the startup, the profile set and the
        // end that quit sends.
        assertEquals(Arrays.asList("startup", "profile_set", "end"), received());
        assertEquals(app.getPackageName(), properties(0).getString("gameBundleId"));
        // The profile record carries the login id as its distinct id.
        assertEquals("player-1", SensorRoutes.RECORDS.get(1).getString("distinct_id"));
        assertEquals(2, properties(1).getInt("level"));
        // After loginOut, the end record falls back to the anonymous id.
        assertEquals(Yodo1Sensor.getAnonymousId(), SensorRoutes.RECORDS.get(2).getString("distinct_id"));
        assertTrue(properties(2).has("event_duration"));
    }

    @Test
    public void initWithAppKeyKeepsTheKeyAndStartsTheSensor() {
        // No event is tracked here: this start sends to the built-in address, not to this machine.
        Yodo1Sensor.initWithAppKey(app, "demo_app_key");
        // The app key is kept in shared preferences under game_appkey.
        assertEquals("demo_app_key", YSharedPreferences.getString(app, "game_appkey"));
        assertFalse(Yodo1Sensor.getAnonymousId().isEmpty());
    }

    @Test
    public void anEventBeforeTheStartIsNotSent() throws Exception {
        // A track before init is dropped, and the anonymous id stays empty until init.
        Yodo1Sensor.track("early", new JSONObject());
        assertEquals("", Yodo1Sensor.getAnonymousId());
        Yodo1Sensor.init(app);
        Yodo1Sensor.track("late", new JSONObject());
        idle();
        assertEquals(Collections.singletonList("late"), received());
    }

    @Test
    public void reportFieldsReplaceTheEventsOwnValues() throws Exception {
        Yodo1Sensor.init(app);
        Yodo1Sensor.track("shop", new JSONObject().put("gameStudio", "mine").put("coins", 5));
        idle();
        // The report field overrides the event's own value ("mine" becomes "Drateno"), while other
        // properties such as coins 5 pass through unchanged.
        assertEquals("Drateno", properties(0).getString("gameStudio"));
        assertEquals(5, properties(0).getInt("coins"));
    }
}
