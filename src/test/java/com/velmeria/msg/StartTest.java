/*
 * Checks cold start: the launcher entry, found through the package manager rather than by name,
 * hands off to MainActivity, which opens with three bottom tabs and HomeFragment in the main
 * frame.
 */
package com.velmeria.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velmeria.msg.act.MainActivity;
import com.velmeria.msg.all.R;
import com.velmeria.msg.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLeadsToMainWithThreeTabs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is loaded by the name found in the launch intent and cast to
        // Activity, so the test follows whatever the manifest declares.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Three seconds of virtual time let the launcher screen's delayed start of main run; after
        // that it must be finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        // The bottom navigation menu must hold exactly 3 items.
        assertEquals(3, nav.getMenu().size());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_framelayout) instanceof HomeFragment);
    }
}
