/*
 * Callbacks for ImageLoader.load, each given the requested url.
 */
package com.velmeria.msg.load.comm;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onSuccessLoad(Bitmap bitmap, String url);

    void onFailedLoad(String url, String reason);
}
