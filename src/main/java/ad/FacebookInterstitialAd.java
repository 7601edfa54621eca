/*
 * Wraps an Audience Network interstitial behind PlatformInterstitialAd, creating the SDK object on
 * first use and forwarding its events to a MobAdObserver. This SDK offers no loading query here,
 * so a local flag is raised by load() and lowered by either the loaded or the error callback. Set
 * the observer before loading, because callbacks call it directly.
 */
package ad;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

class FacebookInterstitialAd implements PlatformInterstitialAd {
    private static final String TAG = FacebookInterstitialAd.class.getName();
    private String mId;
    /**
     * True from load() until onAdLoaded or onError arrives.
     */
    private boolean mLoading;
    private MobAdObserver mObserver;
    private Context mContext;
    private InterstitialAd mPlatformAd;

    public FacebookInterstitialAd(Context context, String id) {
        mId = id;
        mContext = context;
    }

    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext, mId);
            mPlatformAd.setAdListener(new InterstitialAdListener() {
                // The displayed callback, not onLoggingImpression, is what reports an impression
                // to the observer.
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    mObserver.onImpression();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    mObserver.onClose();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (Util.DEBUG) Log.d(TAG, "加载广告失败,错误码:" + adError.getErrorCode() + "," + adError.getErrorMessage());
                    // Clears the flag before notifying, so an observer that calls load() from
                    // inside onFailedLoad keeps the new load's true value instead of having it
                    // overwritten.
                    mLoading = false;
                    mObserver.onFailedLoad(adError.getErrorCode());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    mLoading = false;
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    mObserver.onClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
        return mPlatformAd;
    }

    public void show() {
        getAd().show();
    }

    @Override
    public boolean showOnDuration() {
        throw new UnsupportedOperationException();
    }

    public void load() {
        mLoading = true;
        getAd().loadAd();
    }

    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    public void destroy() {
        getAd().destroy();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * An ad counts as ready only if it finished loading and the SDK has not since marked it
     * invalidated.
     */
    public boolean isLoaded() {
        return getAd().isAdLoaded() && !getAd().isAdInvalidated();
    }
}
