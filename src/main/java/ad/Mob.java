/*
 * Manages one interstitial per platform, Google Mobile Ads and Audience Network, each held in an
 * AdData slot together with the observer for its current showing. Construction creates and loads
 * both, and after each close the same instance reloads for the next showing. The default show path
 * sends events through a static wrapper that, on a failed load, shows the other platform's ad once
 * before reporting failure. Static init starts both SDKs once per process, and the notify methods
 * pass activity lifecycle events to both instances.
 */
package ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

/**
 * A manager manages the lifecycle of the interstitial ads.
 */

public class Mob {
    /**
     * Guards init so repeated calls from any activity start the SDKs only once.
     */
    private static boolean sInited;
    private AdData mAdMobAd = new AdData();
    private AdData mFbAd = new AdData();
    private Activity mActivity;

    private Platform mDefaultPlatform = Platform.admob;
    private boolean mShowPrepared;
    private Preference mPreference;
    /**
     * Static, so every Mob instance shares one wrapper, and a later show replaces the observer and
     * fallback set by an earlier one.
     */
    private static AdObserverWrapper sWrapper;
    private static final String SDK_DIR = "nio";


    public Mob(Activity activity,
               String admobIntersAdId,
               String facebookIntersAdId, Preference pref) {
        mActivity = activity;
        // A null preference falls back to the defaults: AdMob progress off, Audience Network
        // progress on.
        mPreference = pref == null ? new Preference() : pref;
        loadInterstitialAd(admobIntersAdId, facebookIntersAdId);
    }

    public Mob(Activity activity,
               String admobIntersAdId,
               String facebookIntersAdId) {
        this(activity, admobIntersAdId, facebookIntersAdId, null);
    }

    public void setDefaultPlatform(Platform platform) {
        mDefaultPlatform = platform;
    }

    public void loadInterstitialAd(String admobIntersAdId,
                                   String facebookIntersAdId) {
        // A slot is filled only while it is empty, so a later call with different IDs keeps the
        // existing instances.
        if (mAdMobAd.adInstance == null) {
            final MobInterstitialAd interstitialAd = new MobInterstitialAd(mActivity,
                    Platform.admob,
                    admobIntersAdId,
                    mPreference.admobProgressEnabled());
            mAdMobAd.adInstance = interstitialAd;
            interstitialAd.setObserver(new MobAdObserver() {
                @Override
                public void onClose() {
                    if (mAdMobAd.observer != null) {
                        mAdMobAd.observer.onAdClosed(AdObserver.CLOSE_REASON_CLOSED);
                    }
                    // Reloads right after a close so the next show has a fresh ad. A failed load
                    // below is not retried here.
                    interstitialAd.load();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    if (mAdMobAd.observer != null) {
                        mAdMobAd.observer.onAdClosed(AdObserver.CLOSE_REASON_FAILED_LOAD);
                    }
                }

                // With no observer attached, the answer defaults to true, matching AdObserver.
                @Override
                public boolean onResume() {
                    if (mAdMobAd.observer != null) {
                        return mAdMobAd.observer.onResume();
                    }
                    return true;
                }
            });
            interstitialAd.load();
        }

        if (mFbAd.adInstance == null) {
            final MobInterstitialAd interstitialAd = new MobInterstitialAd(mActivity,
                    Platform.facebook,
                    facebookIntersAdId,
                    mPreference.facebookProgressEnabled());
            mFbAd.adInstance = interstitialAd;
            interstitialAd.setObserver(new MobAdObserver() {
                @Override
                public void onClose() {
                    if (mFbAd.observer != null) {
                        mFbAd.observer.onAdClosed(AdObserver.CLOSE_REASON_CLOSED);
                    }
                    interstitialAd.load();
                }

                @Override
                public void onFailedLoad(int errorCode) {
                    if (mFbAd.observer != null) {
                        mFbAd.observer.onAdClosed(AdObserver.CLOSE_REASON_FAILED_LOAD);
                    }
                }

                @Override
                public boolean onResume() {
                    if (mFbAd.observer != null) {
                        return mFbAd.observer.onResume();
                    }
                    return true;
                }
            });
            interstitialAd.load();
        }
    }

    public boolean showInterstitialAd(boolean onDuration) {
        return showInterstitialAd(onDuration, null);
    }

    private boolean showInterstitialAd(boolean onDuration, Platform platform, AdObserver observer) {
        // Only Platform.facebook selects the Audience Network slot; any other value, including
        // null, selects AdMob.
        AdData ad = Platform.facebook.equals(platform) ? mFbAd : mAdMobAd;
        if (ad.adInstance == null) {
            throw new IllegalStateException("Call loadInterstitialAd() first.");
        }
        // Replaces whichever observer the slot had, so only the most recent caller hears this
        // slot's next close or failure.
        ad.observer = observer;
        // With onDuration, the instance's showOnDuration result is returned; a plain show always
        // reports true.
        if (onDuration) {
            return ad.adInstance.showOnDuration();
        } else {
            ad.adInstance.show();
        }
        return true;
    }

    public boolean showInterstitialAd(boolean onDuration,
                                      AdObserver observer) {
        // Created on first use and then reused for every later default show.
        if (sWrapper == null) {
            sWrapper = new AdObserverWrapper();
        }
        sWrapper.mProxy = observer;
        // The fallback is always the platform that is not the default: a Facebook default falls
        // back to AdMob, and anything else falls back to Audience Network.
        if (Platform.facebook.equals(mDefaultPlatform)) {
            sWrapper.mFallbackAd = mAdMobAd;
        } else {
            sWrapper.mFallbackAd = mFbAd;
        }
        return showInterstitialAd(onDuration, mDefaultPlatform, sWrapper);
    }

    public static void setShowDuration(int duration) {
        MobInterstitialAd.setShowDuration(duration);
    }

    public boolean showFbInterstitialAd(boolean onDuration, AdObserver observer) {
        return showInterstitialAd(onDuration, Platform.facebook, observer);
    }

    public boolean showAdMobInterstitialAd(boolean onDuration, AdObserver observer) {
        return showInterstitialAd(onDuration, Platform.admob, observer);
    }

    public void prepareResume() {
        mShowPrepared = true;
    }

    private static class AdData {
        public MobInterstitialAd adInstance;
        public AdObserver observer;
    }

    /**
     * Decides per platform whether MobInterstitialAd gets its progress flag; a subclass passed to
     * the constructor can change these defaults.
     */
    public static class Preference {
        public boolean admobProgressEnabled() {
            return false;
        }

        public boolean facebookProgressEnabled() {
            return true;
        }
    }

    /**
     * Sits between a slot and the caller's AdObserver, forwarding close and resume events and
     * holding the one-shot fallback slot.
     */
    private static class AdObserverWrapper extends AdObserver {
        AdData mFallbackAd;
        AdObserver mProxy;

        // 默认平台加载失败时改为展示另一平台的广告，只尝试一次
        @Override
        public void onAdClosed(int reason) {
            if (reason == AdObserver.CLOSE_REASON_FAILED_LOAD) {
                if (mFallbackAd != null) {
                    // Example: the AdMob default fails, so this wrapper becomes the Audience
                    // Network slot's observer, the fallback is cleared, and that ad is shown. If
                    // it fails too, the caller gets CLOSE_REASON_FAILED_LOAD.
                    mFallbackAd.observer = this;
                    MobInterstitialAd instance = mFallbackAd.adInstance;
                    mFallbackAd = null;
                    instance.show();
                    return;
                }
                if (mProxy != null) {
                    mProxy.onAdClosed(CLOSE_REASON_FAILED_LOAD);
                }
            } else {
                if (mProxy != null) {
                    mProxy.onAdClosed(CLOSE_REASON_CLOSED);
                    // Clearing the proxy after a close means later events through this wrapper
                    // reach nobody until the next default show sets a new one. After a failure,
                    // the proxy is kept.
                    mProxy = null;
                }
            }
        }

        @Override
        public boolean onResume() {
            if (mProxy != null) {
                return mProxy.onResume();
            }
            return true;
        }
    }

    public static void init(Context context, String admobAppId) {
        if (!sInited) {
            sInited = true;
            // Debug mode is derived from the contents of the asset at nio/debug.config, read as
            // UTF-8, and is fixed after the first init.
            Util.DEBUG = !Util.isEmpty(Util.readAssetAsString(context, getSdkFilePath("debug.config"), "utf-8"));
            if (Util.DEBUG) {
                Log.d(Mob.class.getSimpleName(), "---------------ADSDK-v14调试模式开启----------------");
                Toast.makeText(context, "---------------ADSDK-v14调试模式开启----------------", Toast.LENGTH_SHORT).show();
            }
            MobileAds.initialize(context.getApplicationContext(), admobAppId);
            if (Util.DEBUG) {
                AdSettings.addTestDevice("");
            }
            AudienceNetworkAds.initialize(context);
            // Audience Network integration problems are reported through ad error callbacks
            // instead of by crashing the app.
            AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        }
    }

    private static String getSdkFilePath(String fileName) {
        return SDK_DIR + "/" + fileName;
    }

    /**
     * Forwards the activity's resume to each platform instance present; the pause and destroy
     * methods below follow the same pattern.
     */
    public void notifyResume() {
        if (mAdMobAd.adInstance != null) {
            mAdMobAd.adInstance.notifyResume();
        }
        if (mFbAd.adInstance != null) {
            mFbAd.adInstance.notifyResume();
        }
    }

    public void notifyPaused() {
        if (mAdMobAd.adInstance != null) {
            mAdMobAd.adInstance.notifyPaused();
        }
        if (mFbAd.adInstance != null) {
            mFbAd.adInstance.notifyPaused();
        }
    }

    public void notifyDestroy() {
        if (mAdMobAd.adInstance != null) {
            mAdMobAd.adInstance.notifyDestroy();
        }
        if (mFbAd.adInstance != null) {
            mFbAd.adInstance.notifyDestroy();
        }
    }

    /**
     * Callback base for callers. The reason is one of the two constants: 0 for a normal dismissal
     * and 1 for a load failure.
     */
    public static class AdObserver {
        public static final int CLOSE_REASON_CLOSED = 0;
        public static final int CLOSE_REASON_FAILED_LOAD = 1;

        /**
         * Called when an Interstitial is dismissed or failed to load.
         *
         * @param reason {@link #CLOSE_REASON_CLOSED} or {@link #CLOSE_REASON_FAILED_LOAD}
         */
        public void onAdClosed(int reason) {
        }

        public boolean onResume() {
            return true;
        }
    }
}
