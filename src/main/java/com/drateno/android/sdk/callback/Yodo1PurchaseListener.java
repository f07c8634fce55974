/*
 * Callbacks of the payment flow, one for each kind of request. purchased carries a single order
 * and its pay type, the query, restore and verify answers carry lists of ProductData, and the two
 * goods answers carry only a message.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

/** The answers of the payment calls; resultCode 1 is success, 0 failure, 2 cancelled. */
public interface Yodo1PurchaseListener {
    void purchased(int resultCode, String orderId, ProductData data, PayType payType);

    void queryProductInfo(int resultCode, List<ProductData> productDatas);

    void restorePurchased(int resultCode, List<ProductData> data);

    void queryMissOrder(int resultCode, List<ProductData> data);

    void inAppVerifyPurchased(int resultCode, List<ProductData> data);

    void querySubscriptions(int resultCode, long serverTime, List<ProductData> data);

    void sendGoods(int resultCode, String message);

    void sendGoodsFail(int resultCode, String message);
}
