/*
 * Common contract for interstitial ads: loading, showing, state queries and event delivery to a
 * MobAdObserver.
 */
package ad;

 interface PlatformInterstitialAd {
    boolean isLoading();

    boolean isLoaded();

    void setObserver(MobAdObserver observer);

    void destroy();

    void load();

    void show();

    boolean showOnDuration();
}
