// Part of the stand-in for the Google Mobile Ads SDK: the loads of InterstitialAd and AdLoader, each
// answered with no fill on the main thread, because no ad server can be had here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private int pendingLoads;

    void load(final AdListener adListener) {
        pendingLoads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            pendingLoads--;
            if (adListener != null) {
                adListener.onAdFailedToLoad(3); // ERROR_CODE_NO_FILL
            }
        });
    }

    boolean isLoading() {
        return pendingLoads > 0;
    }
}
