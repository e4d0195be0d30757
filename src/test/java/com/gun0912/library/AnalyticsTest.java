/*
 * Checks under Robolectric that analytics hits leave the app only when it is not debuggable. Both
 * tests go through hits(), which runs MainActivity, fires one event and then reads the GAv4 debug
 * log for hit-delivery lines instead of watching a network. The plain run expects a MainActivity
 * screen view and then the event, in that order. The debuggable run swaps in DebuggableApplication
 * and expects no hits.
 */
package com.gun0912.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.gun0912.line.MainActivity;
import com.gun0912.line.TestCustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** The same app, built debuggable. */
    public static class DebuggableApplication extends TestCustomApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so the application starts already marked debuggable; the
            // test then expects BaseApplication.DEBUG to be true.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName())
                    .applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            super.onCreate();
        }
    }

    /** Starts, sends an event and stops; returns the hits that Google Analytics logs it was handed. */
    private static List<String> hits(int expected) throws InterruptedException {
        // Lets GAv4 debug lines into ShadowLog, where the hit lines are read from below.
        ShadowLog.setLoggable("GAv4", Log.DEBUG);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().anal("category", "action", "label");
        controller.pause().stop();
        List<String> hits = new ArrayList<>();
        // Polls up to 100 rounds of 50 ms, about 5 s, since delivery is not immediate; the list is
        // rebuilt from the whole log each round, so no hit is counted twice.
        for (int i = 0; i < 100 && hits.size() < expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            hits.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
                if (item.msg.startsWith("Hit delivery requested")) {
                    hits.add(item.msg);
                }
            }
        }
        return hits;
    }

    @Test
    public void notDebuggableReportsToAnalytics() throws InterruptedException {
        assertFalse(BaseApplication.DEBUG);
        assertNotNull(BaseApplication.tracker);
        List<String> hits = hits(2);
        assertEquals(2, hits.size());
        assertTrue(hits.get(0), hits.get(0).contains("cd=com.gun0912.line.MainActivity") && hits.get(0).contains("t=screenview"));
        assertTrue(hits.get(1), hits.get(1).contains("ea=action, ec=category, el=label") && hits.get(1).contains("t=event"));
    }

    @Test
    @Config(application = DebuggableApplication.class)
    public void debuggableReportsNothing() throws InterruptedException {
        assertTrue(BaseApplication.DEBUG);
        // Waits the full 5 s for one hit that must never arrive, then expects an empty list.
        assertEquals(0, hits(1).size());
    }

}
