/*
 * Plain holder of a purchase report. toJSONObject copies its four fields under the same names.
 * Money is an int count of cents, for example 600 for 6.00 in the given currency.
 */
package com.drateno.anti.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase the game reports to the anti-addiction system; money is in cents. */
public class Yodo1ProductReceipt {
    private String orderId;
    private String productId;
    private int money;
    private String currency;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * JSONObject.put with a null value leaves that key out, so a receipt with no orderId yields
     * JSON without "orderId". money is always written, and is 0 when never set.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("productId", productId);
        json.put("money", money);
        json.put("currency", currency);
        return json;
    }
}
