/*
 * Tests the Unity payment bridge against the BackendServer and the AppStore, whose paid and owned
 * products each test sets beforehand. Each call answers Unity's object "Shop" through the
 * UnitySendMessage log, and answers() collects those JSON strings in order. Products reach the
 * store under their ids with a "drateno." prefix. Purchases answer resulType 2001 with a code,
 * product and pay type. Other tests cover product lists, missed, restored and verified orders,
 * subscriptions, and delivery reports to the backend.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.os.Looper;

import com.drateno.server.BackendServer;
import com.drateno.server.PaymentRoutes;
import com.drateno.store.AppStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1PaymentTest {
    private UnityYodo1Payment payment;

    @Before
    public void start() throws Exception {
        BackendServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityYodo1SDK sdk = new UnityYodo1SDK();
        sdk.onCreate(activity);
        sdk.initSDK("demo_app_key", "CN");
        payment = new UnityYodo1Payment();
    }

    @After
    public void stop() {
        // Clears the store so paid and owned products do not carry into the next test.
        AppStore.clear();
        BackendServer.stop();
    }

    /** The messages Unity's object "Shop" received, awaiting at least count of them. */
    private static List<String> answers(int count) throws InterruptedException {
        List<String> answers = new ArrayList<>();
        // Polls up to 100 times, 20 ms apart, rebuilding the list from the whole log each round.
        // It can return fewer than count items, in which case answer() fails on get.
        for (int i = 0; i < 100 && answers.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answers.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
                // The prefix is the target "Shop.OnPay" plus one space; only what follows is kept.
                if (item.msg.startsWith("Shop.OnPay ")) answers.add(item.msg.substring("Shop.OnPay ".length()));
            }
        }
        return answers;
    }

    private static JSONObject answer(int count) throws Exception {
        List<String> answers = answers(count);
        // The count-th answer sits at index count - 1.
        return new JSONObject(answers.get(count - 1));
    }

    private static void assertPurchase(JSONObject answer, int code, String productId, int payType) throws Exception {
        assertEquals(2001, answer.getInt("resulType"));
        assertEquals(code, answer.getInt("code"));
        assertEquals(productId, answer.optString("uniformProductId"));
        assertEquals(payType, answer.getInt("payType"));
    }

    @Test
    public void purchaseInEachFormAnswersUnpaid() throws Exception {
        payment.purchase("coin_100", "Shop", "OnPay");
        payment.purchase("coin_100", 3.0, "Shop", "OnPay");
        payment.purchase("{\"payType\":[1]}", "coin_700", "Shop", "OnPay");
        payment.purchase("coin_700", 2, "order-4", "Shop", "OnPay");
        payment.purchase("coin_700", 20.0, 4, "order-5", "Shop", "OnPay");
        List<String> answers = answers(5);
        assertEquals(5, answers.size());
        // With no pay type given, the purchase uses 8; the JSON form gives 1, and the later forms
        // pass 2 and 4 directly.
        int[] payTypes = {8, 8, 1, 2, 4};
        for (int i = 0; i < 5; i++) {
            JSONObject answer = new JSONObject(answers.get(i));
            // the store's unpaid answer is code 0, sent to Unity as 2
            assertPurchase(answer, 2, i < 2 ? "coin_100" : "coin_700", payTypes[i]);
            // The first three forms pass no order id, so a non-empty one shows the bridge makes
            // one itself.
            assertFalse(answer.getString("orderId").isEmpty());
        }
        assertEquals("order-4", new JSONObject(answers.get(3)).getString("orderId"));
        assertEquals("order-5", new JSONObject(answers.get(4)).getString("orderId"));
    }

    @Test
    public void paidWhenTheTestSetsIt() throws Exception {
        // Marking the prefixed store id as paid makes the purchase answer code 1.
        AppStore.setPaid("drateno.coin_100");
        payment.purchase("coin_100", 8, "order-paid", "Shop", "OnPay");
        JSONObject answer = answer(1);
        assertPurchase(answer, 1, "coin_100", 8);
        assertEquals("order-paid", answer.getString("orderId"));
    }

    @Test
    public void unknownProductFailsWithoutTheStore() throws Exception {
        AppStore.setPaid("drateno.coin_100");
        payment.purchase("no_such_product", "Shop", "OnPay");
        assertPurchase(answer(1), 2, "", 8);
        // The empty AppStore log shows the unknown id was refused before the store was asked.
        assertTrue(ShadowLog.getLogsForTag("AppStore").isEmpty());
    }

    @Test
    public void severalPayTypesLetThePlayerChoose() throws Exception {
        payment.purchase("{\"payType\":[1,2]}", "coin_100", "Shop", "OnPay");
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the chooser is the second listed type, 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertPurchase(answer(1), 2, "coin_100", 2);
    }

    @Test
    public void emptyPayTypeListFails() throws Exception {
        payment.purchase("{\"payType\":[]}", "coin_100", "Shop", "OnPay");
        // With nothing to choose from, the answer has no product and pay type 3, and the store is
        // never asked.
        assertPurchase(answer(1), 2, "", 3);
        assertTrue(ShadowLog.getLogsForTag("AppStore").isEmpty());
    }

    @Test
    public void productInformationAllOrById() throws Exception {
        payment.requestProductsData("Shop", "OnPay");
        JSONObject all = answer(1);
        assertEquals(2003, all.getInt("resulType"));
        assertEquals(3, all.getJSONArray("data").length());
        // The answer does not follow the request order: coin_100 comes first although vip_month
        // was asked for first.
        payment.requestProductsDataById("vip_month,coin_100", "Shop", "OnPay");
        JSONObject some = answer(2);
        assertEquals(2, some.getJSONArray("data").length());
        assertEquals("coin_100", some.getJSONArray("data").getJSONObject(0).getString("uniformProductId"));
        assertEquals("drateno.vip_month", some.getJSONArray("data").getJSONObject(1).getString("channelProductId"));
    }

    @Test
    public void ordersAnswerWhatTheStoreHolds() throws Exception {
        payment.queryMissOrder("Shop", "OnPay");
        payment.querySubscriptions("Shop", "OnPay");
        List<String> none = answers(2);
        // On an empty store, the missed-order query answers an empty string rather than a JSON
        // list, while subscriptions get an empty data array.
        assertEquals("", none.get(0));
        assertEquals(0, new JSONObject(none.get(1)).getJSONArray("data").length());

        // coin_700 is owned with time 0 and vip_month with a time one day ahead. Only vip_month is
        // listed as a subscription below.
        AppStore.setOwned("drateno.coin_700", "order-a", 0);
        AppStore.setOwned("drateno.vip_month", "order-b", System.currentTimeMillis() + 86400000L);
        payment.queryMissOrder("Shop", "OnPay");
        payment.restorePurchases("Shop", "OnPay");
        payment.verifyPurchases("Shop", "OnPay");
        payment.querySubscriptions("Shop", "OnPay");
        List<String> answers = answers(6);
        int[] types = {2005, 2002, 2004};
        for (int i = 0; i < 3; i++) {
            // The first two answers belong to the empty-store queries, so these three start at
            // index 2.
            JSONObject answer = new JSONObject(answers.get(2 + i));
            assertEquals(types[i], answer.getInt("resulType"));
            assertEquals("order-a", answer.getJSONArray("data").getJSONObject(0).getString("orderId"));
            assertEquals(2, answer.getJSONArray("data").length());
        }
        JSONObject subscriptions = new JSONObject(answers.get(5));
        assertEquals(2006, subscriptions.getInt("resulType"));
        assertEquals(1, subscriptions.getJSONArray("data").length());
        assertEquals("vip_month", subscriptions.getJSONArray("data").getJSONObject(0).getString("uniformProductId"));
    }

    @Test
    public void missOrdersArePaidOrdersThatTheGameHasNotReported() throws Exception {
        // An unpaid purchase is not a missed order, so the query after it answers an empty string
        // at index 1.
        payment.purchase("coin_100", 8, "order-unpaid", "Shop", "OnPay");
        answers(1);
        payment.queryMissOrder("Shop", "OnPay");
        AppStore.setPaid("drateno.coin_100");
        AppStore.setPaid("drateno.coin_700");
        payment.purchase("coin_100", 8, "order-1", "Shop", "OnPay");
        payment.purchase("coin_700", 8, "order-2", "Shop", "OnPay");
        answers(4);
        payment.queryMissOrder("Shop", "OnPay");
        // Indexes 0 to 3 are the unpaid purchase, its empty query, and the two paid purchases. The
        // fifth answer lists both paid orders.
        JSONObject missing = answer(5);
        assertEquals(2005, missing.getInt("resulType"));
        assertEquals("order-1", missing.getJSONArray("data").getJSONObject(0).getString("orderId"));
        assertEquals("order-2", missing.getJSONArray("data").getJSONObject(1).getString("orderId"));
        payment.sendGoods("order-1");
        payment.sendGoodsFail("order-2");
        // sendGoods and sendGoodsFail answer once each, making seven. After both reports the query
        // answers empty again.
        answers(7);
        payment.queryMissOrder("Shop", "OnPay");
        List<String> answers = answers(8);
        assertEquals("", answers.get(1));
        assertEquals("", answers.get(7));
    }

    @Test
    public void sendGoodsReportsTheOrdersToTheBackend() throws Exception {
        payment.requestProductsData("Shop", "OnPay");
        payment.sendGoods("order-1");
        payment.sendGoods(new String[]{"order-2", "order-3"});
        payment.sendGoodsFail("order-4");
        List<String> answers = answers(4);
        assertEquals(4, answers.size());
        // Answer 0 is the product list, and 1 to 3 follow the three report calls: 2013 for
        // delivery, 2014 for the failure.
        assertEquals("{\"resulType\":2013,\"code\":1,\"error\":\"\"}", answers.get(1));
        assertEquals("{\"resulType\":2014,\"code\":1,\"error\":\"\"}", answers.get(3));
        // DELIVERED and FAILED hold what the backend received, so all three delivered ids, the
        // array form included, must have reached it.
        assertTrue(PaymentRoutes.DELIVERED.containsAll(Arrays.asList("order-1", "order-2", "order-3")));
        assertTrue(PaymentRoutes.FAILED.contains("order-4"));
    }

    @Test
    public void payTypeListIsTheBasicConfigs() throws Exception {
        JSONObject list = new JSONObject(payment.getPayTypeList());
        // Only the channel pay type is on; the other three sum to 0.
        assertEquals(1, list.getInt("channel"));
        assertEquals(0, list.getInt("wechat") + list.getInt("alipay") + list.getInt("carriers"));
    }
}
