// Stand-in for the Google Mobile Ads SDK class AdLoader, which answers every load with no fill because no ad server can be had here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final AdListener adListener;
    private final NoFill loads = new NoFill();

    private AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Always fails: posts onAdFailedToLoad(3) (no fill) on the main thread; no ad is delivered. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loads.load(adListener);
    }

    public boolean isLoading() {
        return loads.isLoading();
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
