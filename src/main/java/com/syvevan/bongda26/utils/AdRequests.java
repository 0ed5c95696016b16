/*
 * Builds plain AdMob ad requests and starts loads on banner and native express views. Every load
 * here goes through buildAdRequest, so a change to the builder reaches each caller.
 */
package com.syvevan.bongda26.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdRequests {
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    public static void loadAd(AdView adView) {
        adView.loadAd(buildAdRequest());
    }

    public static void loadNativeExpressAd(final NativeExpressAdView nativeExpressAdView) {
        nativeExpressAdView.loadAd(buildAdRequest());
        // The listener is set right after loadAd is called. A failed load hides the view and a
        // loaded ad shows it, so an empty slot takes no space.
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                nativeExpressAdView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                nativeExpressAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }
}
