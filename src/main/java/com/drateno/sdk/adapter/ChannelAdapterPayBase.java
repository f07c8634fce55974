package com.drateno.sdk.adapter;

import android.app.Activity;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import java.util.List;

/** A channel's payment part: it asks the channel's store. */
public abstract class ChannelAdapterPayBase {
    /**
     * Asks the store to charge the player for the product (its channel id, price and order id);
     * answers Success when paid, Failed when not, Cancel when the player gave up.
     */
    public abstract void pay(Activity activity, ProductData product, Yodo1ResultCallback callback);

    /**
     * The purchases the store holds for the player: each with its channel product id, order id,
     * pay time, and for a subscription the time it ends (0 otherwise).
     */
    public abstract List<ProductData> queryPurchases(Activity activity);
}
