/*
 * Tests the HTTP loaders. Gamelistloader is run against the stub server or a closed port, and its
 * callback result is caught in outcome. The JSON parsers of Applistloader, Gamelistloader and
 * ContentLoader are fed hand-built bodies directly. The test itself is the listener, so each
 * callback writes outcome, which load resets and then polls.
 */
package com.velmeria.msg.load;

import android.content.Context;

import com.velmeria.msg.bean.GameApp;
import com.velmeria.msg.bean.NewsContent;
import com.velmeria.msg.load.comm.OnHttpLoaderListener;

import com.velmeria.msg.Await;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

import stub.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest implements OnHttpLoaderListener {
    private static ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by the listener callbacks and polled by load; reset to null before each request.
     */
    private String outcome;

    @BeforeClass
    public static void startServer() {
        server = new ContentServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private String load(String url) throws Exception {
        // The game list address is passed through a system property before the loader starts.
        System.setProperty("gamelist.url", url);
        outcome = null;
        new Gamelistloader(context).start(0, this);
        Await.until(() -> outcome != null);
        // String.valueOf turns an unset outcome into "null", so a timeout fails the comparison
        // instead of throwing.
        return String.valueOf(outcome);
    }

    public void OnLoadStart(int reqCode) {
    }

    public void OnLoadFinish(int reqCode, Object result) {
        outcome = "finish";
    }

    public void OnLoadCanceled(int reqCode) {
        outcome = "canceled";
    }

    public void OnLoadError(int reqCode, String err) {
        outcome = "error " + err;
    }

    @Test
    public void badStatusAndNoAnswerReachOnLoadError() throws Exception {
        // A 404 from the server arrives as an error carrying the status code in its message.
        assertEquals("error http respond status code is 404", load(server.base() + "/missing"));
        int closed;
        // Closing the socket right away leaves a port with nothing listening, so no answer comes
        // back.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertTrue(load("http://127.0.0.1:" + closed + "/games").startsWith("error "));
    }

    @Test
    public void applistEmptyOnNonzeroErrnoOrNoData() throws Exception {
        Applistloader loader = new Applistloader(context);
        String data = ",\"data\":[{\"application_name\":\"A\"}]}";
        // errno 0 with data gives one app; a nonzero errno or a missing data array gives an empty
        // list.
        assertEquals(1, loader.onParseResponse(null, ("{\"errno\":0" + data).getBytes()).size());
        assertTrue(loader.onParseResponse(null, ("{\"errno\":5" + data).getBytes()).isEmpty());
        assertTrue(loader.onParseResponse(null, "{\"errno\":0}".getBytes()).isEmpty());
    }

    @Test
    public void gamelistSkipsNonObjects() throws Exception {
        // The array's 1, "x" and null are skipped, so only the two objects A and B remain.
        List<GameApp> games = new Gamelistloader(context).onParseResponse(null,
                "[1,{\"name\":\"A\"},\"x\",null,{\"name\":\"B\"}]".getBytes());
        assertEquals(2, games.size());
        assertEquals("B", games.get(1).name);
    }

    @Test
    public void contentEmptyWithoutContentAndKeepsItemWithoutImages() throws Exception {
        ContentLoader loader = new ContentLoader(context);
        // A body without content yields an empty list.
        assertTrue(loader.onParseResponse(null, "{}".getBytes()).isEmpty());
        String img = ",\"images\":{\"mainImageThumbnail\":{\"shortURL\":\"i\"}}}";
        List<NewsContent> news = loader.onParseResponse(null,
                ("{\"content\":[{\"title\":\"A\"" + img + ",{\"title\":\"B\"},{\"title\":\"C\"" + img + "]}").getBytes());
        assertEquals(3, news.size());
        assertEquals("A", news.get(0).title);
        assertEquals("i", news.get(0).image);
        assertEquals("", news.get(1).image);
        assertEquals("C", news.get(2).title);
    }
}
