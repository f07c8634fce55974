package com.drateno.anti.callback;

/** Whether a purchase is allowed, with the message to show when it is not. */
public interface Yodo1VerifyPurchaseCallback {
    /**
     * When allow is false, show errorMsg and do not start the purchase.
     */
    void onResult(boolean allow, String errorMsg);
}
