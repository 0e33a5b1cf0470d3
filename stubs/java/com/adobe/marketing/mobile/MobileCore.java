/*
 * Stand-in for the marketing SDK's core (com.adobe.marketing.mobile.MobileCore), which no registry
 * serves: only the members the app calls. Nothing goes over the network; each call is recorded in
 * the stand-in's state and written to the log under the tag "MobileCore" at the set log level.
 */
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Keeps each setting in a static field, appends lifecycle and track calls to trackedHits, and logs
 * a message only when its level is at or above the set one; configureWithAppID only keeps the id,
 * where the SDK fetches that app's remote configuration.
 */
public final class MobileCore {
    private static final String TAG = "MobileCore";

    private static Application application;
    private static String appId;
    private static int smallIconResourceId;
    private static int largeIconResourceId;
    private static String advertisingIdentifier;
    private static LoggingMode logLevel = LoggingMode.ERROR;
    private static boolean lifecycleRunning;
    private static final List<String> trackedHits = Collections.synchronizedList(new ArrayList<>());

    private MobileCore() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void configureWithAppID(String id) {
        appId = id;
        log(LoggingMode.DEBUG, "configured with app id " + id);
    }

    public static void setSmallIconResourceID(int resourceId) {
        smallIconResourceId = resourceId;
    }

    public static void setLargeIconResourceID(int resourceId) {
        largeIconResourceId = resourceId;
    }

    public static void setLogLevel(LoggingMode mode) {
        logLevel = mode;
    }

    public static void registerExtensions(List<Class<? extends Extension>> extensions,
                                          AdobeCallback<?> completionCallback) {
        int count = 0;
        for (Class<? extends Extension> extension : extensions) {
            if (extension != null) {
                count = Extension.register(extension);
            }
        }
        // count is the size of the whole registered set, so extensions from earlier calls are
        // counted too.
        log(LoggingMode.DEBUG, "registered " + count + " extensions");
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        lifecycleRunning = true;
        record("lifecycleStart", additionalContextData);
    }

    public static void lifecyclePause() {
        lifecycleRunning = false;
        record("lifecyclePause", null);
    }

    public static void setAdvertisingIdentifier(String advertisingId) {
        advertisingIdentifier = advertisingId;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        record("action " + action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        record("state " + state, contextData);
    }

    private static void record(String hit, Map<String, String> contextData) {
        String entry = contextData == null ? hit : hit + " " + contextData;
        trackedHits.add(entry);
        log(LoggingMode.DEBUG, entry);
    }

    private static void log(LoggingMode level, String message) {
        if (level.ordinal() <= logLevel.ordinal()) {
            Log.println(level == LoggingMode.ERROR ? Log.ERROR : level == LoggingMode.WARNING ? Log.WARN : Log.DEBUG,
                    TAG, message);
        }
    }
}
