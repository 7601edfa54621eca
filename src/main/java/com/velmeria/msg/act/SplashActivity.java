/*
 * Puts up the splash layout and starts a full-screen AdMob native ad over the content view. After
 * three seconds it starts MainActivity, copying over the incoming comefromhome flag, and then
 * finishes itself.
 */
package com.velmeria.msg.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velmeria.msg.ad.AdUtil;
import com.velmeria.msg.all.R;

/**
 * Shows the splash with a full-screen native ad, then opens MainActivity, passing on whether the
 * user came back from the Home screen.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The ad id is read from the string resource admob_native_splash. The loaded callback is
        // empty, so the timer below runs whether or not the ad loads.
        new AdmobNativeFullScreen(AdUtil.getAdId(this, "admob", "native_splash"), this,
                findViewById(android.R.id.content), new AdmobNativeFullScreen.NativeLoaded() {
            @Override
            public void callback() {
            }
        }).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // This is false when the launching intent has no comefromhome extra.
                intent.putExtra("comefromhome", getIntent().getBooleanExtra("comefromhome", false));
                startActivity(intent);
                // Finishing removes the splash from the back stack.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
