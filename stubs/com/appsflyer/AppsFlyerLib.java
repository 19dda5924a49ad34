// Stand-in for the AppsFlyer SDK: init, start and a per-install id.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps settings in memory and contacts no server, unlike the real SDK; the install id is a random
 * UUID stored in the app's shared preferences, and start sets the started flag only when a
 * non-empty key is passed or was set by init.
 */
public class AppsFlyerLib {
    private static final String PREFS_NAME = "appsflyer_standin";
    private static final String UID_KEY = "uid";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;
    private boolean collectImei;
    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uid = prefs.getString(UID_KEY, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(UID_KEY, uid).commit();
        }
        return uid;
    }

    public synchronized void start(Application application, String devKey) {
        // Starting needs a key; without one nothing changes.
        if (devKey != null && !devKey.isEmpty()) {
            this.devKey = devKey;
            started = true;
        }
    }

    public synchronized void start(Application application) {
        start(application, devKey);
    }

    public synchronized void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    // Test hooks.

    public synchronized String getDevKey() {
        return devKey;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized String getCustomerUserId() {
        return customerUserId;
    }

    public synchronized boolean isCollectingIMEI() {
        return collectImei;
    }

    public synchronized AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }
}
