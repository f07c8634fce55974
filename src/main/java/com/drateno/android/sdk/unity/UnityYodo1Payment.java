/*
 * Bridges payment requests from the Unity side to Yodo1Purchase and returns each asynchronous
 * result to Unity as a JSON string through UnityYodo1SDK.unitySendMessage. A single lazily created
 * instance registers one Yodo1PurchaseListener in init. Most request methods first store the
 * target game object and callback method names in shared fields, and the listener reads those
 * fields when a result arrives. Because each such call overwrites the fields, a result goes to
 * whichever target the most recent request named. The Activity is copied from UnityYodo1SDK when
 * the instance is built, so UnityYodo1SDK.onCreate must set it first. The convert helpers build
 * the JSON, and each helper call tags its output with a resulType number tied to the listener
 * callback that produced it.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.bridge.interfaces.Yodo1PaymentInterface;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Payment implements Yodo1PaymentInterface {
    private static final String TAG = UnityYodo1Payment.class.getSimpleName();

    /**
     * Created on the first getInstance call, which UnityYodo1SDK.onCreate triggers; later calls
     * return the same object.
     */
    private static UnityYodo1Payment instance = null;
    /**
     * Static copy of the Activity taken once in the constructor and not refreshed afterwards,
     * whereas the local purchase, subscription, restore and verify methods further down read
     * UnityYodo1SDK.getActivity() on each call.
     */
    private static Activity activity = null;
    /**
     * Target game object and method for callbacks to Unity. They are public, overwritten by most
     * request methods, and read by the listener from init at the moment a result arrives, not when
     * the request was made.
     */
    public String gameObjcetName = null;
    public String callbackName = null;

    /**
     * The Activity must be captured before init, because init registers the listener against it.
     */
    public UnityYodo1Payment() {
        activity = UnityYodo1SDK.getActivity();
        init();
    }

    public static UnityYodo1Payment getInstance() {
        if (instance == null) {
            instance = new UnityYodo1Payment();
        }
        return instance;
    }

    /**
     * Starts a purchase by product id. If activity is null, the method returns without sending
     * anything to Unity. The outcome normally arrives through the listener's purchased callback.
     */
    @Override
    public void purchase(String yodo1UniformProductId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- purchase ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {
                Yodo1Purchase.pay(activity, yodo1UniformProductId);
            } catch (Exception e) {
                YLog.d("UnityYodo1Payment", e);
                // A synchronous exception from pay is reported at once: code 0 is swapped to 2 by
                // convertPayResultToJsonStr, with null product data, an empty orderId and payType
                // 3.
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, convertPayResultToJsonStr(0, null, "", 3));
            }
        }
    }

    /**
     * Same flow as the plain purchase, but the price goes to the pay overload that takes a price,
     * and failures are reported the same way.
     */
    @Override
    public void purchase(String yodo1UniformProductId,double price, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- discountPurchase ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {
                Yodo1Purchase.pay(activity, yodo1UniformProductId, price);
            } catch (Exception e) {
                YLog.d("UnityYodo1Payment", e);
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, convertPayResultToJsonStr(0, null, "", 3));
            }
        }
    }

    @Override
    public void purchase(String payTypeValue, String yodo1UniformProductId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- purchase for productId ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            try {
                // payTypeValue must be a JSON object string whose payType key holds an array of
                // ints, for example {"payType":[1,2]}. convertPayList turns each int into a
                // PayType.
                JSONObject jsonObject = new JSONObject(payTypeValue);
                // optJSONArray yields null when the key is absent or is not an array.
                // convertPayList then throws inside its own try and returns an empty list, so pay
                // receives no pay types.
                JSONArray payType = jsonObject.optJSONArray("payType");
                List<PayType> payTypes = convertPayList(payType);
                Yodo1Purchase.pay(activity, payTypes,yodo1UniformProductId);
            } catch (Exception e) {
                // In this overload a failure is only logged, and no message is sent to Unity.
                YLog.d("UnityYodo1Payment", e);
            }
        }
    }

    /**
     * The result comes back through the listener's queryProductInfo, serialized with resulType
     * 2003.
     */
    @Override
    public void requestProductsData(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- requestProductsData ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            Yodo1Purchase.queryProducts(activity);
        }
    }

    /**
     * The id string is passed on unchanged, and the result also arrives through queryProductInfo
     * with resulType 2003.
     */
    @Override
    public void requestProductsDataById(String yodo1UniformProductIds, String gameObjcetName,String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- requestProductsDataById ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            Yodo1Purchase.queryProductsById(activity, yodo1UniformProductIds);
        }
    }

    /**
     * The result arrives through the listener's queryMissOrder with resulType 2005.
     */
    @Override
    public void queryMissOrder(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- queryMissOrder ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (activity != null) {
            Yodo1Purchase.queryMissOrder(activity);
        }
    }

    /**
     * The target fields are left unchanged here, so the sendGoods result (resulType 2013) goes to
     * the target stored by the last request that set them.
     */
    @Override
    public void sendGoods(String[] orderIds) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoods(orderIds);
        }
    }

    /**
     * Wraps the single id in a one-element array for the array-based call.
     */
    @Override
    public void sendGoods(String orderId) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoods(new String[]{orderId});
        }
    }

    /**
     * The result arrives with resulType 2014, again sent to the last stored target.
     */
    @Override
    public void sendGoodsFail(String[] orderIds) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoodsFail(orderIds);
        }
    }

    @Override
    public void sendGoodsFail(String orderId) {
        YLog.i("Yodo1SDK, Unity call Android --- sendGoods ...");
        if (activity != null) {
            Yodo1Purchase.sendGoodsFail(new String[]{orderId});
        }
    }

    @Override
    public String getPayTypeList() {
        YLog.i("Yodo1SDK, Unity call Android --- getPayTypeList ...");
        // Each of the four keys starts at 0 and becomes 1 when a PayType with the same val() is in
        // the list. For example, a list holding wechat and channel gives wechat 1, alipay 0,
        // channel 1, carriers 0.
        JSONObject jsonObject = new JSONObject();
        // The cast needs getPayTypeList to return an ArrayList. It runs outside the try, so a
        // ClassCastException would reach the caller.
        ArrayList<PayType> payTypeList = (ArrayList<PayType>) Yodo1Purchase.getPayTypeList(activity);
        try {
            jsonObject.put("wechat", 0);
            jsonObject.put("alipay", 0);
            jsonObject.put("channel", 0);
            jsonObject.put("carriers", 0);
            for (int idx = 0; idx < payTypeList.size(); idx++) {
                PayType item = payTypeList.get(idx);
                if (item.val() == PayType.wechat.val())
                    jsonObject.put("wechat", 1);
                if (item.val() == PayType.alipay.val())
                    jsonObject.put("alipay", 1);
                if (item.val() == PayType.channel.val())
                    jsonObject.put("channel", 1);
                if (item.val() == PayType.carriers.val())
                    jsonObject.put("carriers", 1);
            }
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return jsonObject.toString();
    }

    /**
     * Takes an explicit pay type code and order id. It checks the live Activity from UnityYodo1SDK
     * rather than the stored copy.
     */
    @Override
    public void purchase(String yodo1UniformProductId, int payTypeValue, String orderId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android Local --- purchase ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            try {
                PayType payType = PayType.channel;
                // Maps the Unity-side code to a PayType: 1 to wechat, 2 to alipay, 4 to carriers,
                // and 8 or any other value to channel. For example, 3 falls to channel.
                switch (payTypeValue) {
                    case 1:
                        payType = PayType.wechat;
                        break;
                    case 2:
                        payType = PayType.alipay;
                        break;
                    case 4:
                        payType = PayType.carriers;
                        break;
                    case 8:
                    default:
                        payType = PayType.channel;
                }
                Yodo1Purchase.pay(UnityYodo1SDK.getActivity(), yodo1UniformProductId, payType, orderId);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure JSON carries the caller's original payTypeValue rather than the
                // mapped PayType. For example, an input of 3 is echoed as 3 even though channel
                // was chosen.
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, this.convertPayResultToJsonStr(0, null, "", payTypeValue));
            }
        }
    }

    /**
     * Same mapping as the purchase above, but it calls discountPay with the price, and the price
     * is also written to the log.
     */
    @Override
    public void purchase(String yodo1UniformProductId, double price, int payTypeValue, String orderId, String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android Local --- discountPurchase ..." + price);
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            try {
                PayType payType = PayType.channel;
                switch (payTypeValue) {
                    case 1:
                        payType = PayType.wechat;
                        break;
                    case 2:
                        payType = PayType.alipay;
                        break;
                    case 4:
                        payType = PayType.carriers;
                        break;
                    case 8:
                    default:
                        payType = PayType.channel;
                }
                Yodo1Purchase.discountPay(UnityYodo1SDK.getActivity(), yodo1UniformProductId, price, payType, orderId);
            } catch (Exception e) {
                e.printStackTrace();
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, this.convertPayResultToJsonStr(0, null, "", payTypeValue));
            }
        }
    }

    /**
     * The result arrives through querySubscriptions and is serialized with resulType 2006.
     */
    @Override
    public void querySubscriptions(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- querySubscriptions ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.querySubscriptions(UnityYodo1SDK.getActivity());
        }
    }

    /**
     * The result arrives through restorePurchased with resulType 2002.
     */
    @Override
    public void restorePurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- restorePurchases ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.restoreProduct(UnityYodo1SDK.getActivity());
        }
    }

    /**
     * The result arrives through inAppVerifyPurchased with resulType 2004.
     */
    @Override
    public void verifyPurchases(String gameObjcetName, String callbackName) {
        YLog.i("Yodo1SDK, Unity call Android --- verifyPurchases ...");
        this.gameObjcetName = gameObjcetName;
        this.callbackName = callbackName;
        if (UnityYodo1SDK.getActivity() != null) {
            Yodo1Purchase.inAppVerify(UnityYodo1SDK.getActivity());
        }
    }
    
    /**
     * Public because both the purchase overloads and the listener call it. It always writes
     * resulType 2001, code, orderId and payType, and adds uniformProductId and extra only when
     * data is non-null. Code 1 passes through unchanged. On a JSONException the method returns an
     * empty string.
     */
    public String convertPayResultToJsonStr(int resultCode, ProductData data, String orderId, int payTypeValue) {
        String str = "";
        // Codes 0 and 2 are swapped for the Unity side
        if (resultCode == 0) {
            resultCode = 2;
        } else if (resultCode == 2) {
            resultCode = 0;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resulType", 2001);
            jsonObject.put("code", resultCode);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payType", payTypeValue);
            if (data != null) {
                jsonObject.put("uniformProductId", data.getProductId());
                // The extras must be a JSON object string. Currency is added into the object
                // parsed from it. Malformed extras throw a JSONException, which makes the whole
                // method return an empty string.
                if (!TextUtils.isEmpty(data.getExtras())) {
                    JSONObject json = new JSONObject(data.getExtras());
                    json.put("currency", data.getCurrency());
                    jsonObject.put("extra", json);
                }
            }
            str = jsonObject.toString();
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return str;
    }

    /**
     * Shared by the product query, restore, missed-order and verify callbacks, which differ only
     * in resultType. A null or empty list returns an empty string before anything is built, so no
     * code is sent even for a failure. The data array of ProductData.getJson() entries is added
     * only when resultCode is 1.
     */
    private static String convertRestoreResultToJsonStr(int resultType, int resultCode, List<ProductData> datas) {
        if (datas == null || datas.size() == 0) {
            return "";
        }
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resulType", resultType);
            jsonObject.put("code", resultCode);
            if (resultCode == 1) {
                JSONArray jsonArray = new JSONArray();
                for (ProductData item : datas) {
                    jsonArray.put(item.getJson());
                }
                jsonObject.put("data", jsonArray);
            }
            str = jsonObject.toString();
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return str;
    }

    /**
     * Each subscription becomes an object built from selected ProductData fields. serverTime is
     * taken from the device clock at the moment of serialization, and only when resultCode is 1.
     */
    private static String convertQuerySubscriptionsToJsonStr(int resultType, int resultCode, List<ProductData> datas) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resulType", resultType);
            jsonObject.put("code", resultCode);
            if (resultCode == 1) {
                JSONArray jsonArray = new JSONArray();
                for (ProductData item : datas) {
                    JSONObject json = new JSONObject();
                    json.put("orderId", item.getOrderId());
                    json.put("uniformProductId", item.getProductId());
                    json.put("channelProductId", item.getChannelFid());
                    json.put("expiresTime", item.getexpiresTime());
                    json.put("purchase_date_ms", item.getPaytime());
                    json.put("autoRenewing", item.isAutoRenewing());
                    jsonArray.put(json);
                }
                jsonObject.put("data", jsonArray);
                jsonObject.put("serverTime", System.currentTimeMillis());
            }
            str = jsonObject.toString();
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return str;
    }

    /**
     * Converts each element through PayType.getEntry in order. An exception, for example from a
     * non-numeric element, stops the loop and returns what was collected so far: [1,"x",2] yields
     * only the entry for 1.
     */
    private static List<PayType> convertPayList(JSONArray payTypeValues) {
        List<PayType> payTypes = new ArrayList<>();
        try {
            for (int i = 0; i < payTypeValues.length(); i++) {
                int payTypeValue = payTypeValues.getInt(i);
                payTypes.add(PayType.getEntry(payTypeValue));
            }
        } catch (Exception e) {
            YLog.d(TAG, e);
        }
        return payTypes;
    }

    /**
     * Used for the sendGoods (2013) and sendGoodsFail (2014) results, with the message placed
     * under the error key.
     */
    private String convertResponseStatusToJsonStr(int resultType, int resultCode, String resultMsg) {
        String str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("resulType", resultType);
            jsonObject.put("code", resultCode);
            jsonObject.put("error", resultMsg);
            str = jsonObject.toString();
        } catch (JSONException e) {
            YLog.d(TAG, e);
        }
        return str;
    }

    private void init() {
        // Registers one listener for all purchase-related results. Each callback serializes with
        // the matching helper and sends to the target fields as they stand when the result
        // arrives.
        Yodo1Purchase.setListener(activity, new Yodo1PurchaseListener() {

            @Override
            public void purchased(int resultCode, String orderId, ProductData data, PayType payType) {
                // When the SDK reports no PayType, 3 is sent as the payType value, the same value
                // the first two purchase overloads use on failure.
                String jsonStr = convertPayResultToJsonStr(resultCode, data, orderId, payType != null ? payType.val() : 3);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, jsonStr);
            }

            @Override
            public void queryProductInfo(int resultCode, List<ProductData> productDatas) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(2003, resultCode, productDatas));
            }

            @Override
            public void restorePurchased(int resultCode, List<ProductData> data) {
                String jsonStr = convertRestoreResultToJsonStr(2002, resultCode, data);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, jsonStr);
            }

            @Override
            public void queryMissOrder(int resultCode, List<ProductData> data) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(2005, resultCode, data));
            }

            @Override
            public void inAppVerifyPurchased(int resultCode, List<ProductData> data) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(2004, resultCode, data));
            }

            @Override
            public void querySubscriptions(int resultCode, long serverTime, List<ProductData> data) {
                String jsonStr = convertQuerySubscriptionsToJsonStr(2006, resultCode, data);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, jsonStr);
            }

            @Override
            public void sendGoods(int resultCode, String message) {
                String jsonStr = convertResponseStatusToJsonStr(2013, resultCode, message);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, jsonStr);

            }

            @Override
            public void sendGoodsFail(int resultCode, String message) {
                String jsonStr = convertResponseStatusToJsonStr(2014, resultCode, message);
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, jsonStr);
            }

        });

    }

}
