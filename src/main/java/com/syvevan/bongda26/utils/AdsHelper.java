/*
 * Fills a container with an ad, trying one network and falling back to another. showBannerAd asks
 * AdMob for a banner first; if that fails, it loads a small Audience Network native ad into the
 * same container and reports the outcome through AdCallback. showNativeAdLarge goes the other way:
 * it tries a large Audience Network ad and falls back to an AdMob native express ad through
 * AdRequests. The two fill methods bind a loaded NativeAd's title, body and icon to views found by
 * id in the inflated layout, then register the view for clicks.
 */
package com.syvevan.bongda26.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.syvevan.bongda26.R;

import java.util.ArrayList;
import java.util.List;

public class AdsHelper {
    /**
     * fbPlacementId is a string resource id whose text is the Audience Network placement. callback
     * must be non-null, since both success paths and the final failure call it.
     */
    public static void showBannerAd(final Activity activity, final ViewGroup container, final int fbPlacementId, final AdCallback callback) {
        // The banner is built on the application context, not the activity.
        final AdView adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id_player));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Only the first child is removed, so a container holding one earlier ad ends up
                // holding just the new banner.
                if (container.getChildCount() > 0) {
                    container.removeViewAt(0);
                }
                container.addView(adView);
                callback.onSuccess();
            }

            @Override
            public void onAdFailedToLoad(int err) {
                super.onAdFailedToLoad(err);
                // Fall back to an Audience Network native ad
                final LinearLayout adViewFacebook = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_native_audience_small, container);
                final NativeAd nativeAdFacebook = new NativeAd(activity, activity.getString(fbPlacementId));
                nativeAdFacebook.setAdListener(new com.facebook.ads.AbstractAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        super.onAdLoaded(ad);
                        fillNativeAdViews(nativeAdFacebook, adViewFacebook, activity);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                        super.onError(ad, error);
                        // onFailure is reached only after both the AdMob banner and the Audience
                        // Network ad have failed.
                        callback.onFailure();
                    }
                });
                nativeAdFacebook.loadAd(NativeAd.MediaCacheFlag.ALL);
            }
        });
        adView.loadAd(AdRequests.buildAdRequest());
    }

    public static void showNativeAdLarge(final Context context, final ViewGroup container, final int fbPlacementId) {
        // The try covers only setup; the listener callbacks run later, outside it.
        try {
            // The container stays hidden until one of the networks answers.
            container.setVisibility(View.GONE);
            final LayoutInflater inflater = LayoutInflater.from(context);
            // As in showBannerAd, inflating with a root returns container itself, so container
            // must be a LinearLayout.
            final LinearLayout adViewFacebook = (LinearLayout) inflater.inflate(R.layout.item_native_audience_large, container);
            final NativeAd nativeAdFacebook = new NativeAd(context, context.getString(fbPlacementId));
            nativeAdFacebook.setAdListener(new com.facebook.ads.AbstractAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                    container.setVisibility(View.VISIBLE);
                    fillNativeAdViewsWithMedia(nativeAdFacebook, adViewFacebook, context);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                    super.onError(ad, error);
                    container.setVisibility(View.VISIBLE);
                    // Index 0 is the first child. When the container started empty, that child is
                    // the Audience Network layout just inflated, and removing it makes room for
                    // the AdMob layout.
                    container.removeViewAt(0);
                    LinearLayout adViewGoogle = (LinearLayout) inflater.inflate(R.layout.item_native_admob, container);
                    NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) adViewGoogle
                            .findViewById(R.id.adView);
                    // From here, AdRequests.loadNativeExpressAd hides or shows the express view by
                    // its own load result; no further fallback follows.
                    AdRequests.loadNativeExpressAd(nativeExpressAdView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    super.onAdClicked(ad);
                }
            });
            nativeAdFacebook.loadAd(NativeAd.MediaCacheFlag.ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fillNativeAdViews(NativeAd nativeAd, View view, Activity activity) {
        // Drops any earlier binding of this ad before registerViewForInteraction binds view again,
        // so the method can be called on an ad that is already shown.
        nativeAd.unregisterView();
        ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        // Glide loads the icon URL asynchronously, with the request tied to the application
        // context.
        Glide.with(activity.getApplicationContext()).load(adIcon.getUrl()).into(nativeAdIcon);

        // The whole view, not single children, becomes clickable for the ad.
        nativeAd.registerViewForInteraction(view);
    }

    /**
     * Any failure, such as a view id missing from the layout, is printed and swallowed, and the
     * views may be left partly filled.
     */
    public static void fillNativeAdViewsWithMedia(NativeAd nativeAd, View view, Context context) {
        try {
            nativeAd.unregisterView();
            MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
            ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
            TextView nativeAdSocialContext = (TextView) view.findViewById(R.id.native_ad_source);
            Button nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
            LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);

            // Set the MediaView as the main asset
            nativeAdMedia.setNativeAd(nativeAd);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

            // Downloading and setting the ad icon.
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            // The button text comes from a string resource, not from the ad.
            nativeAdCallToAction.setText(context.getString(R.string.kham_pha_ngay));

            // Add Ad Choices Icon
            com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(context, nativeAd, true);
            // The container is emptied first so that repeated fills keep a single AdChoices icon.
            if (adChoicesContainer.getChildCount() > 0) {
                adChoicesContainer.removeAllViews();
            }
            adChoicesContainer.addView(adChoicesView);

            Glide.with(context.getApplicationContext()).load(adIcon.getUrl()).into(nativeAdIcon);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdIcon);

            // Registers the whole view, as fillNativeAdViews does.
            nativeAd.registerViewForInteraction(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface AdCallback {
        void onSuccess();

        void onFailure();
    }
}
