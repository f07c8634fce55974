package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's payment calls; every answer reaches the listener set with setListener. The pay,
 * query and order calls are signatures only for now (the payment issue fills them).
 */
public class Yodo1Purchase {
    private static Yodo1PurchaseListener listener;

    public static void setListener(Activity activity, Yodo1PurchaseListener purchaseListener) {
        listener = purchaseListener;
    }

    /** The pay types the player may choose: the channel's own store. */
    public static List<PayType> getPayTypeList(Activity activity) {
        List<PayType> payTypes = new ArrayList<>();
        payTypes.add(PayType.channel);
        return payTypes;
    }

    public static void pay(Activity activity, String productId) {
    }

    public static void pay(Activity activity, String productId, double price) {
    }

    public static void pay(Activity activity, List<PayType> payTypes, String productId) {
    }

    public static void pay(Activity activity, String productId, PayType payType, String orderId) {
    }

    public static void discountPay(Activity activity, String productId, double price, PayType payType, String orderId) {
    }

    public static void queryProducts(Activity activity) {
    }

    /** productIds: the uniform product ids, comma separated. */
    public static void queryProductsById(Activity activity, String productIds) {
    }

    public static void queryMissOrder(Activity activity) {
    }

    public static void querySubscriptions(Activity activity) {
    }

    public static void restoreProduct(Activity activity) {
    }

    public static void inAppVerify(Activity activity) {
    }

    public static void sendGoods(String[] orderIds) {
    }

    public static void sendGoodsFail(String[] orderIds) {
    }
}
