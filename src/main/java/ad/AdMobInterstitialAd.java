/*
 * Wraps a Google Mobile Ads interstitial behind PlatformInterstitialAd, creating the SDK object
 * lazily on first use and passing its listener events to a single MobAdObserver. Call setObserver
 * before load, since every SDK callback goes straight to the observer.
 */
package ad;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class AdMobInterstitialAd implements PlatformInterstitialAd {
    private static final String TAG = AdMobInterstitialAd.class.getName();
    private String mId;
    private MobAdObserver mObserver;
    private Context mContext;
    private InterstitialAd mPlatformAd;

    public AdMobInterstitialAd(Context context, String id) {
        mId = id;
        mContext = context;
    }

    /**
     * Builds the SDK ad once and binds the stored ad unit ID and the listener to it. Every public
     * method except setObserver and destroy goes through here, so the first call of any of them
     * creates the ad.
     */
    private InterstitialAd getAd() {
        if (mPlatformAd == null) {
            mPlatformAd = new InterstitialAd(mContext);
            mPlatformAd.setAdUnitId(mId);
            if (Util.DEBUG) Log.d(TAG, "广告ID：" + mId);

            mPlatformAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mObserver.onClose();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    mObserver.onFailedLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    mObserver.onLoad();
                }

                @Override
                public void onAdClicked() {
                    mObserver.onClicked();
                }

                @Override
                public void onAdImpression() {
                    mObserver.onImpression();
                }
            });
        }

        return mPlatformAd;
    }

    public void show() {
        getAd().show();
    }

    /**
     * Timed showing is not supported on this platform; callers must use show().
     */
    @Override
    public boolean showOnDuration() {
        throw new UnsupportedOperationException();
    }

    public void load() {
        if (Util.DEBUG) Log.d(TAG, "加载 " + mId);
        getAd().loadAd(new AdRequest.Builder().build());
    }

    public void setObserver(MobAdObserver observer) {
        mObserver = observer;
    }

    /**
     * Loading and loaded states come straight from the SDK object rather than from local flags.
     */
    public boolean isLoading() {
        return getAd().isLoading();
    }

    public boolean isLoaded() {
        return getAd().isLoaded();
    }

    public void destroy() {
    }
}
