/*
 * Connects the SDK's pay calls to the app store. pay passes the product's channel id, price and
 * order id to AppStore.purchase and turns the store's paid flag into Success or Failed. The answer
 * arrives through the store's callback, so pay returns before the result is known. queryPurchases
 * copies each owned purchase into a fresh ProductData.
 */
package com.drateno.sdk.adapter.channel;

import android.app.Activity;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.sdk.adapter.ChannelAdapterPayBase;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;
import com.drateno.store.AppStore;

import java.util.ArrayList;
import java.util.List;

/** The default channel's payment part: it asks the app store. */
public class PayAdapterDrateno extends ChannelAdapterPayBase {
    private static final String TAG = "[PayAdapterDrateno] ";

    @Override
    public void pay(Activity activity, ProductData product, final Yodo1ResultCallback callback) {
        YLog.i(TAG + "pay " + product.getChannelFid() + ", orderId = " + product.getOrderId());
        AppStore.purchase(activity, product.getChannelFid(), product.getPrice(), product.getOrderId(), new AppStore.PurchaseCallback() {
            @Override
            public void onPurchase(boolean paid, String message) {
                // Only two outcomes are mapped: any purchase not marked paid, whatever its cause,
                // is reported as Failed with the store's message, and Cancel is never sent.
                callback.onResult(paid ? Yodo1ResultCallback.ResultCode.Success : Yodo1ResultCallback.ResultCode.Failed, message);
            }
        });
    }

    @Override
    public List<ProductData> queryPurchases(Activity activity) {
        List<ProductData> purchases = new ArrayList<>();
        // Only product id, order id, pay time and expiry are copied; the other ProductData fields
        // stay at their defaults. An empty store list gives an empty list, not null.
        for (AppStore.Purchase owned : AppStore.queryPurchases(activity)) {
            ProductData purchase = new ProductData();
            purchase.setChannelFid(owned.productId);
            purchase.setOrderId(owned.orderId);
            purchase.setPaytime(owned.purchaseTime);
            purchase.setExpiresTime(owned.expiresTime);
            purchases.add(purchase);
        }
        return purchases;
    }
}
