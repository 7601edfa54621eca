// Stand-in for the Google Mobile Ads SDK class MobileAds, which answers every load with no fill because no ad server can be had here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
