/*
 * Checks that ImageLoader caches by URL: the first load fetches from the stub server and calls
 * back asynchronously, and after the server is stopped a second load still succeeds with the same
 * Bitmap object, delivered before load returns.
 */
package com.velmeria.msg.load.comm;

import android.graphics.Bitmap;

import com.velmeria.msg.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    @Test
    public void secondLoadOfUrlComesFromCache() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        String url = server.base() + "/img/red.png";
        List<Bitmap> loaded = new ArrayList<>();
        ImageLoaderListener listener = new ImageLoaderListener() {
            @Override
            public void onSuccessLoad(Bitmap bitmap, String u) {
                loaded.add(bitmap);
            }

            @Override
            public void onFailedLoad(String u, String reason) {
                // Any failure callback fails the test with the loader's reason.
                throw new AssertionError(reason);
            }
        };
        ImageLoader.getInstance().load(url, listener);
        Await.until(() -> !loaded.isEmpty());
        // Stopping the server means the second load can only be served from the cache.
        server.stop();
        assertEquals(1, loaded.size());

        ImageLoader.getInstance().load(url, listener);
        // Checked right after load with no waiting, so the cached result is delivered before load
        // returns.
        assertEquals(2, loaded.size());
        assertSame(loaded.get(0), loaded.get(1));
    }
}
