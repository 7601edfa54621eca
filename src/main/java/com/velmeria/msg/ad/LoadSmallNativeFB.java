/*
 * Loads one native ad through the Facebook ads SDK and fills a small ad layout found inside the
 * given root view. show runs loadNativeAd, which replaces the held NativeAd and attaches a
 * listener. When the SDK reports a load, onAdLoaded checks that the ad is still the held one,
 * inflateAd binds its text, icon and options view, and then the NativeLoaded callback runs. Errors
 * are only logged, so the callback never runs for a failed load, and destroy releases whichever ad
 * is held.
 */
package com.velmeria.msg.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.msg.all.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class LoadSmallNativeFB {
    private Activity mContext;
    private NativeAd nativeAd;
    private String adID;
    private View root;
    private NativeAdLayout adView;
    /**
     * Invoked after every accepted load, even when inflateAd found no container and drew nothing.
     */
    private NativeLoaded nativeLoaded;

    public interface NativeLoaded {
        void callback();
    }

    public LoadSmallNativeFB(String adID, Activity activity, View root, NativeLoaded nativeLoaded) {

        this.root = root;
        this.mContext = activity;
        this.nativeLoaded = nativeLoaded;
        this.adID = adID;
    }

    /**
     * Each call destroys the held NativeAd and builds a new one, so only the newest request can
     * reach inflateAd.
     */
    public void show() {
        loadNativeAd();
    }

    private void loadNativeAd() {

        // Destroying the previous ad first stops it from holding views or delivering late events
        // once a new request starts.
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = new NativeAd(mContext, adID);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("jjj", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener compares against the field at callback time, so a load from an ad
                // replaced by a later show call is dropped here.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                inflateAd(nativeAd);
                nativeLoaded.callback();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {

        // Releases views registered by an earlier bind before this ad registers the same layout
        // again.
        nativeAd.unregisterView();

        adView = root.findViewById(R.id.native_ad_container);

        // Without the container in root there is nothing to bind, and the method returns quietly.
        if (adView == null) return;

        adView.setVisibility(View.VISIBLE);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(mContext, nativeAd, adView);
        // Cleared first so repeated loads show one options view instead of stacking them.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        AdIconView nativeAdIcon = adView.findViewById(R.id.ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.ad_headline);
        TextView nativeAdBody = adView.findViewById(R.id.ad_body);
        TextView nativeAdCallToAction = adView.findViewById(R.id.ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE, unlike GONE, keeps the button's space so the layout does not shift when an ad
        // has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The icon view receives the ad icon, and only the title and call-to-action views start a
        // click, not the whole container.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdIcon,
                clickableViews);

    }

    public void destroy() {
        if (nativeAd != null) nativeAd.destroy();
    }
}
