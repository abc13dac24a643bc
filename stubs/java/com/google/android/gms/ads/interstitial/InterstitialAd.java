// Stand-in for com.google.android.gms:play-services-ads 20.x (not on Maven Central): the type of
// MainActivity.mInterstitialAd. No ad is ever loaded, so nothing creates one.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
