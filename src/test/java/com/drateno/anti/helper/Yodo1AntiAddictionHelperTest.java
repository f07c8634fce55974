/*
 * Tests the anti-addiction helper's initialisation, behaviour reports, purchase checks and
 * hand-over to a channel's own system. BackendServer is stopped and started mid-test to make the
 * backend unreachable, and what the server received is read from AntiRoutes. The answers are
 * recorded as text in the shared results list: "behaviour <state> <msg>" from startGame and
 * endGame, and "purchase <allow> <msg>" from purchase checks.
 */
package com.drateno.anti.helper;

import android.app.Application;
import android.database.DatabaseUtils;
import android.widget.PopupWindow;

import com.drateno.anti.db.AntiDBHelper;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.anti.manager.UserDataManager;
import com.drateno.sdk.adapter.callback.ChannelSDKImpubicProtectTimerCallback;
import com.drateno.sdk.adapter.channel.ChannelAdapterAntiTest;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.server.AntiRoutes;
import com.drateno.server.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.drateno.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Yodo1AntiAddictionHelperTest extends AntiTestBase {
    /**
     * The same singleton that the base class destroys after each test.
     */
    private final Yodo1AntiAddictionHelper helper = Yodo1AntiAddictionHelper.getInstance();

    @Test
    public void initChecksTheSettingsThenLoadsRulesAndHolidays() throws Exception {
        // An empty app key fails with a parameter error, and a proper init after it still
        // succeeds.
        helper.init(host, "", "CN", listener);
        init();
        assertEquals(Arrays.asList("init false 初始化失败，参数不正确", "init true 初始化防沉迷系统成功"), results);
        assertFalse(ChannelAntiAddictionHelper.getInstance().hasChannelAntiAddictionSystem());
    }

    @Test
    public void withoutTheBackendInitUsesTheKeptRulesAndFailsWithoutAny() throws Exception {
        BackendServer.stop();
        init();
        // With no backend and no rules kept from before, init fails to get its rules.
        assertEquals("init false 获取防沉迷规则失败", last());
        BackendServer.start();
        // This init, with the backend up, stores the rules. After destory() and with the backend
        // stopped again, init succeeds from the stored rules.
        init();
        helper.destory();
        BackendServer.stop();
        init();
        assertEquals("init true 初始化防沉迷系统成功", last());
    }

    @Test
    public void aFailedOfflineIsSentAgainBeforeTheNextOnline() throws Exception {
        init();
        certify("sessions", idNumber(12));
        startGame();
        endGame();
        startGame();
        // The second session's offline report fails while the backend is down, giving the false
        // behaviour answer.
        BackendServer.stop();
        endGame();
        BackendServer.start();
        verify("sessions");
        startGame();
        // subList(2, …) skips the init answer and the cert answer from certify.
        assertEquals(Arrays.asList("behaviour true ", "behaviour true ", "behaviour true ", "behaviour false 网络连接已断开，请稍候重试",
                "cert ResumeGame", "behaviour true "), results.subList(2, results.size()));
        List<String> types = new ArrayList<>();
        List<String> sessions = new ArrayList<>();
        for (JSONObject report : AntiRoutes.BEHAVIOURS) {
            if (report.getString("uid").equals("sessions")) {
                types.add(report.getString("behaviorType"));
                sessions.add(report.getString("sessionId"));
            }
        }
        // The failed offline is sent when the next session starts, before its online report, so
        // the server sees five reports with offline and online alternating.
        assertEquals(Arrays.asList("Online", "Offline", "Online", "Offline", "Online"), types);
        // The replayed offline closes the second session.
        assertEquals(Arrays.asList("", sessions.get(1), "", sessions.get(3), ""), sessions);
        // The replayed offline carries its own session id, distinct from the first session's.
        assertTrue(!sessions.get(3).isEmpty() && !sessions.get(3).equals(sessions.get(1)));
        // Once sent, the stored offline is gone: the next session replays nothing.
        endGame();
        startGame();
        int replays = 0;
        for (JSONObject report : AntiRoutes.BEHAVIOURS) {
            replays += report.getString("sessionId").equals(sessions.get(3)) ? 1 : 0;
        }
        // The later end and start send a new offline report, but the stored one shows up only
        // once.
        assertEquals(1, replays);
    }

    @Test
    public void purchasesAreCheckedOneAtATimeAgainstTheReportedReceipts() throws Exception {
        // Asked before init, the check refuses because the SDK is not yet initialised.
        helper.verifyPurchase(100, "CNY", (allow, msg) -> results.add("purchase " + allow + " " + msg));
        init();
        certify("purchases", idNumber(12));
        helper.verifyPurchase(6000, "CNY", (allow, msg) -> results.add("purchase " + allow + " " + msg));
        // The check of 6000 is still pending here, so this second check is dropped and its
        // callback never adds anything.
        helper.verifyPurchase(100, "CNY", (allow, msg) -> results.add("dropped while the first is checked"));
        idle();
        // 6000 was refused, but 3000 is allowed. Once 3000 is reported, another 3000 would bring
        // the day's total to 6000 and is refused again.
        purchase(3000);
        helper.reportProductReceipt(receipt(3000));
        idle();
        purchase(3000);
        BackendServer.stop();
        helper.reportProductReceipt(receipt(100));
        idle();
        String overDayLimit = "purchase false 本次充值将超出您今日的充值限额。";
        assertEquals(Arrays.asList("purchase false 防沉迷SDK尚未成功初始化", "init true 初始化防沉迷系统成功", "cert ResumeGame",
                overDayLimit, "purchase true ", overDayLimit), results);
        // Exactly one receipt row remains in the local table after the second receipt was reported
        // with the backend stopped.
        assertEquals(1, DatabaseUtils.queryNumEntries(AntiDatabaseManager.getInstance().getDatabase(), AntiDBHelper.TABLE_RECEIPT));
    }

    @Test
    public void withTheSwitchOffTheChannelsSystemTakesOver() throws Exception {
        // The switch off in the rules kept from an earlier start, no backend, and the game's channel AntiTest.
        Application app = RuntimeEnvironment.getApplication();
        // The rules are read from these preference keys in place of the backend.
        Yodo1SharedPreferences.put(app, "anti_rules", "{\"switchStatus\":false}");
        Yodo1SharedPreferences.put(app, "anti_holidays", "{\"holidays\":[]}");
        // The Bundle already exists because the base class created it before the test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo
                .metaData.putString("Yodo1ChannelCode", "AntiTest");
        BackendServer.stop();
        init();
        // No certification page opens, yet the game still gets a cert answer.
        assertEquals(null, verify("channel"));
        ChannelSDKImpubicProtectTimerCallback.AnitRet end = new ChannelSDKImpubicProtectTimerCallback.AnitRet();
        end.type = 2;
        // A type 2 notice from the channel arrives as an EndGame event, which is checked as event
        // 0 at the end.
        ChannelAdapterAntiTest.timer.onTimeLimitNotify(end);
        // A notice that is not modal closes without ending the game; the next page still shows.
        for (int modal : new int[]{0, 1}) {
            ChannelSDKImpubicProtectTimerCallback.AnitRet page = new ChannelSDKImpubicProtectTimerCallback.AnitRet();
            page.type = 3;
            page.modal = modal;
            page.url = "http://127.0.0.1/limits";
            ChannelAdapterAntiTest.timer.onTimeLimitNotify(page);
            PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(window.isShowing());
            window.getContentView().findViewById(RR.id(host, "anti_pop_window_close")).performClick();
            // With modal 0, the count stays at one, the earlier end. With modal 1, closing the
            // page adds a second event.
            assertEquals(1 + modal, events.size());
            assertFalse(window.isShowing());
        }
        helper.verifyPurchase(100, "CNY", (allow, msg) -> results.add("purchase " + allow));
        assertEquals(Arrays.asList("init true ", "cert ResumeGame", "purchase true"), results);
        // Under the channel's system, the user data reports age 16.
        assertEquals(16, UserDataManager.getInstance().getUserData().getAge());
        assertEquals(1, ChannelAdapterAntiTest.keeperStarts);
        assertEvent(0, Yodo1AntiAddictionEvent.EventAction.EndGame, 50005, "根据未成年人防沉迷条例，您今日的游戏时间已达到上限，请按时休息。");
    }

    private void startGame() throws Exception {
        // The state and message are recorded as "behaviour <state> <msg>", and idle() lets the
        // report answer.
        helper.startGame((state, msg) -> results.add("behaviour " + state + " " + msg));
        idle();
    }

    private void endGame() throws Exception {
        helper.endGame((state, msg) -> results.add("behaviour " + state + " " + msg));
        idle();
    }

    private void purchase(int cent) throws Exception {
        helper.verifyPurchase(cent, "CNY", (allow, msg) -> results.add("purchase " + allow + " " + msg));
        idle();
    }

    private static Yodo1ProductReceipt receipt(int cent) {
        Yodo1ProductReceipt receipt = new Yodo1ProductReceipt();
        // The order id is built from the amount, for example "order3000".
        receipt.setOrderId("order" + cent);
        receipt.setMoney(cent);
        receipt.setCurrency("CNY");
        return receipt;
    }
}
