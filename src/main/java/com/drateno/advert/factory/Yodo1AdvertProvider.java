/*
 * Uses a content provider's onCreate, which the platform runs at application start before any
 * activity, as the SDK's startup hook. The query, insert, update, delete and getType methods do
 * nothing and return null or 0. Startup turns on debug logging from a manifest flag or a marker
 * file, initializes analytics, and registers an AdvertActivityObserver on the Application. In the
 * app's main process, and only when online config data is already stored, it also builds the
 * advert adapters, gives each one its onCreateApplication call, logs its SDK version, and then
 * initializes AdvertHelper.
 */
package com.drateno.advert.factory;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.analytics.AnalyticsSession;
import com.drateno.advert.helper.AdvertHelper;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YFileUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1CommonUtils;

import java.util.Map;

public class Yodo1AdvertProvider extends ContentProvider {
    private AdvertActivityObserver activityObserver;


    /**
     * Any observer this instance registered earlier is removed before the new one is added, so at
     * most one of its observers receives callbacks.
     */
    private void registerActivityObserver(Application application) {
        if (activityObserver != null) {
            application.unregisterActivityLifecycleCallbacks(activityObserver);
        }

        activityObserver = new AdvertActivityObserver();
        application.registerActivityLifecycleCallbacks(activityObserver);

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        YLog.d("[Yodo1AdvertProvider] onCreate");

        boolean openLog = false;

        //Open the debugging log.
        // Accept configuration "Y_SDK_LOG", set it to "true" to open the debugging log.
        String enableLog = Yodo1CommonUtils.getMetedataStr(getContext(), "Y_SDK_LOG");

        // The metadata value must be exactly "true". Any other value falls through to the
        // marker-file check.
        if (!enableLog.equals("true")) {
            // Otherwise a marker file on the SD card can turn the log on
            String content = YFileUtils.readFilesFromSDCard(".yodo1ads");
            // The marker word may appear anywhere in the file's text. A missing or empty file
            // leaves the log off.
            if (!TextUtils.isEmpty(content) && content.contains("openYodo1Log")) {
                openLog = true;
            }
        } else {
            openLog = true;
        }

        if (openLog) {
            YLog.setDebugMode(true);
            YLog.setOnLog(true);
            YLog.v("[Yodo1AdvertProvider] The debug log has been enabled.");
        }

        //Init analytics
        AnalyticsSession.init(getContext());

        // The provider's context is cast to Application. Registering here puts the observer in
        // place before the first activity is created.
        registerActivityObserver((Application) getContext());

        //Get current process name
        String currentProcessName = SysUtils.getProcessName(getContext(), android.os.Process.myPid());

        // Adapters are set up only in the process whose name equals the package name, so other
        // processes of the same app skip them. They also need stored online config, so a first run
        // with none sets up no adapters in this call.
        if (getContext().getPackageName().equals(currentProcessName) && Yodo1OnlineConfig.getInstance().hasData()) {
            Yodo1AdvertAdapterFactory.getInstance().initAdvertAdapters(this.getContext());

            //Call the advert adapters for onCreateApplication
            for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters().entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onCreateApplication((Application) getContext());

                    String advertCode = entry.getValue().getAdvertCode();
                    String sdkVersion = entry.getValue().getSdkVersion();
                    // Falls back to getSDKVesion when getSdkVersion is empty. If both are empty,
                    // the log shows "Not fetched".
                    if (TextUtils.isEmpty(sdkVersion)) {
                        sdkVersion = entry.getValue().getSDKVesion();
                    }
                    YLog.d("[Yodo1AdvertProvider] [" + advertCode + "] Sdk Version: " + (TextUtils.isEmpty(sdkVersion) ? "Not fetched" : sdkVersion));
                }
            }
            AdvertHelper.getInstance().init(getContext());
        }
        // Returns true even when adapter setup was skipped.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
