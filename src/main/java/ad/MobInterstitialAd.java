/*
 * Wraps an interstitial ad from one ad platform and decides when it is actually shown. The
 * platform ad is built lazily, and its events pass through an internal observer to the caller's
 * observer. show() either shows a loaded ad at once or sets a waiting flag and loads; the
 * wrapper's onLoad then calls tryShow. tryShow shows only if the ad is loaded, still wanted, and
 * the activity is not paused or destroyed. With a progress dialog, showing waits for a 3-second
 * main-thread timeout, and a static per-platform last-show map limits showOnDuration.
 */
package ad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.HashMap;

 /**
  * Callers must forward the host activity's lifecycle through notifyResume, notifyPaused and
  * notifyDestroy, because only these calls update mActivityState.
  */
 class MobInterstitialAd implements PlatformInterstitialAd {

    @Nullable
    private MobAdObserver mObserver;
    private Platform mPlatform;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private PlatformInterstitialAd mPlatformEntity;
    /**
     * Built once and reused, so a recreated platform ad still reports to the same forwarding
     * logic.
     */
    private MobAdObserver mObserverWrapper;
    private boolean mWaitShow;
    /**
     * Stays -1 until a lifecycle call arrives, and tryShow treats that the same as resumed.
     */
    private int mActivityState = -1;
    private static final int STATE_RESUME = 0, STATE_PAUSED = 1, STATE_DESTROY = 2;
    private String mPlatformAdId;
    /**
     * Non-null only while the 3-second dialog delay is pending, and onLoad checks it to leave
     * showing to the timeout.
     */
    private Handler mTimeout;
    private static final String TAG = "MobInterstitialAd";

    public MobInterstitialAd(Activity context, Platform platform, String platformAdId) {
        this(context, platform, platformAdId, false);
    }

    public Platform getPlatform() {
        return mPlatform;
    }

    public MobInterstitialAd(Activity context, Platform platform, String platformAdId, boolean showProgressbar) {
        mContext = context;
        mPlatform = platform;


        mPlatformAdId = platformAdId;

        if (showProgressbar) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Loading..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    /**
     * Keyed by platform, so every instance for the same platform shares one throttle.
     */
    private static HashMap<Platform, Long> sPlatformLastShowed;
    /**
     * Zero means no minimum interval between shows.
     */
    private static long sShowDuration = 0;

    public static void setShowDuration(int seconds) {
        // For example, 30 becomes 30000 ms; the long multiply keeps large values from overflowing
        // int.
        MobInterstitialAd.sShowDuration = seconds * 1000L;
    }

    /**
     * With a 30000 ms interval and a last show 20000 ms ago this is false. A platform never shown
     * reads 0, so the elapsed time is huge and this is true.
     */
    private boolean isShowTime() {
        return MobInterstitialAd.sShowDuration == 0 || //不限制时间
                (System.currentTimeMillis() - getLastShowed() >= MobInterstitialAd.sShowDuration);
    }

    private void markLastShow() {
        if (MobInterstitialAd.sPlatformLastShowed == null)
            MobInterstitialAd.sPlatformLastShowed = new HashMap<Platform, Long>(2);

        // Called only right before the platform ad is shown, so loads alone never restart the
        // interval.
        MobInterstitialAd.sPlatformLastShowed.put(getPlatform(), System.currentTimeMillis());
    }

    private long getLastShowed() {
        if (sPlatformLastShowed != null && sPlatformLastShowed.containsKey(getPlatform()))
            return sPlatformLastShowed.get(getPlatform());

        return 0;
    }

    /**
     * The observer is attached when the ad is created, so load results from the first load() reach
     * the wrapper.
     */
    private PlatformInterstitialAd getPlatformEntity() {
        if (mPlatformEntity == null) {
            if (Platform.admob == mPlatform)
                mPlatformEntity = new AdMobInterstitialAd(mContext
                        , mPlatformAdId
                );
            else if (Platform.facebook == mPlatform)
                mPlatformEntity = new FacebookInterstitialAd(mContext
                        , mPlatformAdId
                );


            mPlatformEntity.setObserver(getPlatformAdObserver());
        }

        return mPlatformEntity;
    }

    private boolean hasProgressbar() {
        return mProgressDialog != null;
    }

    /**
     * Returns false without loading anything when the interval has not passed.
     */
    public boolean showOnDuration() {
        if (!isShowTime()) return false;

        show();

        return true;
    }

    public void show() {
        if (hasProgressbar()) {

            // A repeat call while the dialog is up is ignored, so no second timeout is started.
            if (mProgressDialog.isShowing()) return;

            mProgressDialog.show();

            // After 3 s the timeout is cleared and tryShow runs. If the ad loaded during the delay
            // it shows now; otherwise onLoad shows it later, since mTimeout is then null.
            mTimeout = Util.setTimeout(3 * 1000, new Runnable() {
                @Override
                public void run() {

                    mTimeout = null;
                    tryShow();
                }
            });
        }


        if (getPlatformEntity().isLoading()) {
            mWaitShow = true;
        } else if (!getPlatformEntity().isLoaded()) {
            mWaitShow = true;
            load();
        } else {
            // Even an already loaded ad waits for the timeout, so the dialog stays up for the full
            // delay.
            if (hasProgressbar()) {
                mWaitShow = true;
            } else {

                if (Util.DEBUG)
                    Log.d(TAG, "显示 " + mPlatform + "." + mPlatformAdId);

                markLastShow();

                getPlatformEntity().show();
            }

        }


    }

    private void tryShow() {
        // All three conditions must hold, so a load finishing while the activity is paused leaves
        // mWaitShow set for notifyResume.
        if (getPlatformEntity().isLoaded() && mWaitShow && (mActivityState != STATE_PAUSED && mActivityState != STATE_DESTROY)) {

            if (hasProgressbar()) {
                try {
                    // Errors from dismiss are ignored so the ad is still shown.
                    mProgressDialog.dismiss();
                } catch (Exception ex) {
                }

            }


            // Cleared before showing so a later onLoad or resume cannot show the same request
            // twice.
            mWaitShow = false;
            markLastShow();
            getPlatformEntity().show();
        }
    }

    public void load() {
        // Skips a second request while one is in flight.
        if (getPlatformEntity().isLoading()) return;

        if (Util.DEBUG)
            Log.d(TAG, "加载插页 " + mPlatform + "." + mPlatformAdId);

        getPlatformEntity().load();
    }

    @Override
    public void setObserver(MobAdObserver observer) {
        mObserver = observer;

    }

    /**
     * The next call that needs the platform ad builds a new one, wired to the same wrapper
     * observer.
     */
    public void destroy() {

        if (mPlatformEntity != null)
            mPlatformEntity.destroy();


        mPlatformEntity = null;

    }

    @Override
    public boolean isLoading() {
        return this.getPlatformEntity().isLoading();
    }

    @Override
    public boolean isLoaded() {
        return this.getPlatformEntity().isLoaded();
    }

    private MobAdObserver getPlatformAdObserver() {
        if (mObserverWrapper == null) {
            mObserverWrapper = new MobAdObserver() {

                @Override
                public void onClose() {
                    if (Util.DEBUG)
                        Log.d(TAG, mPlatform + "." + mPlatformAdId + " 已关闭。");

                    if (mObserver != null)
                        mObserver.onClose();
                }

                @Override
                public void onFailedLoad(int errorCode) {

                    // On failure the dialog is closed and the pending timeout cancelled, so
                    // tryShow does not run. mWaitShow stays set, so a later notifyResume calls
                    // show again and retries the load.
                    if (hasProgressbar()) {
                        try {
                            if (mProgressDialog.isShowing())
                                mProgressDialog.dismiss();
                        } catch (Exception ex) {
                        }
                    }

                    if (mTimeout != null) {
                        mTimeout.removeMessages(0);
                        mTimeout = null;
                    }

                    Log.d(TAG, mPlatform + "广告[" + mPlatformAdId + "]加载失败。错误码：" + errorCode);

                    if (mObserver != null)
                        mObserver.onFailedLoad(errorCode);
                }

                @Override
                public void onLoad() {
                    if (Util.DEBUG)
                        Log.d(TAG, mPlatform + "广告[" + mPlatformAdId + "]已加载。");

                    if (mObserver != null)
                        mObserver.onLoad();

                    // While the timeout is pending it is left to call tryShow, which keeps the
                    // dialog delay.
                    if (mTimeout == null)
                        tryShow();

                }

                @Override
                public void onClicked() {
                    if (Util.DEBUG)
                        Log.d(TAG, "点击广告.");

                    if (mObserver != null)
                        mObserver.onClicked();
                }


                @Override
                public void onImpression() {
                    if (mObserver != null)
                        mObserver.onImpression();
                }

                // Lets the caller veto showing a pending ad on resume; with no observer the answer
                // is true.
                @Override
                public boolean onResume() {
                    if (mObserver != null)
                        return mObserver.onResume();

                    return true;
                }
            };
        }

        return mObserverWrapper;
    }

    public void notifyResume() {

        mActivityState = STATE_RESUME;

        // Only a request still waiting is retried, and only if the observer's onResume allows it.
        if (this.mWaitShow) {
            if (mObserverWrapper.onResume()) {
                show();
            }
        }
    }

    public boolean isWaitingForShow() {
        return mWaitShow;
    }

    public void notifyPaused() {
        // mWaitShow is kept, so the pending request can continue on resume; only the dialog and
        // timeout are dropped.
        mActivityState = STATE_PAUSED;

        if (hasProgressbar()) {
            try {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if (mTimeout != null) {
            mTimeout.removeMessages(0);
            mTimeout = null;
        }
    }


    public void notifyDestroy() {

        // Unlike pausing, destroying drops the pending request, so nothing is shown afterwards.
        mActivityState = STATE_DESTROY;

        if (this.mWaitShow)
            mWaitShow = false;

        if (hasProgressbar()) {
            try {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            } catch (Exception ex) {
            }
        }

        if (mTimeout != null) {
            mTimeout.removeMessages(0);
            mTimeout = null;
        }
    }
}
