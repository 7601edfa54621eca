/*
 * Delivers bitmaps by url through one process-wide instance. A hit in the memory LruCache answers
 * at once on the caller's thread. Otherwise a pooled task tries the disk file named from the url's
 * hash, then downloads, and posts the outcome to the main looper. Only that main-thread delivery
 * adds to the memory cache, so each url's first load always goes through a task. setCacheDir must
 * be called before any load that should use the disk.
 */
package com.velmeria.msg.load.comm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a bitmap by url from memory, then from the disk cache, then from the network on a
 * TaskManager thread; the listener is called on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * sizeOf is not overridden, so the LruCache counts entries: at most 64 bitmaps are kept,
     * whatever their size.
     */
    private final LruCache<String, Bitmap> mMemory = new LruCache<>(64);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private File mCacheDir;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Where downloads are kept; without one only the memory cache is used.
     */
    public void setCacheDir(File dir) {
        mCacheDir = dir;
    }

    public void load(final String url, final ImageLoaderListener listener) {
        Bitmap bitmap = mMemory.get(url);
        if (bitmap != null) {
            listener.onSuccessLoad(bitmap, url);
            return;
        }
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason = null;
                // The file name is the url's hashCode in hex; for example, a hash of 255 gives the
                // name ff.
                File file = mCacheDir == null ? null : new File(mCacheDir, Integer.toHexString(url.hashCode()));
                try {
                    // A null from the disk read falls through to the network.
                    bitmap = file == null ? null : BitmapUtil.decodeFile(file.getPath());
                    if (bitmap == null) {
                        bitmap = download(url, file);
                    }
                } catch (Exception e) {
                    reason = e.toString();
                }
                // reason is only used when bitmap is null. With no exception, that means the bytes
                // did not decode, hence the fixed text.
                deliver(url, bitmap, reason == null ? "not an image" : reason, listener);
            }
        });
    }

    private Bitmap download(String url, File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The connect timeout is 20 s; no read timeout is set here.
        conn.setConnectTimeout(20000);
        try (InputStream in = conn.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Only a decoded bitmap is saved, re-encoded as PNG at quality 100 rather than as the
            // downloaded bytes.
            if (bitmap != null && file != null) {
                // Written aside and renamed, so a load of the same url never reads half a file.
                File part = new File(file.getPath() + "." + Thread.currentThread().getId());
                try (FileOutputStream out = new FileOutputStream(part)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                part.renameTo(file);
            }
            return bitmap;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Posting to the main looper lets the listener touch views directly.
     */
    private void deliver(final String url, final Bitmap bitmap, final String reason, final ImageLoaderListener listener) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    mMemory.put(url, bitmap);
                    listener.onSuccessLoad(bitmap, url);
                } else {
                    listener.onFailedLoad(url, reason);
                }
            }
        });
    }
}
