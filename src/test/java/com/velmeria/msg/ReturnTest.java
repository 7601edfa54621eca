/*
 * Robolectric tests of what happens when the main screen is left with the home key and then
 * resumed. A home press sends the app back through the splash screen to a rating panel, while a
 * copy opened from the ongoing notification just stays put. homeKey simulates the system broadcast
 * and checks the static flag MainActivity.haveTouchHome. rate drives the whole path from home
 * press to rating and returns the new main activity. Because the flag is static and shared, it is
 * cleared after each test.
 */
package com.velmeria.msg;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.velmeria.msg.act.MainActivity;
import com.velmeria.msg.act.SplashActivity;
import com.velmeria.msg.all.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReturnTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Grants the storage permission before each test, so setup runs with it already held.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * haveTouchHome is static and outlives the activity, so without this reset a set flag would
     * carry into the next test.
     */
    @After
    public void reset() {
        MainActivity.haveTouchHome = false;
    }

    private void homeKey(ActivityController<MainActivity> c) {
        // ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" is what Android broadcasts on a home
        // press; idling the main looper delivers it before the flag is checked.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        assertTrue(MainActivity.haveTouchHome);
        // Pausing then resuming mimics leaving and coming back; the splash start checked in rate
        // only shows up after this resume.
        c.pause().resume();
    }

    private MainActivity rate(ActivityController<MainActivity> c, int stars) {
        homeKey(c);
        Intent toSplash = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        // The trip through splash must be marked with comefromhome=true, and the old main activity
        // must be finishing.
        assertTrue(toSplash.getBooleanExtra("comefromhome", false) && c.get().isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // Runs 3 seconds of virtual time so the splash screen's delayed hand-off to main fires.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertTrue(toMain.getBooleanExtra("comefromhome", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Lets 500 ms pass so the rating panel llGrade has become visible before it is used.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llGrade).getVisibility());
        ((RatingBar) main.findViewById(R.id.rating_bar)).setRating(stars);
        main.findViewById(R.id.btToPlay).performClick();
        assertEquals("Thanks for your rating.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.llGrade).getVisibility());
        return main;
    }

    @Test
    public void homeKeyReturnsThroughSplashToRatingPanel() {
        Uri market = Uri.parse("market://details?id=" + context.getPackageName());
        // Registers a handler for the market VIEW intent so that it resolves in the package
        // manager.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market),
                ShadowResolveInfo.newResolveInfo("Store", "store.app", "store.app.Details"));
        MainActivity low = rate(Robolectric.buildActivity(MainActivity.class).setup(), 2);
        // A 2-star rating starts no activity.
        assertNull(shadowOf(low).getNextStartedActivity());

        MainActivity high = rate(Robolectric.buildActivity(MainActivity.class).setup(), 4);
        // A 4-star rating opens the app's own market page through ACTION_VIEW.
        Intent store = shadowOf(high).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(market, store.getData());
    }

    @Test
    public void notificationReopensMainWithoutSplash() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Notification id 1 is posted during main setup and must carry FLAG_ONGOING_EVENT.
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The PendingIntent's saved intent targets MainActivity and tags the launch with
        // from=notification.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification", tap.getStringExtra("from"));

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, tap).setup();
        // When opened from the notification, a home press still sets the flag, but nothing is
        // started and main is not finished.
        homeKey(c);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertFalse(c.get().isFinishing());
    }
}
