/*
 * Drives the Unity bridge for minor-protection rules against the BackendServer and reads each
 * answer back from the UnitySendMessage log as JSON. Every test starts from a fresh SDK init with
 * no played time held in memory. create() loads the rules for an age, with today marked as a
 * holiday or a workday. keep() shifts the default time zone so the clock reads a chosen hour, then
 * runs the play-time keeper on the main looper. Tests compare play time, payment limits and config
 * answers with the served rules, such as 90 minutes on a workday for ages 0 to 17.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.os.Looper;

import com.drateno.android.sdk.open.Yodo1ImpubicProtect;
import com.drateno.server.BackendServer;
import com.drateno.server.ImpubicProtectRoutes;
import com.drateno.signin.SignIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1ImpubicProtectTest {
    /**
     * Milliseconds in a day; clockAt wraps its offsets by this value.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private final UnityYodo1ImpubicProtect bridge = new UnityYodo1ImpubicProtect();
    /**
     * Default zone at construction. It is put back after each test because clockAt changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void start() throws Exception {
        // a new process: nothing counted in memory (Robolectric keeps static fields)
        Field playedDay = Yodo1ImpubicProtect.class.getDeclaredField("playedDay");
        playedDay.setAccessible(true);
        // The field is static, so null serves as the target.
        playedDay.set(null, null);
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1SDK sdk = new UnityYodo1SDK();
        sdk.onCreate(activity);
        sdk.initSDK("demo_app_key", "CN");
        // await(0) never enters its loop, so it only asserts that init sent Unity nothing before
        // the log is cleared.
        await(0);
        ShadowLog.clear();
    }

    @After
    public void stop() {
        BackendServer.stop();
        // Puts the sign-in age back to the -1 that the bridge reports before any setAge.
        SignIn.setAge(-1);
        TimeZone.setDefault(zone);
    }

    private static List<JSONObject> messages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            // A line reads like "Game.OnProtect {json}", so the JSON is whatever follows the first
            // space.
            messages.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
        }
        return messages;
    }

    /** Idles the main looper until the workers have answered and Unity holds n messages. */
    private static JSONObject await(int n) throws Exception {
        // Runs up to 100 rounds of 20 ms, about two seconds, letting workers answer and posted
        // tasks run. The assert below fails if the count was never reached or was overshot.
        for (int i = 0; i < 100 && messages().size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, messages().size());
        // With n = 0 there is no last message, so null is returned.
        return n == 0 ? null : messages().get(n - 1);
    }

    /** Creates the system for the age with today a holiday or a workday; answers the 9008 code. */
    private int create(int age, boolean holiday) throws Exception {
        // The formatter uses the default time zone, which clockAt may have moved, so this is
        // today's date as the shifted clock sees it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (holiday) {
            ImpubicProtectRoutes.HOLIDAYS.add(today);
        } else {
            ImpubicProtectRoutes.HOLIDAYS.remove(today);
        }
        bridge.createImpubicProtectSystem(age, "Game", "OnProtect");
        // Waits for one message more than the log now holds, the 9008 answer. It then clears the
        // log so the caller's messages start at index 0.
        int code = await(messages().size() + 1).getInt("code");
        ShadowLog.clear();
        return code;
    }

    /** Sets the default time zone so that the clock now reads that hour of the day. */
    private static void clockAt(int hour) {
        // Gives the offset in [0, DAY) that turns the UTC time of day into the wanted hour; adding
        // DAY keeps the left side of % non-negative. For example, at 10:00 UTC, hour 12 gives 2 h
        // and hour 23 gives 13 h.
        long offset = (hour * 3600000L - System.currentTimeMillis() % DAY + DAY) % DAY;
        // Offsets over half a day become negative, so 13 h turns into -11 h, and 10:00 UTC then
        // reads 23:00 while the offset stays within ±12 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "clock"));
    }

    /** For a 10-year-old on a workday at that hour: starts the keeper, plays; answers the messages. */
    private List<JSONObject> keep(int hour, long notifySeconds, long seconds) throws Exception {
        clockAt(hour);
        create(10, false);
        bridge.setPlaytimeNotifyTime(notifySeconds);
        bridge.startPlaytimeKeeper("Game", "OnProtect");
        // Advances the looper's clock by the given seconds so the keeper's timed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
        return messages();
    }

    @Test
    public void indentifyUserAsksTheSignIn() throws Exception {
        bridge.indentifyUser("player", "Game", "OnProtect");
        // With no age set, the sign-in reports -1 and code 0; after setAge(15), the same call
        // answers code 1 with that age.
        assertEquals("{\"resulType\":9001,\"code\":0,\"data\":{\"age\":-1,\"type\":0,\"level\":1}}", await(1).toString());
        SignIn.setAge(15);
        bridge.indentifyUser("player", "Game", "OnProtect");
        assertEquals("{\"resulType\":9001,\"code\":1,\"data\":{\"age\":15,\"type\":1,\"level\":0}}", await(2).toString());
    }

    @Test
    public void createImpubicProtectSystemFetchesTheRules() throws Exception {
        assertEquals(1, create(10, false));
    }

    @Test
    public void createImpubicProtectSystemFailsWithoutTheBackend() throws Exception {
        // Stopping the backend before create makes the rule fetch fail, so the 9008 answer carries
        // code 0.
        BackendServer.stop();
        assertEquals(0, create(10, false));
    }

    @Test
    public void startPlaytimeKeeperSendsPlayedTimeEveryNotifyTime() throws Exception {
        // 90 minutes is 5400 s, so 30 s and 60 s played leave 5370 and 5340; the keeper reports
        // once per notify interval.
        List<JSONObject> messages = keep(12, 30, 60);
        assertEquals(2, messages.size());
        assertEquals("{\"resulType\":9002,\"data\":{\"played_time\":30,\"remaining_time\":5370}}", messages.get(0).toString());
        assertEquals("{\"resulType\":9002,\"data\":{\"played_time\":60,\"remaining_time\":5340}}", messages.get(1).toString());
    }

    @Test
    public void keeperTipsThenEndsWhenTheDailyTimeIsUsed() throws Exception {
        // Expects one report at 3600 s with 1800 left, a tip with five minutes left, and the end
        // at 5400 s. Idling to 5500 s shows that nothing follows the end.
        List<JSONObject> messages = keep(12, 3600, 5500);
        assertEquals(3, messages.size());
        assertEquals("{\"resulType\":9002,\"data\":{\"played_time\":3600,\"remaining_time\":1800}}", messages.get(0).toString());
        assertEquals("{\"resulType\":9009,\"data\":{\"title\":\"Play time\",\"content\":\"You have 5 minutes of play left today.\"}}", messages.get(1).toString());
        assertEquals("{\"resulType\":9003,\"code\":1,\"error\":\"Today's play time is used up.\",\"data\":{\"played_time\":5400}}", messages.get(2).toString());
    }

    @Test
    public void keeperEndsOutsideTheAllowedHours() throws Exception {
        // 23:00 is outside 08:00 to 22:00, so the keeper ends at once with nothing played. 21:00
        // is inside, so it gets a normal 9002 report.
        List<JSONObject> messages = keep(23, 60, 60);
        assertEquals(1, messages.size());
        assertEquals("{\"resulType\":9003,\"code\":2,\"error\":\"Play is allowed only from 08:00 to 22:00.\",\"data\":{\"played_time\":0}}", messages.get(0).toString());
        // keep calls create, which clears the log, so this list holds only the second run's
        // messages.
        messages = keep(21, 60, 60);
        assertEquals(1, messages.size());
        assertEquals(9002, messages.get(0).getInt("resulType"));
    }

    @Test
    public void verifyPaymentAmountRefusesOverEachMaximum() throws Exception {
        create(10, false);
        // Each answer is read right after its call without idling, so verifyPaymentAmount must
        // answer before it returns. 50.51 breaks the 50.5 single limit. Four accepted 50.5
        // payments make 202, after which even 1 is refused with 0.0 left.
        double[] prices = {50.5, 50.51, 50.5, 50.5, 50.5, 1};
        int[] codes = {1, 0, 1, 1, 1, 0};
        for (int i = 0; i < prices.length; i++) {
            bridge.verifyPaymentAmount(prices[i], "Game", "OnProtect");
            assertEquals(codes[i], messages().get(i).getInt("code"));
        }
        assertEquals("A single payment may not exceed 50.5 CNY.", messages().get(1).getString("error"));
        assertEquals("Only 0.0 CNY more may be paid in this period.", messages().get(5).getString("error"));
    }

    @Test
    public void queryPlayerRemainingTimeAnswersWhatIsLeftToday() throws Exception {
        keep(12, 3600, 100);
        ShadowLog.clear();
        bridge.queryPlayerRemainingTime("Game", "OnProtect");
        // 100 s played out of 5400 leaves 5300; with a notify time of 3600, no 9002 report was
        // due.
        assertEquals("{\"resulType\":9005,\"code\":1,\"error\":\"\",\"data\":{\"remaining_time\":5300}}", messages().get(0).toString());
    }

    @Test
    public void aKeeperStartedAgainGoesOnFromTheTimeCounted() throws Exception {
        keep(12, 3600, 100);
        // Starting the keeper again must not reset the count: 5300 shows the 100 s already played
        // still counts.
        bridge.startPlaytimeKeeper("Game", "OnProtect");
        ShadowLog.clear();
        bridge.queryPlayerRemainingTime("Game", "OnProtect");
        assertEquals(5300, messages().get(0).getJSONObject("data").getLong("remaining_time"));
    }

    @Test
    public void paymentsAreCountedToTheCent() throws Exception {
        create(10, false);
        // 2.1 + 2.6 + 23 + 3 × 50.5 = 179.2, which leaves exactly 22.8 of 202, so the final 23 is
        // refused. The zero delta below passes only if the sums carry no floating-point drift.
        for (double price : new double[]{2.1, 2.6, 23, 50.5, 50.5, 50.5, 23}) {
            bridge.verifyPaymentAmount(price, "Game", "OnProtect");
        }
        bridge.queryPlayerRemainingCost("Game", "OnProtect");
        assertEquals("Only 22.8 CNY more may be paid in this period.", messages().get(6).getString("error"));
        assertEquals(22.8, messages().get(7).getJSONObject("data").getDouble("remaining_cost"), 0);
    }

    @Test
    public void queryPlayerRemainingCostAnswersWhatIsLeftInTheInterval() throws Exception {
        create(16, false);
        bridge.verifyPaymentAmount(30, "Game", "OnProtect");
        bridge.queryPlayerRemainingCost("Game", "OnProtect");
        // For age 16, paying 30 leaves 370, so the served period limit for that age is 400.
        assertEquals("{\"resulType\":9006,\"code\":1,\"error\":\"\",\"data\":{\"remaining_cost\":370}}", messages().get(1).toString());
    }

    @Test
    public void queryImpubicProtectConfigAnswersTodayAndTheRules() throws Exception {
        create(10, false);
        bridge.queryImpubicProtectConfig("Game", "OnProtect");
        JSONObject data = messages().get(0).getJSONObject("data");
        // 0 marks today as a workday; holidayAllowsTheOffworkPlaytime expects 1 for a holiday.
        assertEquals(0, data.getInt("today_type"));
        assertEquals("{\"open\":true,\"min_age\":0,\"max_age\":17,\"playtime\":90}", data.getJSONObject("template_playtime").toString());
        assertEquals("{\"open\":true,\"min_age\":0,\"max_age\":17,\"start_time\":\"08:00\",\"end_time\":\"22:00\"}", data.getJSONObject("template_playhours").toString());
        assertEquals(50.5, data.getJSONObject("template_payment").getDouble("amountMaxPer"), 0);
    }

    @Test
    public void holidayAllowsTheOffworkPlaytime() throws Exception {
        create(10, true);
        bridge.queryImpubicProtectConfig("Game", "OnProtect");
        bridge.queryPlayerRemainingTime("Game", "OnProtect");
        assertEquals(1, messages().get(0).getJSONObject("data").getInt("today_type"));
        assertEquals(180, messages().get(0).getJSONObject("data").getJSONObject("template_playtime").getInt("playtime"));
        // 180 minutes on a holiday is 10800 s of remaining time.
        assertEquals(10800, messages().get(1).getJSONObject("data").getLong("remaining_time"));
    }

    @Test
    public void ageOutsideEveryRuleHasNoLimit() throws Exception {
        // 23:00 would end a minor's keeper, but no rule covers age 30, so neither the hour nor the
        // payment size limits anything.
        clockAt(23);
        assertEquals(1, create(30, false));
        bridge.queryImpubicProtectConfig("Game", "OnProtect");
        bridge.verifyPaymentAmount(10000, "Game", "OnProtect");
        bridge.queryPlayerRemainingTime("Game", "OnProtect");
        bridge.setPlaytimeNotifyTime(60);
        bridge.startPlaytimeKeeper("Game", "OnProtect");
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        List<JSONObject> messages = messages();
        assertEquals("{}", messages.get(0).getJSONObject("data").toString());
        assertEquals(1, messages.get(1).getInt("code"));
        // The remaining time comes back as -1 for an age no rule covers.
        assertEquals(-1, messages.get(2).getJSONObject("data").getLong("remaining_time"));
        assertEquals("{\"resulType\":9002,\"data\":{\"played_time\":60,\"remaining_time\":-1}}", messages.get(3).toString());
        // Exactly four messages: the keeper sent no 9003 end even though the clock reads 23:00.
        assertEquals(4, messages.size());
    }
}
