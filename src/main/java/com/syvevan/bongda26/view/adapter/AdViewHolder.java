/*
 * Holds a RecyclerView row that contains a NativeExpressAdView, found once in the constructor;
 * loadAd passes that view to AdRequests to request an ad.
 */
package com.syvevan.bongda26.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.NativeExpressAdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.AdRequests;

public class AdViewHolder extends RecyclerView.ViewHolder {
    NativeExpressAdView adView;

    AdViewHolder(View itemView) {
        super(itemView);
        adView = (NativeExpressAdView) itemView.findViewById(R.id.adView);
    }

    void loadAd() {
        AdRequests.loadNativeExpressAd(adView);
    }
}
