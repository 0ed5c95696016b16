package com.syvevan.bongda26.utils;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.c_2;

/**
 * Every AdMob load in the app goes through buildAdRequest, so all of them use the same request.
 */
public class AdRequests {
    public static c_2 buildAdRequest() {
        return new c_2.a()
                .a();
    }

    public static void loadAd(AdView adView) {
        adView.a(buildAdRequest());
    }

    /**
     * The listener hides the view when loading fails, so no empty ad space stays on screen.
     */
    public static void loadNativeExpressAd(final NativeExpressAdView nativeExpressAdView) {
        nativeExpressAdView.a(buildAdRequest());
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                nativeExpressAdView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void b() {
                nativeExpressAdView.setVisibility(View.VISIBLE);
                super.b();
            }
        });
    }
}
