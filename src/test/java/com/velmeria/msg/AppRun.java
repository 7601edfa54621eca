/*
 * Starts ContentServer and sets the applist.url, gamelist.url and content.url system properties to
 * its addresses. It then builds whatever activity the package's launch intent names and advances
 * three seconds of looper time so the splash hands over. MainActivity is built from the intent the
 * splash started. The test then switches the bottom navigation to each tab, lets background loads
 * settle between steps, and prints the visible non-empty texts of each window.
 */
package com.velmeria.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velmeria.msg.act.MainActivity;
import com.velmeria.msg.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): launches the launcher activity under Robolectric, with the stub
 * server running, and prints what each screen it reaches shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        System.setProperty("applist.url", server.base() + "/applist");
        System.setProperty("gamelist.url", server.base() + "/games");
        System.setProperty("content.url", server.base() + "/content");
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the package rather than named in code, so the run
        // starts where a real launch would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print("Splash", splash);
        // Three seconds covers the splash delay, after which the splash has called startActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent is passed on, so MainActivity sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        print("Home", main);
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        settle();
        print("Games", main);
        nav.setSelectedItemId(R.id.navigation_notifications);
        settle();
        print("News", main);
        // The server is stopped only on the normal path; an exception above leaves it running.
        server.stop();
    }

    /**
     * Twenty rounds of 250 ms looper time with 50 ms real sleeps give about 5 s of looper clock
     * and 1 s of wall time. This lets worker threads post their results.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static void print(String screen, Activity activity) {
        StringBuilder out = new StringBuilder("== " + screen + " (" + activity.getClass().getSimpleName() + ")\n");
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void texts(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed and not descended into; Button and EditText also count
        // as TextViews here.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
