package com.drateno.android.dmp;

public final class R {
    private R (){};
}
