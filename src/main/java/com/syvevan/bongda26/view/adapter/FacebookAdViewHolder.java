/*
 * Shows a Facebook NativeAd inside a RecyclerView row. The constructor finds the row's views and
 * creates the ad with its listener, but sends no request. The first refresh() sends the request;
 * later calls rebind an ad that has already loaded, or create and request a new one. When an ad
 * loads, bindAd fills in the texts, button and icon, replaces the AdChoices view and registers the
 * row for clicks. Load errors go to an optional AdErrorListener.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.syvevan.bongda26.R;

import java.util.ArrayList;
import java.util.List;

class FacebookAdViewHolder extends RecyclerView.ViewHolder {

    private NativeAd nativeAd;
    private Context context;
    /**
     * String resource id whose text is passed to every new NativeAd created by loadAd.
     */
    private int adPlacement;
    private View itemView;

    private ImageView iconView;
    private TextView titleView;
    private TextView bodyView;
    private TextView sourceView;
    private Button ctaButton;
    LinearLayout choicesContainer;

    /**
     * Records whether a request has been sent at least once, not whether an ad arrived;
     * nativeAd.isAdLoaded() answers that.
     */
    boolean adLoaded;
    AdErrorListener listener;

    FacebookAdViewHolder(Context context, View itemView, int adPlacement) {
        super(itemView);

        this.adPlacement = adPlacement;
        this.context = context;
        this.itemView = itemView;

        iconView = (ImageView)itemView.findViewById(R.id.native_ad_icon);
        titleView = (TextView)itemView.findViewById(R.id.native_ad_title);
        bodyView = (TextView)itemView.findViewById(R.id.native_ad_body);
        sourceView = (TextView)itemView.findViewById(R.id.native_ad_source);
        ctaButton = (Button)itemView.findViewById(R.id.native_ad_call_to_action);
        choicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);

        // This only creates the ad object and its callbacks. adLoaded stays false so that the
        // first refresh() calls nativeAd.loadAd().
        loadAd();
        adLoaded = false;
    }

    private void bindAd() {
        // Drops any earlier registration of this row, because bindAd can run again for the same ad
        // when refresh() rebinds it.
        nativeAd.unregisterView();

        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());
        sourceView.setText(nativeAd.getAdSocialContext());
        ctaButton.setText(context.getString(R.string.kham_pha_ngay));

        NativeAd.Image adIcon = nativeAd.getAdIcon();
        if (adIcon != null) {
            Glide.with(context.getApplicationContext()).load(adIcon.getUrl()).into(iconView);
        }

        AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);

        // Clears the previous AdChoices view so that repeated binds leave only one in the
        // container.
        if (choicesContainer.getChildCount() > 0) {
            choicesContainer.removeAllViews();
        }
        choicesContainer.addView(adChoicesView);

        // Only the title, button and icon are made clickable; the body and source texts are left
        // out.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(ctaButton);
        clickableViews.add(iconView);

        nativeAd.registerViewForInteraction(itemView, clickableViews);
    }

    private void loadAd() {
        // Each call replaces nativeAd with a new object that has not been requested; the
        // listener's bindAd reads this field, not the Ad passed to the callback.
        nativeAd = new NativeAd(context, context.getString(adPlacement));
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                bindAd();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                super.onError(ad, error);
                // setListener may not have been called yet, so the error is dropped when no
                // listener is set.
                if (listener != null) {
                    listener.onAdError();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }
        });
    }

    public void setListener(AdErrorListener listener) {
        this.listener = listener;
    }

    // First call starts loading; later calls rebind a loaded ad or load a new one
    void refresh() {
        if (!adLoaded) {
            nativeAd.loadAd();
            adLoaded = true;
        }
        else {
            // An ad that is already loaded is shown again without a new request.
            if (nativeAd.isAdLoaded()) {
                bindAd();
            }
            else {
                // The new object needs its callbacks attached, so loadAd() must run before nativeAd.loadAd().
                loadAd();
                nativeAd.loadAd();
            }
        }
    }

    interface AdErrorListener {
        void onAdError();
    }
}
