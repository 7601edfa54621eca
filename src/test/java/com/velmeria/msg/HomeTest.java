/*
 * Robolectric tests of the Home tab against AppDatabase and a shadow package manager. Each test
 * starts from an empty table and one installed package labelled Chat. The tests cover four paths:
 * the grid shows stored apps with label and open count; adding through SearchAppActivity stores
 * the chosen app and shows it after the result; a tap counts the open and then toasts or launches;
 * and long-press removal deletes the row. Database calls run on separate threads through db and
 * call, and Await.until drives the looper while background work finishes.
 */
package com.velmeria.msg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.msg.act.MainActivity;
import com.velmeria.msg.act.SearchAppActivity;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.AppEntity;
import com.velmeria.msg.db.AppDao;
import com.velmeria.msg.db.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PKG = "com.example.chat";
    private Context ctx;
    private AppDao dao;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        dao = AppDatabase.get(ctx).appDao();
        // Every stored row is deleted first, so rows left by earlier tests cannot change cell
        // counts.
        db(() -> {
            for (AppEntity e : dao.getAll()) dao.delete(e);
            return null;
        });
        PackageInfo p = new PackageInfo();
        p.packageName = PKG;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = PKG;
        // loadLabel returns nonLocalizedLabel, which is why the grid shows Chat instead of the
        // stored name.
        p.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(ctx.getPackageManager()).installPackage(p);
    }

    @Test
    public void gridListsKeptAppsWithLabelAndTimes() throws Exception {
        keep(3);
        GridView grid = home(1);
        // The label comes from the package manager, not from the name stored by keep.
        assertEquals("Chat", text(grid.getChildAt(0), R.id.myapp_item_title));
        // keep(3) stores an open count of 3, shown as 3 times.
        assertEquals("3 times", text(grid.getChildAt(0), R.id.myapp_item_times));
    }

    @Test
    public void addStoresSelectedAppAndHomeShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.home_grid);
        main.findViewById(R.id.home_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchAppActivity.class.getName(), started.intent.getComponent().getClassName());

        SearchAppActivity back = Robolectric.buildActivity(SearchAppActivity.class, started.intent).setup().get();
        // Leaving through the back control finishes the search and writes nothing.
        back.findViewById(R.id.appsearch_goback).performClick();
        assertTrue(back.isFinishing());
        assertTrue(db(dao::getAll).isEmpty());

        SearchAppActivity search = Robolectric.buildActivity(SearchAppActivity.class, started.intent).setup().get();
        RecyclerView rv = search.findViewById(R.id.normal_rv);
        // The app list fills asynchronously, so the test waits until rows appear.
        assertTrue(Await.until(() -> rv.getChildCount() > 0));
        View row = null;
        // Other installed apps may be listed, so the row is picked by its name text.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if ("Chat".equals(text(rv.getChildAt(i), R.id.name))) row = rv.getChildAt(i);
        }
        row.findViewById(R.id.rootView).performClick();
        shadowOf(getMainLooper()).idle();
        TextView done = search.findViewById(R.id.done);
        // The done label counts selections: one picked row reads Done(1).
        assertEquals("Done(1)", done.getText().toString());
        done.performClick();
        assertTrue(Await.until(search::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        List<AppEntity> rows = db(dao::getAll);
        assertEquals(1, rows.size());
        assertEquals(PKG, rows.get(0).getPckName());

        // Delivering RESULT_OK to the main activity triggers the Home reload, after which the grid
        // holds the new app.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(Await.until(() -> grid.getChildCount() == 1));
        assertEquals("Chat", text(grid.getChildAt(0), R.id.myapp_item_title));
    }

    @Test
    public void tapCountsOpenAndLaunchesOrToasts() throws Exception {
        keep(0);
        GridView grid = home(1);
        Activity main = (Activity) grid.getContext();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        // With no launchable activity yet, the cell shows count 1 at once, and so does the dialog
        // text.
        assertEquals("1 times", text(grid.getChildAt(0), R.id.myapp_item_times));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.sub_times).contains("1 times"));
        // The database write runs on a worker thread, so the row is polled until it reads 1.
        assertTrue(Await.until(() -> call(() -> dao.findByPackagename(PKG).getOpenTimes() == 1)));
        // After 3.5 s of looper time the test expects the noapptips toast and no started activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(ctx.getString(R.string.noapptips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName launcher = new ComponentName(PKG, PKG + ".Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a MAIN/LAUNCHER activity for the package makes a launch intent resolve from
        // now on.
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
        // The second tap must start that component and set the my_app_jump_count preference to 1.
        assertEquals(1L, ctx.getSharedPreferences("sp_common", 0).getLong("my_app_jump_count", 0));
        // The stored count keeps rising across taps and now reads 2.
        assertTrue(Await.until(() -> call(() -> dao.findByPackagename(PKG).getOpenTimes() == 2)));
    }

    @Test
    public void longPressRemoveConfirmDeletesApp() throws Exception {
        keep(0);
        GridView grid = home(1);
        View cell = grid.getChildAt(0);
        // The long-click listener is called directly with position 0 instead of simulating a
        // touch.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.remove).performClick();
        // Pressing the positive button of the confirm AlertDialog must empty both the table and
        // the grid.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Await.until(() -> call(() -> dao.getAll().isEmpty())));
        assertTrue(Await.until(() -> grid.getChildCount() == 0));
    }

    /**
     * Inserts one row for PKG with the given open count and the name stored.
     */
    private void keep(int times) throws Exception {
        db(() -> {
            dao.insert(new AppEntity(0L, times, "stored", PKG));
            return null;
        });
    }

    /**
     * Builds a fresh MainActivity and waits until its Home grid has exactly cells children.
     */
    private GridView home(int cells) throws Exception {
        GridView grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.home_grid);
        assertTrue(Await.until(() -> grid.getChildCount() == cells));
        return grid;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Runs c on a new thread and blocks for its result, keeping database work off the main thread.
     * An exception thrown by c comes back wrapped by get.
     */
    private static <T> T db(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<>(c);
        new Thread(f).start();
        return f.get();
    }

    /**
     * Wraps db for use in a BooleanSupplier, turning checked exceptions into an AssertionError
     * that fails the test.
     */
    private static boolean call(Callable<Boolean> c) {
        try {
            return db(c);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
