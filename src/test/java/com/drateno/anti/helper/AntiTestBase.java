/*
 * Gives the anti-addiction tests a shared fixture. Before each test it starts BackendServer and
 * builds a host activity after writing a publish code into the manifest metadata. After each test
 * it calls destory() on the helper singleton and stops the server. The listener writes init and
 * disconnection answers into results as text and keeps limit events in events, in arrival order.
 * init must run before verify or certify. certify uses verify to open the certification page from
 * the started intent, fills it in and enters the game. jump and play move Robolectric's clock so
 * that the helper's looper ticks.
 */
package com.drateno.anti.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.drateno.anti.callback.Yodo1AntiAddictionListener;
import com.drateno.anti.manager.TimeClock;
import com.drateno.anti.view.Yodo1CertificationActivity;
import com.drateno.sdk.kit.RR;
import com.drateno.server.AntiRoutes;
import com.drateno.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.drateno.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the anti-addiction tests share: the backend stand-in, a game's activity and listener, and a player's steps. */
public abstract class AntiTestBase {
    /**
     * Built after the metadata is written.
     */
    protected Activity host;
    /** The answers the game got, as text: "init true msg", "cert ResumeGame", ... */
    protected final List<String> results = new ArrayList<>();
    /**
     * Only the event is kept; the title and message passed with it are dropped.
     */
    protected final List<Yodo1AntiAddictionEvent> events = new ArrayList<>();
    protected final Yodo1AntiAddictionListener listener = new Yodo1AntiAddictionListener() {
        @Override
        public void onInitFinish(boolean isSuccess, String errorMsg) {
            results.add("init " + isSuccess + " " + errorMsg);
        }

        @Override
        public void onTimeLimitNotify(Yodo1AntiAddictionEvent event, String title, String msg) {
            events.add(event);
        }

        @Override
        public void onPlayerDisconnection(String title, String msg) {
            results.add("disconnection " + msg);
        }
    };

    @Before
    public void startBackendAndGame() throws Exception {
        BackendServer.start();
        // The game's manifest names its publish channel.
        Application app = RuntimeEnvironment.getApplication();
        // Edits the installed package's ApplicationInfo in place. Tests may add further keys to
        // this same Bundle.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("Yodo1PublishCode", "drateno_test");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopGameAndBackend() {
        // The helper is one shared singleton, so destory() is called on it after every test,
        // before the server stops.
        Yodo1AntiAddictionHelper.getInstance().destory();
        BackendServer.stop();
    }

    protected void init() throws Exception {
        Yodo1AntiAddictionHelper.getInstance().init(host, "demo_app_key", "CN", listener);
        // idle() lets the asynchronous init answer through onInitFinish before the caller
        // continues.
        idle();
    }

    protected String last() {
        // Throws if no answer has been recorded yet.
        return results.get(results.size() - 1);
    }

    /** An id number of someone that many years old today, with its check character. */
    protected static String idNumber(int age) {
        // Six fixed digits, then the birth date as yyyyMMdd exactly that many years before today,
        // then "123". That makes 17 characters, and the check character from AntiRoutes makes 18.
        String first17 = "110101" + LocalDate.now().minusYears(age).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        return first17 + AntiRoutes.checkCharacter(first17);
    }

    /** The game asks for the account's certification; answers the page this opened, or null. */
    protected Yodo1CertificationActivity verify(String accountId) throws Exception {
        // The action is recorded as "cert <action>". idle() lets the helper decide whether to open
        // a page.
        Yodo1AntiAddictionHelper.getInstance().verifyCertificationInfo(host, accountId, action -> results.add("cert " + action));
        idle();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // setup() takes the page through its lifecycle so its views exist. Null means no page was
        // started.
        return intent == null ? null : Robolectric.buildActivity(Yodo1CertificationActivity.class, intent).setup().get();
    }

    /** Certifies a new account on the input page and enters the game from the tips page. */
    protected void certify(String accountId, String idNumber) throws Exception {
        Yodo1CertificationActivity page = verify(accountId);
        submit(page, "张三", idNumber);
        View minor = view(page, "drateno_realname_minor_btn_enter");
        // The tips page offers either a minor's or an adult's enter button, so whichever exists is
        // clicked.
        click(minor != null ? minor : view(page, "drateno_realname_adult_btn_enter"));
    }

    protected static void submit(Activity page, String name, String idNumber) throws Exception {
        ((EditText) view(page, "drateno_realname_input_et_name")).setText(name);
        ((EditText) view(page, "drateno_realname_input_et_idnumber")).setText(idNumber);
        click(view(page, "drateno_realname_input_btn_submit"));
    }

    protected static View view(Activity activity, String name) {
        // RR.id looks up the view id by its resource name.
        return activity.findViewById(RR.id(activity, name));
    }

    protected static void click(View view) throws Exception {
        view.performClick();
        // idle() runs the work the click posted before the next step.
        idle();
    }

    /** Moves Robolectric's clock, and TimeClock with it, on to the next hh:mm (on the month-day, if given); the looper ticks there. */
    protected static void jump(String monthDay, int hhmm) {
        // Starts from TimeClock's time and sets hh:mm on the same day, zeroing seconds and
        // milliseconds. For example, from 10:30 a target of 2149 gives 21:49 today.
        long now = TimeClock.getNowTime();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, hhmm / 100);
        c.set(Calendar.MINUTE, hhmm % 100);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Adds days until the target is strictly later than now and, when given, matches "MM-dd".
        // From 22:01 a target of 759 therefore lands on 07:59 the next day.
        while (c.getTimeInMillis() <= now || (monthDay != null && !String.format(Locale.US, "%tm-%<td", c).equals(monthDay))) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Adds the gap to the current uptime, so Robolectric's clock moves forward by exactly the
        // distance to the target.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + c.getTimeInMillis() - now);
        // Runs whatever the main looper has due at the new time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper count that many seconds of play. */
    protected static void play(int seconds) {
        // idleFor advances the clock step by step, running each task as it falls due, so every
        // tick in that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected void assertEvent(int index, Yodo1AntiAddictionEvent.EventAction action, int code, String content) {
        Yodo1AntiAddictionEvent event = events.get(index);
        assertEquals(action, event.getAction());
        assertEquals(code, event.getEventCode());
        assertEquals(content, event.getContent());
    }
}
