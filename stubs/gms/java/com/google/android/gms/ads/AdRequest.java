// Stand-in for the Google Mobile Ads SDK class AdRequest, which answers every load with no fill because no ad server can be had here.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
