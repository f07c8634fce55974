package com.drateno.advert;

import com.drateno.advert.factory.Yodo1AdvertAdapterFactory;
import com.drateno.advert.helper.DebugPanel;
import com.drateno.advert.rewardgame.RewardGameManager;
import com.drateno.advert.unity.UnityYodo1Advertising;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.mas.bridge.open.UnityYodo1Mas;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sensor.SensorHelper;
import com.drateno.sensor.Yodo1Sensor;
import com.drateno.server.BackendServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Iterator;

import static com.drateno.TestSupport.idle;

/** What the ad tests share: a start as in a new process, the config served and kept, the ad SDK's log. */
public final class AdTests {
    private AdTests() {
    }

    /** Starts as a new process does: the ad SDK's singletons (Robolectric keeps static fields) are dropped. */
    public static void newProcess() throws Exception {
        // A singleton left out here keeps the previous test's state, so any new static the ad SDK
        // keeps needs a line here.
        clear(Yodo1OnlineConfig.class, "instance", null);
        clear(Yodo1AdvertAdapterFactory.class, "instance", null);
        clear(RewardGameManager.class, "instance", null);
        clear(UnityYodo1Advertising.class, "currentActivity", null);
        clear(UnityYodo1Mas.class, "mMasAdapter", null);
        clear(DebugPanel.class, "panel", null);
        // sensorHelper gets a new SensorHelper rather than null, and sensorEnabled gets false.
        clear(Yodo1Sensor.class, "sensorHelper", new SensorHelper());
        clear(Yodo1Sensor.class, "sensorEnabled", false);
    }

    /** Starts the backend stand-in; its online config answers params (JSON) over its data files'. */
    public static void serve(final String params) throws Exception {
        BackendServer server = BackendServer.start();
        // The data-file route is read before it is replaced, so the wrapper below can still call
        // it.
        final BackendServer.Route config = server.route("/config/online");
        server.route("/config/online", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request request) throws Exception {
                JSONObject answer = new JSONObject(String.valueOf(config.handle(request)));
                JSONObject served = answer.has("data") ? answer.getJSONObject("data").getJSONObject("params") : new JSONObject();
                JSONObject over = new JSONObject(params);
                // Keys of params replace same-named keys of the served params, and other keys are
                // kept; e.g. {"Platform_TestMode":"on"} changes only that key.
                for (Iterator<String> keys = over.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    served.put(key, over.get(key));
                }
                return answer;
            }
        });
    }

    /** A previous start that fetched and kept the config with params, then a new process. */
    public static void keptFromPreviousStart(String params) throws Exception {
        newProcess();
        serve(params);
        Yodo1HttpManage.getInstance().initHttp(RuntimeEnvironment.getApplication());
        Yodo1OnlineConfig.getInstance().init(RuntimeEnvironment.getApplication(), "demo_app_key");
        // Fetches with no callback; idle() lets the fetch finish, so the config is kept before the
        // second newProcess drops the singletons.
        Yodo1OnlineConfig.getInstance().getOnlineConfig(null);
        idle();
        // Only the kept config outlives this reset; the next init starts from it.
        newProcess();
    }

    /**
     * Static fields only: set(null, ...) on an instance field throws NullPointerException.
     */
    private static void clear(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The ad SDK's debug log lines. */
    public static String log() {
        StringBuilder log = new StringBuilder();
        // Yodo1SDK is the tag the ad SDK logs under; the tests search these lines for show
        // messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Yodo1SDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }
}
