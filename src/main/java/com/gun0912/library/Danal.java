/*
 * Builds one Google Analytics event from category, action and label and sends it on
 * BaseApplication's shared static tracker, skipping the send whenever BaseApplication.DEBUG is
 * true.
 */
package com.gun0912.library;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Sends analytics events on the application's tracker. Debuggable builds have no tracker and send
 * nothing.
 */
public class Danal {

    public static void anal(Context context, String category, String action, String label) {
        if (!BaseApplication.DEBUG) {
            BaseApplication.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build());
        }
    }

}
