// Stand-in for the Google Mobile Ads SDK class InterstitialAd, which answers every load with no fill because no ad server can be had here.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;
    private final NoFill loads = new NoFill();

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Always fails: posts onAdFailedToLoad(3) (no fill) on the main thread. */
    public void loadAd(AdRequest request) {
        loads.load(adListener);
    }

    public boolean isLoading() {
        return loads.isLoading();
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }
}
