/*
 * Remembers when the notice last showed and, on each back press the owning activity forwards here,
 * picks toast or finish.
 */
package com.gun0912.line;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * The first back shows a notice; a second back while the notice shows (2 seconds) finishes the
 * activity.
 */
public class BackPressCloseHandler {

    private static final long NOTICE_TIME = 2000;

    private final Activity activity;
    /**
     * Set one window back so even a first press with uptime under 2000 ms shows the notice.
     */
    private long backKeyPressedTime = -NOTICE_TIME;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Strictly greater: with a notice at 5000, a press at 7000 finishes, one at 7001 shows a
        // new notice.
        if (now > backKeyPressedTime + NOTICE_TIME) {
            backKeyPressedTime = now;
            Toast.makeText(activity, R.string.back_press_close, Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }

}
