/*
 * Shows the tips article from the host MatchDetailActivity's detail data, collapsed behind a link
 * button that reveals it after an interstitial ad. onCreateView binds the views, builds and
 * preloads the interstitial, then calls loadTips. onClick shows the ad when one is loaded and
 * otherwise expands the tips at once; the ad listener's onAdClosed preloads the next ad and
 * expands. loadTips also clears the pull-to-refresh spinner, and refreshing itself is handed to
 * the host activity.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.MatchDetailData;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;

/**
 * Match tips fragment
 */
public class MatchTipsFragment extends Fragment
        implements View.OnClickListener {

    /**
     * Hidden at creation and shown by loadTips only when tips text exists; expandTips later lets
     * it grow to full height.
     */
    View tipsLayout;
    TextView tipsText;
    View emptyView;
    View contentView;
    SwipeRefreshLayout refreshLayout;
    ImageView teamImage;
    View teamLabel;
    TextView titleText;
    Button linkButton;

    Context context;
    InterstitialAd interstitialAd;
    int retryCount = 0;

    public static MatchTipsFragment newInstance() {
        return new MatchTipsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_match_tips, container, false);

        tipsLayout = rootView.findViewById(R.id.ln_tips);
        tipsLayout.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.scroll_empty);
        contentView = rootView.findViewById(R.id.nest_scroll);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ln_refresh);
        // The object returned by getActivity() must implement SwipeRefreshLayout.OnRefreshListener, or
        // the cast throws.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) getActivity());
        tipsText = (TextView) rootView.findViewById(R.id.txt_tips);
        teamImage = (ImageView) rootView.findViewById(R.id.iv_team);
        teamLabel = rootView.findViewById(R.id.txt_team);
        titleText = (TextView) rootView.findViewById(R.id.txt_title);
        linkButton = (Button) rootView.findViewById(R.id.btn_get_link);

        linkButton.setOnClickListener(this);

        // The interstitial is built with the activity and loaded at once, so it may be ready by
        // the time the button is tapped.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(context.getString(R.string.fullscreen_ad_unit_id_tips));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                // load the next ad and reveal the tips
                interstitialAd.loadAd(AdRequests.buildAdRequest());
                expandTips();
            }
        });
        interstitialAd.loadAd(AdRequests.buildAdRequest());

        // loadTips runs last because it needs every view bound above as well as the host's data.
        loadTips();
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hide refreshing view
     */
    public void hideRefreshing() {
        // The spinner is cleared 300 ms later, so a reload that finishes at once still shows it
        // briefly.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    /**
     * Expand tips when click
     */
    public void expandTips() {
        // Only the height param changes: MATCH_PARENT replaces the collapsed height set in the
        // layout, and hiding the button means the reveal is not offered again until loadTips shows
        // it.
        tipsLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        linkButton.setVisibility(View.GONE);
    }

    /**
     * Load latest tips
     */
    public void loadTips() {
        hideRefreshing();
        // The host must be a MatchDetailActivity; each call reads the host's current detail data.
        MatchDetailData detailData = ((MatchDetailActivity) getActivity()).getDetailData();
        if (detailData != null && detailData.getTips() != null && detailData.getTips().getTips() != null) {
            tipsLayout.setVisibility(View.VISIBLE);
            String content = detailData.getTips().getTips();
            titleText.setText(detailData.getTips().getTitle());
            // API 24 and later take a mode flag, and older versions have only the one-argument
            // form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                tipsText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tipsText.setText(Html.fromHtml(content));
            }
            // An empty image string hides both the team image and its label.
            if (detailData.getTips() != null && !detailData.getTips().getImageMap().equals("")) {
                teamImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(detailData.getTips().getImageMap()).into(teamImage);
                teamLabel.setVisibility(View.VISIBLE);
            } else {
                teamImage.setVisibility(View.GONE);
                teamLabel.setVisibility(View.GONE);
            }
            emptyView.setVisibility(View.GONE);
            // The button is shown whenever tips exist and hidden when there are none.
            linkButton.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            linkButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.equals(linkButton)) {
            // When isLoaded() is false the tips are expanded at once, the same result the listener's
            // onAdClosed() reaches.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                expandTips();
            }
        }
    }
}
