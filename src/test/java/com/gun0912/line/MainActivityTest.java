/*
 * Exercises MainActivity under Robolectric through its views and the intents it starts. launch()
 * builds a resumed activity and can fake the messenger as installed by adding its package to the
 * shadow package manager; sent() takes the next started activity and checks it is an ACTION_SEND
 * of the given type aimed at that package. Ads come from the stub SDK, whose loads land only when
 * the main looper idles. Media picking is driven by feeding results back with receiveResult,
 * including into a recreated activity.
 */
package com.gun0912.line;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gun0912.library.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch(boolean messengerInstalled) {
        // setup() runs create, start, resume and visible before the package is added, so these
        // tests count on the installed check happening when a button is clicked, not at launch.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (messengerInstalled) {
            PackageInfo info = new PackageInfo();
            info.packageName = MainActivity.LINE_PAKAGE_NAME;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        return activity;
    }

    private static Intent sent(MainActivity activity, String type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next one, and null once none is left.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(type, intent.getType());
        assertEquals(MainActivity.LINE_PAKAGE_NAME, intent.getPackage());
        return intent;
    }

    /** Prints what the screen holds: the README's start command runs the start test. */
    private static void print(View view, String indent) {
        // One line per view: class name, resource entry name when the ID is positive, quoted text
        // for TextViews, and (gone) for anything not VISIBLE, so INVISIBLE also prints as gone.
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.getVisibility() == View.VISIBLE ? "" : " (gone)"));
        // Depth-first, two spaces deeper per level; the instanceof check in the condition makes
        // leaf views loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    @Test
    public void start() {
        MainActivity activity = launch(false);
        // android.R.id.content is the window's container that holds the activity's layout.
        print(activity.findViewById(android.R.id.content), "");
        // Robolectric picks TestCustomApplication by its Test prefix, and getInstance must hand
        // out that same object.
        assertSame(activity.getApplication(), BaseApplication.getInstance());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Hidden under the default locale; promotionShowsInKorean checks the ko case.
        assertEquals(View.GONE, activity.btn_promotion.getVisibility());
        assertTrue(activity.chathistory_message_edit.isShown() && activity.chathistory_attach_button_image.isShown());
    }

    @Test
    @Config(qualifiers = "ko")
    public void promotionShowsInKorean() {
        // Only under the ko qualifier is the promotion button VISIBLE.
        assertEquals(View.VISIBLE, launch(false).btn_promotion.getVisibility());
    }

    @Test
    public void adsShowOnceLoaded() {
        // create() alone: the stub's posted loads have not run yet, so the banner is empty and no
        // interstitial dialog exists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        TextView banner = controller.get().findViewById(R.id.adview_admob);
        assertEquals("", banner.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // Runs the posted loads: the banner gets its word and the interstitial listener fires,
        // after which a showing dialog is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendText() {
        MainActivity activity = launch(true);
        TextView send = activity.chathistory_send_button_text;
        // Clickability and text color are checked as one string so a failure shows both; with
        // empty input the button is not clickable and gray.
        assertEquals("false " + Color.GRAY, send.isClickable() + " " + send.getCurrentTextColor());

        activity.chathistory_message_edit.setText("hello");
        assertEquals("true " + Color.WHITE, send.isClickable() + " " + send.getCurrentTextColor());

        send.performClick();
        assertEquals("hello", sent(activity, "text/plain").getStringExtra(Intent.EXTRA_TEXT));
        // After sending, the input is cleared, which turns the button back off.
        assertEquals("", activity.chathistory_message_edit.getText().toString());
        assertEquals("false " + Color.GRAY, send.isClickable() + " " + send.getCurrentTextColor());
    }

    @Test
    public void missingMessengerOpensStore() {
        MainActivity activity = launch(false);
        activity.chathistory_message_edit.setText("hello");
        // With the messenger missing, both buttons must open the store instead of sending or
        // opening the picker, starting exactly one activity each.
        for (View button : new View[]{activity.chathistory_send_button_text, activity.chathistory_attach_button_image}) {
            button.performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=" + MainActivity.LINE_PAKAGE_NAME, intent.getDataString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The attach dialog is never created on this path.
        assertNull(activity.dialog);
    }

    @Test
    public void pickAndSendMedia() {
        MainActivity activity = launch(true);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // One row per request code: the type of the pick intent, then the type expected on the
        // send intent.
        String[][] types = {{MediaStore.Images.Media.CONTENT_TYPE, "image/png"}, {"vnd.android.cursor.dir/video", "video/3gpp"}};
        // Request 1 picks a picture, request 2 a video.
        for (int request = 1; request <= 2; request++) {
            activity.chathistory_attach_button_image.performClick();
            assertTrue(activity.dialog.isShowing());
            (request == 1 ? activity.img_picture : activity.img_video).performClick();
            // The result comes back under the request code that the pick was started with.
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            assertEquals(types[request - 1][0], pick.getType());

            // A cancelled result sends nothing and leaves the dialog open.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.dialog.isShowing());

            // An OK result sends the picked URI as the stream and closes the dialog.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            assertEquals(picked, sent(activity, types[request - 1][1]).getParcelableExtra(Intent.EXTRA_STREAM));
            assertFalse(activity.dialog.isShowing());
        }

        // The activity is recreated while the picker is open: the new one still sends the pick.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().chathistory_attach_button_image.performClick();
        controller.get().img_picture.performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivity();
        // recreate() destroys the first activity and builds a new one; receiveResult finds the
        // request code the pick was started with, and the new instance must turn it into an image
        // send.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, sent(activity, "image/png").getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backTwiceToLeave() {
        MainActivity activity = launch(false);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.back_press_close), ShadowToast.getTextOfLatestToast());

        // 2500 ms is past the 2000 ms window, so this press counts as a first one again and shows
        // a second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // No time has passed since the last notice, so this press is inside the window and
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

}
