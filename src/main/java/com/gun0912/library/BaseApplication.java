/*
 * Keeps a process-wide singleton of the application and decides at startup whether analytics runs.
 * onCreate stores the instance, reads the package's debuggable flag into the static DEBUG, and
 * builds the static analytics and tracker only when the package is not debuggable. Activities read
 * DEBUG through getInstance, so they rely on onCreate having run first.
 */
package com.gun0912.library;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public abstract class BaseApplication extends MultiDexApplication {

    /**
     * Subclasses supply the tracking ID; it is read only when the package is not debuggable.
     */
    abstract public String getGoogleAnalyticsID();

    public static boolean DEBUG = false;


    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    public static BaseApplication appInstance;


    public static BaseApplication getInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // The library's BuildConfig.DEBUG reports false here, so the package's debuggable flag decides.
        Log.d("selphone", "BuildConfig.DEBUG: " + BuildConfig.DEBUG);
        // DEBUG must be set before the branch below and before any activity starts, since
        // activities check it to decide whether to report to analytics.
        DEBUG = isDebuggable(this);
        if (!DEBUG) {
            setGoogleAnalytics();
        }

    }

    private void setGoogleAnalytics() {
        // GA setting
        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and sent every 1800 seconds, that is 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(this.getGoogleAnalyticsID());
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);


    }

    private boolean isDebuggable(Context ctx) {
        boolean debuggable = false;

        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            // The debuggable bit is tested with a mask, so other bits in flags do not affect the
            // result.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            /* debuggable variable will remain false */
        }

        return debuggable;
    }


    @Override
    public void onTerminate() {
        // Cleared so getInstance returns null once the application is torn down.
        appInstance = null;
        super.onTerminate();
    }

}
