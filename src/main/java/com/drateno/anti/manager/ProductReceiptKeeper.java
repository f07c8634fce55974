/*
 * Writes a receipt, as its JSON text, into the store under the account's uid; a receipt that can't
 * be turned into JSON or stored is only logged, and the caller is not told.
 */
package com.drateno.anti.manager;

import com.drateno.anti.db.sql.AntiUserSQLFunction;
import com.drateno.anti.entity.Yodo1ProductReceipt;
import com.drateno.sdk.kit.YLog;

/** Keeps an account's receipts that could not be reported. */
public class ProductReceiptKeeper {
    private final String mUid;

    public ProductReceiptKeeper(String uid) {
        mUid = uid;
    }

    public void saveReceipt(Yodo1ProductReceipt receipt) {
        try {
            AntiUserSQLFunction.saveProductReceipt(mUid, receipt.toJSONObject().toString());
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction] [ProductReceiptKeeper] saveReceipt error", e);
        }
    }
}
