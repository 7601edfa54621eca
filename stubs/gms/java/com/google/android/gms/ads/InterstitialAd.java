// Stand-in for the Google Mobile Ads SDK class InterstitialAd, which answers every load with no fill because no ad server can be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private int pendingLoads;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Always fails: posts onAdFailedToLoad(3) (no fill) on the main thread. */
    public void loadAd(AdRequest request) {
        pendingLoads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingLoads--;
            if (adListener != null) {
                adListener.onAdFailedToLoad(3); // ERROR_CODE_NO_FILL
            }
        });
    }

    public boolean isLoading() {
        return pendingLoads > 0;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
