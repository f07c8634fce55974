package com.drateno.android.dmp;

/**
 * The player account handed to each analytics adapter on login.
 */
public class Yodo1DMPAccount {
    /**
     * Null until setAccountId is called; nothing here checks the id.
     */
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
