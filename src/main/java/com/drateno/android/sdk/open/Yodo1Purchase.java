/*
 * Sends the game's purchase, product and delivery-report requests and hands every answer to the
 * one static listener, so setListener must be called before any other method here. Product lookups
 * read the asset file anew each time, so each call gets fresh ProductData objects, which purchase
 * and owned then fill with the price, order id and times. Order ids the game passes to sendGoods
 * or sendGoodsFail are stored in the preferences as a JSON array, and queryMissOrder leaves those
 * orders out of the store's purchases.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.anti.utils.AssetsFileUtils;
import com.drateno.sdk.adapter.ChannelAdapterPayBase;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.RR;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The game's payment calls; every answer reaches the listener set with setListener. The products
 * are the game's list in the asset drateno_products.json; a purchase goes to the store through
 * the channel's payment part, delivery reports go to the backend.
 */
public class Yodo1Purchase {
    private static final String TAG = "[Yodo1Purchase] ";
    private static final String PRODUCTS_FILE = "drateno_products.json";
    private static final String REPORTED_ORDERS = "drateno_reported_orders";
    /**
     * The int codes handed to the listener; the store's own ResultCode is turned into the same
     * ints with value().
     */
    private static final int FAILED = Yodo1ResultCallback.ResultCode.Failed.value();
    private static final int SUCCESS = Yodo1ResultCallback.ResultCode.Success.value();
    private static Yodo1PurchaseListener listener;

    public static void setListener(Activity activity, Yodo1PurchaseListener purchaseListener) {
        // One listener serves every call; a later call replaces it.
        listener = purchaseListener;
    }

    /** The pay types the basic config enables (pay_types, comma separated names). */
    public static List<PayType> getPayTypeList(Activity activity) {
        List<PayType> payTypes = new ArrayList<>();
        // Each trimmed name must match a PayType constant exactly, or valueOf throws
        // IllegalArgumentException; blank entries, as in "channel,,channel" or a trailing comma,
        // are skipped.
        for (String name : Yodo1PropertiesUtils.getInstance().getBasicConfigValue("pay_types").split(",")) {
            if (!TextUtils.isEmpty(name.trim())) {
                payTypes.add(PayType.valueOf(name.trim()));
            }
        }
        return payTypes;
    }

    public static void pay(Activity activity, String productId) {
        // Each call gets a new random order id.
        pay(activity, productId, PayType.channel, newOrderId());
    }

    public static void pay(Activity activity, String productId, double price) {
        // The given price replaces the product's listed price for this purchase.
        discountPay(activity, productId, price, PayType.channel, newOrderId());
    }

    /** With several pay types the player chooses one; with one it is used; with none the purchase fails. */
    public static void pay(final Activity activity, final List<PayType> payTypes, final String productId) {
        // With no pay type the listener gets a failure with an empty order id, no product and no
        // pay type.
        if (payTypes.isEmpty()) {
            YLog.e(TAG + "pay, no pay type for " + productId);
            listener.purchased(FAILED, "", null, null);
        } else if (payTypes.size() == 1) {
            pay(activity, productId, payTypes.get(0), newOrderId());
        } else {
            // Labels come from resources named after each enum constant, in list order, so a
            // clicked position is also the index into payTypes.
            final String[] names = new String[payTypes.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = RR.stringTo(activity, "drateno_string_pay_type_" + payTypes.get(i).name());
            }
            // The dialog is built and shown on the UI thread, as Android requires for dialogs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(RR.stringTo(activity, "drateno_string_pay_type_title"))
                            .setItems(names, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog can't be cancelled, so the purchase goes on only
                                    // once the player picks a type.
                                    pay(activity, productId, payTypes.get(which), newOrderId());
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        }
    }

    public static void pay(Activity activity, String productId, PayType payType, String orderId) {
        ProductData product = product(activity, productId);
        // An unknown product gets the price 0 here, but purchase fails it before the price is
        // used.
        purchase(activity, productId, product, product == null ? 0 : product.getPrice(), payType, orderId);
    }

    public static void discountPay(Activity activity, String productId, double price, PayType payType, String orderId) {
        purchase(activity, productId, product(activity, productId), price, payType, orderId);
    }

    /**
     * Asks the store for the product at that price; an unknown product fails without reaching the
     * store. Answers the result, the order id, the product and the pay type.
     */
    private static void purchase(Activity activity, String productId, final ProductData product, double price, final PayType payType, String orderId) {
        // A blank order id is replaced, so a non-empty id always reaches the listener, even on
        // failure.
        final String order = TextUtils.isEmpty(orderId) ? newOrderId() : orderId;
        if (product == null) {
            YLog.e(TAG + "pay, unknown product " + productId);
            listener.purchased(FAILED, order, null, payType);
            return;
        }
        // The price and order id are set on a copy freshly read from the asset, so later lookups
        // still see the listed price.
        product.setPrice(price);
        product.setOrderId(order);
        payAdapter(activity).pay(activity, product, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                YLog.i(TAG + "pay " + order + ": " + resultCode + ", " + msg);
                listener.purchased(resultCode.value(), order, product, payType);
            }
        });
    }

    public static void queryProducts(Activity activity) {
        listener.queryProductInfo(SUCCESS, products(activity));
    }

    /** productIds: the uniform product ids, comma separated. */
    public static void queryProductsById(Activity activity, String productIds) {
        // Spaces are removed before splitting, so "a, b" gives ["a","b"]; products come back in
        // the file's order, and ids with no product are left out.
        List<String> ids = Arrays.asList(productIds.replace(" ", "").split(","));
        List<ProductData> found = new ArrayList<>();
        for (ProductData product : products(activity)) {
            if (ids.contains(product.getProductId())) {
                found.add(product);
            }
        }
        listener.queryProductInfo(SUCCESS, found);
    }

    /** The store's purchases whose orders the game has not reported with sendGoods or sendGoodsFail. */
    public static void queryMissOrder(Activity activity) {
        List<ProductData> missing = new ArrayList<>();
        List<String> reported = reportedOrders(activity);
        // An order counts as missing only while its id has never been passed to sendGoods or
        // sendGoodsFail.
        for (ProductData product : owned(activity, false)) {
            if (!reported.contains(product.getOrderId())) {
                missing.add(product);
            }
        }
        listener.queryMissOrder(SUCCESS, missing);
    }

    public static void querySubscriptions(Activity activity) {
        // The current device time is passed along with the subscriptions.
        listener.querySubscriptions(SUCCESS, System.currentTimeMillis(), owned(activity, true));
    }

    public static void restoreProduct(Activity activity) {
        listener.restorePurchased(SUCCESS, owned(activity, false));
    }

    public static void inAppVerify(Activity activity) {
        listener.inAppVerifyPurchased(SUCCESS, owned(activity, false));
    }

    /** Tells the backend that the orders' goods reached the player. */
    public static void sendGoods(String[] orderIds) {
        report("/payment/sendGoods", orderIds, false);
    }

    /** Tells the backend that the orders' goods could not be given. */
    public static void sendGoodsFail(String[] orderIds) {
        report("/payment/sendGoodsFail", orderIds, true);
    }

    /**
     * The ids are stored as reported before the request is sent, so they drop out of
     * queryMissOrder's answer even if the backend request fails; ids sent again are added again.
     */
    private static void report(String path, String[] orderIds, final boolean fail) {
        Context context = Yodo1Builder.getInstance().getActivity();
        List<String> reported = reportedOrders(context);
        reported.addAll(Arrays.asList(orderIds));
        Yodo1SharedPreferences.put(context, REPORTED_ORDERS, new JSONArray(reported).toString());
        // If the JSON body can't be built, an empty body is posted.
        String body = "";
        try {
            body = new JSONObject().put("app_key", Yodo1Builder.getInstance().getAppKey())
                    .put("order_ids", new JSONArray(Arrays.asList(orderIds))).toString();
        } catch (Exception e) {
            YLog.d(TAG, e);
        }
        Yodo1HttpManage.getInstance().post(path, body, new Yodo1HttpManage.Yodo1HttpListener() {
            @Override
            public void onSuccess(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    // A reply that isn't JSON is treated as a failure with code 200 and the raw
                    // reply as the message.
                    onFailure(200, response);
                    return;
                }
                // Only a backend code of 0 counts as success; a reply without a code reads as -1
                // and fails.
                answer(json.optInt("code", -1) == 0 ? SUCCESS : FAILED, json.optString("msg"));
            }

            @Override
            public void onFailure(int code, String message) {
                // The message joins the HTTP code and text, e.g. "404 Not Found".
                answer(FAILED, code + " " + message);
            }

            private void answer(int resultCode, String message) {
                // The same listener object serves both reports; fail chooses which listener method
                // gets the answer.
                if (fail) {
                    listener.sendGoodsFail(resultCode, message);
                } else {
                    listener.sendGoods(resultCode, message);
                }
            }
        });
    }

    /** The order ids that the game has reported, kept in the SDK's preferences. */
    private static List<String> reportedOrders(Context context) {
        List<String> orders = new ArrayList<>();
        String kept = Yodo1SharedPreferences.getString(context, REPORTED_ORDERS);
        try {
            // An empty preference gives an empty list; if the stored text can't be read, the ids
            // read so far are returned.
            JSONArray array = new JSONArray(kept.isEmpty() ? "[]" : kept);
            for (int i = 0; i < array.length(); i++) {
                orders.add(array.getString(i));
            }
        } catch (Exception e) {
            YLog.e(TAG + "the reported orders can't be read", e);
        }
        return orders;
    }

    private static String newOrderId() {
        // A random UUID without dashes: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static ChannelAdapterPayBase payAdapter(Activity activity) {
        return Yodo1Game.channel(activity).getPayAdapter();
    }

    /** The game's products, from the asset file. */
    private static List<ProductData> products(Context context) {
        List<ProductData> products = new ArrayList<>();
        try {
            // Any error, such as a missing file or an entry without productId, is logged, and the
            // products parsed before it are returned.
            JSONArray array = new JSONArray(AssetsFileUtils.readFile(context, PRODUCTS_FILE));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                ProductData product = new ProductData();
                product.setProductId(item.getString("productId"));
                product.setChannelFid(item.optString("channelProductId"));
                product.setProductName(item.optString("productName"));
                product.setDescription(item.optString("description"));
                product.setPrice(item.optDouble("price", 0));
                product.setPriceDisplay(item.optString("priceDisplay"));
                product.setCurrency(item.optString("currency"));
                products.add(product);
            }
        } catch (Exception e) {
            YLog.e(TAG + "the product list " + PRODUCTS_FILE + " can't be read", e);
        }
        return products;
    }

    private static ProductData product(Context context, String productId) {
        for (ProductData product : products(context)) {
            // The first product with that uniform id is returned; null when none matches.
            if (product.getProductId().equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /**
     * The purchases the store holds for the player, as the game's products with the order id and
     * times; subscriptions only: those with an end time.
     */
    private static List<ProductData> owned(Activity activity, boolean subscriptions) {
        List<ProductData> owned = new ArrayList<>();
        // The asset is read again for each store purchase, so a product bought twice appears as
        // two separate objects, each with its own order id.
        for (ProductData purchase : payAdapter(activity).queryPurchases(activity)) {
            for (ProductData product : products(activity)) {
                // Products are matched by the channel's product id; for subscriptions, only
                // purchases with an end time after 0 are kept.
                if (product.getChannelFid().equals(purchase.getChannelFid()) && (!subscriptions || purchase.getexpiresTime() > 0)) {
                    product.setOrderId(purchase.getOrderId());
                    product.setPaytime(purchase.getPaytime());
                    product.setExpiresTime(purchase.getexpiresTime());
                    owned.add(product);
                }
            }
        }
        return owned;
    }
}
