package com.velmeria.msg.ad;

import android.app.Activity;
import android.view.View;

import com.velmeria.msg.act.AdmobNativeFullScreen;
import com.velmeria.msg.all.R;

/**
 * An AdMob native ad in a view of its own (or in root when one is given), loading at once; add
 * getAdView() to a container.
 */
public class LoadLBannerNativeAdmob extends AdmobNativeFullScreen {
    private final View adView;

    public LoadLBannerNativeAdmob(String adId, Activity activity, View root, NativeLoaded nativeLoaded) {
        this(adId, activity, nativeLoaded, root != null ? root : View.inflate(activity, R.layout.ad_unified, null));
    }

    private LoadLBannerNativeAdmob(String adId, Activity activity, NativeLoaded nativeLoaded, View view) {
        super(adId, activity, view, nativeLoaded);
        adView = view;
        show();
    }

    public View getAdView() {
        return adView;
    }
}
