// Stand-in for AppsFlyer's AppsFlyerLib (af-android-sdk doesn't run under Robolectric, see README): an
// attribution service is not rebuilt, so it keeps the settings the app gives it, logs events locally and sends
// nothing; no attribution service calls the conversion listener (a test may, through getConversionListener).
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean debugLog;
    private String oneLinkId;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        return this;
    }

    /** The listener the app gave init, where attribution would arrive. */
    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public void start(Context context) {
        if (debugLog) Log.d(TAG, "start");
    }

    public void setDebugLog(boolean shouldEnable) {
        debugLog = shouldEnable;
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    /** Read by the ShareInviteHelper stand-in. */
    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void setCustomerUserId(String id) {
        if (debugLog) Log.d(TAG, "customer user id " + id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (debugLog) Log.d(TAG, eventName + " " + eventValues);
    }

    public void updateServerUninstallToken(Context context, String token) {
        if (debugLog) Log.d(TAG, "uninstall token updated");
    }
}
