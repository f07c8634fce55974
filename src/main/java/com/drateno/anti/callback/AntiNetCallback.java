package com.drateno.anti.callback;

/** The answer of an anti-addiction request: code 200 with the answer's text, or the failure's code and message. */
public interface AntiNetCallback {
    /**
     * Any code other than 200 means failure, and content then holds the failure's message.
     */
    void onResult(int code, String content);
}
