/*
 * Stand-in for the app store that the default channel's payment part (PayAdapterDrateno) calls.
 * Every purchase answers unpaid, on the main looper, and the store holds no purchase for the
 * player; only a test's own call (setPaid, setOwned) makes a product's purchases paid or a
 * purchase owned. The store holds a paid purchase, as a store does. No network traffic.
 */
package com.drateno.store;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppStore {
    private static final String TAG = "AppStore";
    private static final Set<String> paidProducts = new HashSet<>();
    private static final List<Purchase> owned = new ArrayList<>();

    public interface PurchaseCallback {
        void onPurchase(boolean paid, String message);
    }

    /** A purchase the store holds: product id, order id, when paid, and when a subscription ends (0 otherwise). */
    public static class Purchase {
        public final String productId;
        public final String orderId;
        public final long purchaseTime;
        public final long expiresTime;

        Purchase(String productId, String orderId, long purchaseTime, long expiresTime) {
            this.productId = productId;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.expiresTime = expiresTime;
        }
    }

    /** For tests only: the product's purchases answer paid from now on. */
    public static synchronized void setPaid(String productId) {
        paidProducts.add(productId);
    }

    /** For tests only: the store holds this purchase for the player. */
    public static synchronized void setOwned(String productId, String orderId, long expiresTime) {
        owned.add(new Purchase(productId, orderId, System.currentTimeMillis(), expiresTime));
    }

    /** For tests only: back to nothing paid and nothing owned. */
    public static synchronized void clear() {
        paidProducts.clear();
        owned.clear();
    }

    public static void purchase(Activity activity, String productId, double price, String orderId, final PurchaseCallback callback) {
        Log.i(TAG, "purchase " + productId + " for " + price + ", order " + orderId);
        final boolean paid;
        synchronized (AppStore.class) {
            paid = paidProducts.contains(productId);
            if (paid) {
                owned.add(new Purchase(productId, orderId, System.currentTimeMillis(), 0));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPurchase(paid, paid ? "paid" : "not paid");
            }
        });
    }

    public static synchronized List<Purchase> queryPurchases(Activity activity) {
        return new ArrayList<>(owned);
    }
}
