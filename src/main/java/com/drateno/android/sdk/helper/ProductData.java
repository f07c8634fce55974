package com.drateno.android.sdk.helper;

import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product of the store, or a purchase of one: the game's uniform product id, the channel's own
 * id, the price and text, and for a purchase the order, its time and the subscription's end.
 */
public class ProductData {
    /**
     * Text fields start as "" and numbers as 0. A setter given null removes that key from getJson,
     * since JSONObject.put drops a key whose value is null.
     */
    private String productId = "";
    private String channelFid = "";
    private String productName = "";
    private String description = "";
    private double price;
    private String priceDisplay = "";
    private String currency = "";
    private String extras = "";
    /**
     * orderId, paytime, expiresTime and autoRenewing only matter for a purchase; for a store
     * product they stay "", 0 or false.
     */
    private String orderId = "";
    private long paytime;
    private long expiresTime;
    private boolean autoRenewing;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDisplay(String priceDisplay) {
        this.priceDisplay = priceDisplay;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The game's extra data for the order, a JSON object as text, or "". */
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /** When the purchase was paid, in milliseconds. */
    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    /** When the subscription ends, in milliseconds. */
    public long getexpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    /** The product as Unity reads it in the product, restore, verify and missing-order answers. */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            // uniformProductId carries productId, and channelProductId carries channelFid.
            json.put("uniformProductId", productId);
            json.put("channelProductId", channelFid);
            json.put("productName", productName);
            json.put("description", description);
            // Written as a number; priceDisplay carries the text shown to the player.
            json.put("productPrice", price);
            json.put("priceDisplay", priceDisplay);
            json.put("currency", currency);
            // extras, paytime, expiresTime and autoRenewing are not part of this JSON.
            json.put("orderId", orderId);
        } catch (JSONException e) {
            YLog.d("[ProductData] getJson", e);
        }
        return json;
    }
}
