/*
 * Base activity that reports its start and stop to analytics while the package is not debuggable,
 * so screen tracking follows the activity lifecycle.
 */
package com.gun0912.library;

import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;

public class LibraryActivity extends AppCompatActivity {

	@Override
    protected void onStart() {
        super.onStart();
        // DEBUG is static, so this read does not depend on the returned instance.
        if (!BaseApplication.getInstance().DEBUG) {
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (!BaseApplication.getInstance().DEBUG) {
            GoogleAnalytics.getInstance(this).reportActivityStop(this);
        }
    }

    /**
     * Forwards to Danal.anal with this activity as the first argument.
     */
    protected void anal(String category, String action, String label) {
        Danal.anal(this, category, action, label);
    }


}
