/*
 * Declares the store calls the Unity side makes; the calls that answer name a Unity object and
 * callback method. purchase has five overloads, which differ in whether they add a price, a pay
 * type (as a String or an int) and an order id.
 */
package com.drateno.bridge.interfaces;

/** The calls Unity makes on UnityYodo1Payment. */
public interface Yodo1PaymentInterface {
    void purchase(String yodo1UniformProductId, String gameObjcetName, String callbackName);
    void purchase(String yodo1UniformProductId,double price, String gameObjcetName, String callbackName);
    void purchase(String payTypeValue, String yodo1UniformProductId, String gameObjcetName, String callbackName);
    void requestProductsData(String gameObjcetName, String callbackName);
    void requestProductsDataById(String yodo1UniformProductIds, String gameObjcetName,String callbackName);
    void queryMissOrder(String gameObjcetName, String callbackName);
    /**
     * sendGoods and sendGoodsFail each take either one order id or an array of them, and take no
     * callback.
     */
    void sendGoods(String[] orderIds);
    void sendGoods(String orderId);
    void sendGoodsFail(String[] orderIds);
    void sendGoodsFail(String orderId);
    String getPayTypeList();
    void purchase(String yodo1UniformProductId, int payTypeValue, String orderId, String gameObjcetName, String callbackName);
    void purchase(String yodo1UniformProductId, double price, int payTypeValue, String orderId, String gameObjcetName, String callbackName);
    void querySubscriptions(String gameObjcetName, String callbackName);
    void restorePurchases(String gameObjcetName, String callbackName);
    void verifyPurchases(String gameObjcetName, String callbackName);
}
