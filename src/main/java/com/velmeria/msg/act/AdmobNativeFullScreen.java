/*
 * Loads one unified native ad for a given ad unit and shows it in a native ad view that is already
 * laid out inside the supplied root. show() binds the ad view's asset subviews, then starts an
 * AdLoader. The loaded callback stores each ad, and once the loader stops loading it calls
 * populateAdView. That method notifies the caller, then fills the text, icon and advertiser fields
 * from the first stored ad. destroy() releases the stored ads and the view, so call it once the
 * host no longer shows the ad.
 */
package com.velmeria.msg.act;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.msg.all.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AdmobNativeFullScreen{

    private View root;
    private UnifiedNativeAdView adView;

    private NativeLoaded mNativeLoaded;
    private AdLoader adLoader;

    /**
     * Ads delivered by the loader are kept here; only index 0 is ever displayed.
     */
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private Activity mContext;
    private String adId;

    /**
     * Run from populateAdView before any ad field is filled, so the caller learns that loading
     * finished.
     */
    public interface NativeLoaded {
        void callback();
    }

    public AdmobNativeFullScreen(String adId, Activity activity, View root, NativeLoaded nativeLoaded) {
        this.root = root;
        this.mContext = activity;
        this.mNativeLoaded = nativeLoaded;
        this.adId = adId;
    }

    public void show() {
            loadNativeAds(root);
    }

    /**
     * Each asset view is registered by id before the ad is attached, so the ad view knows which
     * child shows which asset.
     */
    private void loadNativeAds(View view) {
        adView = view.findViewById(R.id.native_b);
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        // Video assets start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(mContext, adId);
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        mNativeAds.add(unifiedNativeAd);
                        // Rendering waits until the loader reports it is no longer loading, so the
                        // view is filled once, after loading ends.
                        if (!adLoader.isLoading()) {
                            populateAdView();
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(adOptions)
                .build();

        // Requests a single ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);

    }

    private void populateAdView() {
        // The caller is notified first, so it hears back even if one of the checks below returns
        // early.
        mNativeLoaded.callback();
        if (mNativeAds == null||mNativeAds.size()<1) {
            return;
        }
        UnifiedNativeAd unifiedNativeAd = mNativeAds.get(0);
        if (unifiedNativeAd == null) {
            return;
        }
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        NativeAd.Image icon = unifiedNativeAd.getIcon();

        // A missing icon or advertiser is hidden with INVISIBLE, which keeps its space in the
        // layout.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after its assets are in place, and then the view is made
        // visible.
        adView.setNativeAd(unifiedNativeAd);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * Destroys every stored ad together with the ad view; if no ad was ever stored, the view is
     * not touched.
     */
    public void destroy() {
        if (mNativeAds != null) {
            for (UnifiedNativeAd unifiedNativeAd : mNativeAds) {
                unifiedNativeAd.destroy();
                adView.destroy();
            }
        }
    }
}
