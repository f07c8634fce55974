package com.drateno.sensor;

import android.content.Context;

import com.drateno.analytics.helper.Yodo1AnalyticsHelper;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.server.BackendServer;
import com.drateno.server.SensorRoutes;
import com.sensorsdata.analytics.android.minisdk.Yodo1SensorsDataAPI;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.drateno.TestSupport.idle;

/**
 * For the analytics and sensor tests: Robolectric keeps static fields from test to test, so each
 * test starts from an app's start again (sensor, sensors SDK, online config and helper not yet
 * started), with the backend stand-in running and holding no records.
 */
public class SensorTestStart {
    public static void fresh() throws Exception {
        BackendServer.start();
        set(Yodo1Sensor.class, null, "sensorEnabled", false);
        set(SensorHelper.class, SensorHelper.getInstance(), "initialized", false);
        set(Yodo1SensorsDataAPI.class, null, "instance", null);
        set(Yodo1OnlineConfig.class, null, "instance", null);
        set(Yodo1AnalyticsHelper.class, null, "instance", null);
        set(Yodo1AnalyticsHelper.class, null, "context", null);
        // The records are cleared last.
        SensorRoutes.RECORDS.clear();
    }

    /** Fetches the example app's online config from the backend stand-in, which keeps it for a next start. */
    public static void fetchConfig(Context context) throws Exception {
        Yodo1HttpManage.getInstance().initHttp(context);
        Yodo1OnlineConfig.getInstance().init(context, "demo_app_key");
        Yodo1OnlineConfig.getInstance().getOnlineConfig(null);
        // Lets the request finish and the config be kept before the method returns.
        idle();
    }

    private static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        // Needed for private fields. A static final field would still refuse the set.
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Each record the backend stand-in received: its event name, or its type when it has none. */
    public static List<String> received() {
        List<String> names = new ArrayList<>();
        for (JSONObject record : SensorRoutes.RECORDS) {
            // An event name comes first, then the type. A record with neither gives an empty
            // string.
            names.add(record.optString("event", record.optString("type")));
        }
        return names;
    }

    public static JSONObject properties(int index) {
        // Gives null when a record has no properties object. An index past the end throws.
        return SensorRoutes.RECORDS.get(index).optJSONObject("properties");
    }
}
