/*
 * Robolectric tests of the three tabs against a local stub ContentServer, whose addresses reach
 * the app through system properties. They cover the home app grid and store link, the games grid
 * and its web view, and the news list: its progress dialog, its paging by footer scroll, a failed
 * page and item clicks. They also check that a recycled adapter row keeps its new item's cached
 * image when an older load lands late. Helpers read text and bitmaps out of rows and drive the
 * list's scroll callbacks. Assertions that wait on network results poll through Await.until.
 */
package com.velmeria.msg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velmeria.msg.act.MainActivity;
import com.velmeria.msg.act.NewsContentDetailActivity;
import com.velmeria.msg.act.WebViewActivity;
import com.velmeria.msg.adapter.GameListAdapter;
import com.velmeria.msg.adapter.NewsListAdapter;
import com.velmeria.msg.all.R;
import com.velmeria.msg.bean.GameApp;
import com.velmeria.msg.bean.NewsContent;
import com.velmeria.msg.fragment.HomeFragment;
import com.velmeria.msg.fragment.NewsFragment;
import com.velmeria.msg.load.comm.ImageLoader;
import com.velmeria.msg.load.comm.ImageLoaderListener;
import com.velmeria.msg.view.LoadFootListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

import stub.ContentServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * One server is shared by every test in the class; it is started once before them and stopped
     * once after.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = new ContentServer();
        server.start();
        // The applist, game list and content addresses must be set before any activity is built,
        // since the tests expect the app to request these paths on this server.
        System.setProperty("applist.url", server.base() + "/applist");
        System.setProperty("gamelist.url", server.base() + "/games");
        System.setProperty("content.url", server.base() + "/content");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gives -1 while the first cell has no bitmap yet, so the home test keeps polling until the
     * icon has been decoded at 48 pixels wide.
     */
    private static int iconWidth(GridView grid) {
        Bitmap icon = shown(grid.getChildAt(0), R.id.agv_icon);
        return icon != null ? icon.getWidth() : -1;
    }

    /**
     * The list's adapter is a HeaderViewListAdapter that also counts the footer; unwrapping it
     * gives the news items alone, for example 10 rather than 11.
     */
    private static ListAdapter items(LoadFootListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reports the last 3 rows as visible and then the idle state, which triggers loading the next
     * page. With 11 rows (10 items plus the footer), the call is onScroll(list, 8, 3, 11).
     */
    private static void scrollToFooter(LoadFootListView list) {
        int total = list.getAdapter().getCount();
        list.onScroll(list, total - 3, 3, total);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Returns null when the ImageView holds no drawable or a drawable that is not a
     * BitmapDrawable.
     */
    private static Bitmap shown(View row, int id) {
        Drawable d = ((ImageView) row.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Bitmap load(String url) throws Exception {
        // A one-element array lets the anonymous listener, which can only capture effectively
        // final locals, hand the bitmap back.
        Bitmap[] got = new Bitmap[1];
        ImageLoader.getInstance().load(url, new ImageLoaderListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String u) {
                got[0] = bitmap;
            }

            @Override
            public void onFailedLoad(String u, String reason) {
            }
        });
        assertTrue(Await.until(() -> got[0] != null));
        return got[0];
    }

    /**
     * Binds the first item into a new row, waits until its image load has posted its result,
     * rebinds the row to the second item, whose image is cached, then lets the result land.
     */
    private static View rebindBeforeFirstImageLands(BaseAdapter adapter, Activity activity) throws Exception {
        View row = adapter.getView(0, null, new FrameLayout(activity));
        // Sleeps, without idling, for up to 10 seconds until the main looper has queued work,
        // which is the posted result for item 0; because the looper is not idled, that result
        // stays undelivered.
        for (long end = System.currentTimeMillis() + 10000; shadowOf(getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // Rebinding the same row to item 1 uses an image that is already cached.
        adapter.getView(1, row, new FrameLayout(activity));
        // Only now is the late result for item 0 delivered; the caller checks that it did not
        // replace item 1's image.
        shadowOf(getMainLooper()).idle();
        return row;
    }

    @Test
    public void homeShowsRecommendedAppsAndOpensStorePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.home_apps_grid);
        // The stub server's applist yields 4 cells, and the first icon decodes 48 pixels wide.
        assertTrue(Await.until(() -> grid.getChildCount() == 4 && iconWidth(grid) == 48));
        assertEquals("Pocket Notes", text(grid.getChildAt(0), R.id.agv_title));

        // performClick returns true only if the install button has a click listener.
        assertTrue(grid.getChildAt(1).findViewById(R.id.agv_install).performClick());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.tidetracker", store.getDataString());
    }

    @Test
    public void gamesTabShowsGamesAndOpensWebView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        // game_grid exists only after the fragment switch, and more than one child means rows have
        // been laid out.
        assertTrue(Await.until(() -> main.findViewById(R.id.game_grid) != null && ((GridView) main.findViewById(R.id.game_grid)).getChildCount() > 1));
        GridView grid = main.findViewById(R.id.game_grid);
        // The stub game list holds 6 entries.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("Puzzle Pond", text(grid.getChildAt(1), R.id.igg_name));

        assertTrue(grid.getChildAt(1).findViewById(R.id.igg_icon).performClick());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base() + "/page/game.html", web.getStringExtra("url"));
    }

    @Test
    public void recycledRowsShowTheImageOfTheirNewItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each item gets its own query-suffixed URL, so these images are not cached under any
        // address used elsewhere.
        GameApp lateGame = new GameApp(), cachedGame = new GameApp();
        lateGame.icon = server.base() + "/img/red.png?late";
        cachedGame.icon = server.base() + "/img/blue.png?cached";
        Bitmap icon = load(cachedGame.icon + "?a=1");
        View row = rebindBeforeFirstImageLands(new GameListAdapter(activity, List.of(lateGame, cachedGame)), activity);
        // The row must show the very bitmap object loaded earlier, not the late image.
        assertSame(icon, shown(row, R.id.igg_icon));

        NewsContent lateNews = new NewsContent(), cachedNews = new NewsContent();
        lateNews.image = server.base() + "/img/green.png?late";
        cachedNews.image = server.base() + "/img/teal.png?cached";
        Bitmap image = load(cachedNews.image);
        row = rebindBeforeFirstImageLands(new NewsListAdapter(activity, List.of(lateNews, cachedNews)), activity);
        assertSame(image, shown(row, R.id.news_item_imge));
    }

    @Test
    public void newsTabAfterInterstitialPagesAndOpensItem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notifications);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Switching to news first shows a ProgressDialog while HomeFragment stays in the frame.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_framelayout) instanceof HomeFragment);
        assertTrue(Await.until(() -> main.findViewById(R.id.news_list) != null && ((LoadFootListView) main.findViewById(R.id.news_list)).getChildCount() > 1));
        // Once the news rows have arrived, the dialog is gone and NewsFragment has replaced
        // HomeFragment.
        assertFalse(progress.isShowing());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.main_framelayout) instanceof NewsFragment);
        LoadFootListView list = main.findViewById(R.id.news_list);
        // The first page holds 10 items.
        assertEquals(10, items(list).getCount());
        assertEquals("Quiet Harbour Reopens", text(list.getChildAt(0), R.id.news_item_title));

        scrollToFooter(list);
        assertTrue(Await.until(() -> items(list).getCount() == 20));
        // The second page appends 10 more, so item index 10 is the eleventh entry, news-11, and
        // the load_more footer is hidden again.
        assertEquals("news-11", ((NewsContent) items(list).getItem(10)).contentId);
        assertEquals(View.GONE, list.findViewById(R.id.load_more).getVisibility());

        int p = list.getFirstVisiblePosition();
        // Clicks the first visible row; the detail intent must carry that item's contentURL as
        // url.
        assertTrue(list.performItemClick(list.getChildAt(0), p, p));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((NewsContent) items(list).getItem(p)).contentURL, detail.getStringExtra("url"));

        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // next page request fails.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("content.url", "http://127.0.0.1:" + s.getLocalPort() + "/content");
        }
        scrollToFooter(list);
        // load_more shows while the failing request runs and hides once it fails, leaving the
        // count at 20.
        assertEquals(View.VISIBLE, list.findViewById(R.id.load_more).getVisibility());
        assertTrue(Await.until(() -> list.findViewById(R.id.load_more).getVisibility() == View.GONE));
        // The real address is restored before the final assertion, so a failure there cannot leave
        // later tests pointing at the dead port.
        System.setProperty("content.url", server.base() + "/content");
        assertEquals(20, items(list).getCount());
    }
}
