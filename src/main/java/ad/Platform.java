/*
 * Ad networks for which MobInterstitialAd can build a platform ad.
 */
package ad;

 enum Platform {
    admob, facebook
}
