/*
 * Shows one league's detail screen: it reads the league id, name and logo from the launching
 * intent, shows the loading view and starts a LeagueDetailRequest. When the request returns
 * LeagueData, it builds a tab pager over that data. A null result, a result of the wrong type or
 * an error hides the loading view and shows the empty view with a reload button, which starts the
 * same request again. The back button finishes the activity, and onDestroy cancels the latest
 * request.
 */
package com.syvevan.bongda26.view.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.LeagueData;
import com.syvevan.bongda26.service.LeagueDetailRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.view.adapter.LeagueTabsAdapter;
import com.syvevan.bongda26.view.tab.SlidingTab;

public class LeagueActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseListener {

    View backButton;
    LeagueTabsAdapter pagerAdapter;
    ViewPager viewPager;
    View loadingView;
    View emptyView;
    Button reloadButton;
    SlidingTab tabs;

    /**
     * Kept from the intent so that a reload and the tabs adapter both use the same league id.
     */
    String leagueId;

    /**
     * Holds only the latest request so onDestroy can cancel it; each loadData call replaces it
     * with a new one.
     */
    LeagueDetailRequest leagueLoader;

    private final String TAG = LeagueActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_league);

        leagueId = getIntent().getStringExtra("PASS_LEAGUE_ID");
        String title = getIntent().getStringExtra("PASS_LEAGUE_NAME");
        String logo = getIntent().getStringExtra("PASS_LEAGUE_LOGO");

        emptyView = findViewById(R.id.scroll_empty);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);

        loadingView = findViewById(R.id.ln_loading);
        loadingView.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.view_page);

        tabs = (SlidingTab) findViewById(R.id.tabs);
        tabs.setCustomTabView(R.layout.custom_tab, R.id.txt_title);
        tabs.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.colorTextWhite));

        ImageView logoImage = (ImageView) findViewById(R.id.iv_logo);
        // A null logo extra is turned into an empty string before it reaches Glide.
        Glide
                .with(this).load((logo == null || logo.equals("")) ? "" : logo)
                .into(logoImage);

        TextView nameText = (TextView) findViewById(R.id.txt_title);
        nameText.setText(title);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequests.loadAd(adView);

        loadData();
    }

    private void loadData() {
        // Shown again here because a reload follows an onResult or onError that already hid it.
        loadingView.setVisibility(View.VISIBLE);
        leagueLoader = new LeagueDetailRequest(this);
        leagueLoader.load(leagueId, "");
        leagueLoader.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(reloadButton)) {
            loadData();
        }
    }

    @Override
    public void onResult(Object result) {
        // Hidden first so that it is gone on the success path and on both failure paths below.
        loadingView.setVisibility(View.GONE);
        try {
            // A result that is not LeagueData throws ClassCastException here, and the catch below
            // shows the empty state instead.
            LeagueData data = (LeagueData) result;
            if (data != null) {
                pagerAdapter = new LeagueTabsAdapter(this, getSupportFragmentManager(), data, leagueId);
                viewPager.setAdapter(pagerAdapter);
                tabs.setViewPager(viewPager);
                // The tab strip is bound to the pager first, then the page at index 1 is selected
                // instead of the first page.
                viewPager.setCurrentItem(1);

                // These must be hidden because a successful reload follows a failure that made
                // them visible.
                emptyView.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (leagueLoader != null) {
            // Stops the pending request when the screen goes away; it is skipped if loadData never
            // ran.
            leagueLoader.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            // The adapter exists only after the first successful result, so nothing is refreshed
            // on resumes before that.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String error) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
    }
}
