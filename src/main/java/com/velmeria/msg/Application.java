/*
 * Points the shared image loader's cache at the app's cache directory at startup.
 */
package com.velmeria.msg;

import com.velmeria.msg.load.comm.ImageLoader;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().setCacheDir(getCacheDir());
    }
}
