/*
 * Runs the SDK's HTTP calls away from the main thread and answers on it. Both get and post go
 * through request, which resolves the address with getUrl and queues the call on one lazily made
 * single-thread executor, so requests run one at a time in the order they were made. The worker
 * hands the status and body to deliver, which posts onSuccess for a 2xx status and onFailure
 * otherwise onto the main looper. initHttp loads the config that getUrl reads server_url from.
 */
package com.drateno.android.ops.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one HTTP client. A path that starts with "/" goes to the backend named by the basic
 * config's server_url; a full http(s) address is used as it is. Requests run on a worker thread
 * and answer on the main looper.
 */
public class Yodo1HttpManage {
    private static final String TAG = "[Yodo1HttpManage] ";
    private static Yodo1HttpManage instance;
    private ExecutorService executor;
    /**
     * Bound to the main looper when the instance is built, so listener callbacks run on the main
     * thread whichever thread called get or post.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private String logTag = YLog.getTAG();

    public interface Yodo1HttpListener {
        void onSuccess(String response);

        /** code is the HTTP status, or -1 when the server could not be reached. */
        void onFailure(int code, String message);
    }

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized Yodo1HttpManage getInstance() {
        if (instance == null) {
            instance = new Yodo1HttpManage();
        }
        return instance;
    }

    /** Loads the basic config that holds the backend address. */
    public void initHttp(Context context) {
        Yodo1PropertiesUtils.getInstance().initProperties(context.getApplicationContext());
    }

    public void debug(boolean debug, String tag) {
        this.debug = debug;
        this.logTag = tag;
    }

    public void onDestroy() {
        synchronized (this) {
            // shutdown lets requests already queued finish, and clearing the field makes
            // executor() build a fresh executor for any later request.
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    public static String getUrl(String path) {
        // path must not be null. A relative path is appended as given, with no slash added or
        // removed.
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return Yodo1PropertiesUtils.getInstance().getBasicConfigValue("server_url") + path;
    }

    public void get(String path, Yodo1HttpListener listener) {
        request("GET", path, null, listener);
    }

    /** Posts the body as JSON. */
    public void post(String path, String body, Yodo1HttpListener listener) {
        request("POST", path, body, listener);
    }

    /**
     * Uses the same lock as the block in onDestroy, so a request never picks up an executor while
     * it is being cleared.
     */
    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    private void request(final String method, final String path, final String body, final Yodo1HttpListener listener) {
        final String url = getUrl(path);
        if (debug) YLog.d(logTag, TAG + method + " " + url + (body == null ? "" : " " + body));
        executor().execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the call throws before getResponseCode returns, which deliver
                // turns into onFailure(-1, message).
                int code = -1;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(body.getBytes("UTF-8"));
                        }
                    }
                    code = conn.getResponseCode();
                    // A status of 400 or above carries its body in the error stream, because
                    // getInputStream throws for such a status. This lets the server's error text
                    // reach onFailure.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    text = read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null on.
                    text = String.valueOf(e.getMessage());
                }
                deliver(listener, code, text);
            }
        });
    }

    private void deliver(final Yodo1HttpListener listener, final int code, final String text) {
        if (debug) YLog.d(logTag, TAG + "answer " + code + " " + text);
        // With no listener the answer is only logged.
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code >= 200 && code < 300) {
                    listener.onSuccess(text);
                } else {
                    listener.onFailure(code, text);
                }
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
