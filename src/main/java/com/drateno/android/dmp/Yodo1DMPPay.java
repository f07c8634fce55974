/*
 * A plain holder for one real-money charge, with a getter and setter per field and no checks. Each
 * field keeps its default (null, 0 or 0.0) until it is set, and the analytics adapters read
 * whatever the caller filled in.
 */
package com.drateno.android.dmp;

/**
 * One charge (a real-money purchase) as handed to each analytics adapter.
 */
public class Yodo1DMPPay {
    private String orderId;
    /**
     * A number that names the payment route; nothing here limits it to a fixed set of values.
     */
    private int payChannel;
    private String productName;
    private double productPrice;
    private double coin;
    private String currencyType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getCoin() {
        return coin;
    }

    public void setCoin(double coin) {
        this.coin = coin;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
