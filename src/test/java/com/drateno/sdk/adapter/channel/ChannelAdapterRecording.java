/*
 * Test channel that appends the name of each application and activity lifecycle hook it receives
 * to one static list. A test can then compare the list with the expected order of calls.
 */
package com.drateno.sdk.adapter.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.sdk.adapter.ChannelAdapterAccountBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterPayBase;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

import java.util.ArrayList;
import java.util.List;

/** A test channel that records the lifecycle calls it hears. */
public class ChannelAdapterRecording extends ChannelAdapterBase {
    /**
     * Static and shared by every instance, and never cleared here, so each test must clear it
     * before relying on its contents.
     */
    public static final List<String> calls = new ArrayList<>();

    @Override
    public String getChannelCode() {
        return "Recording";
    }

    @Override
    public ChannelAdapterAccountBase getAccountAdapter() {
        return null;
    }

    @Override
    public ChannelAdapterPayBase getPayAdapter() {
        return null;
    }

    @Override
    public void exit(Activity activity, ChannelSDKCallback callback) {
    }

    @Override
    public void onCreateApplication(Application application) {
        calls.add("onCreateApplication");
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        calls.add("onConfigurationChanged");
    }

    @Override
    public void onTrimMemoryApplication(Application application, int level) {
        // The trim level is appended so a test can check the value that was passed on.
        calls.add("onTrimMemoryApplication " + level);
    }

    @Override
    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code is recorded, not the result code or intent.
        calls.add("onActivityResult " + requestCode);
    }
}
