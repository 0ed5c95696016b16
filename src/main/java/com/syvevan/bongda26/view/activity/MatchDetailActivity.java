/*
 * Shows one match's detail screen: a header with teams, logos, score or kick-off time and status,
 * plus a ViewPager of tabs built from the same MatchDetailData. onCreate reads PASS_MATCH_ID,
 * wires the views and calls loadDetail. onResult fills the header according to the match state and
 * then creates or updates the pager adapter; onError shows the empty view and a reload button. For
 * upcoming matches, the alarm row toggles a reminder through ScheduleManager, with AppPreferences
 * holding the stored follow list. Leaving by the back key or the back button returns RESULT_OK,
 * with PASS_IS_ALARM telling the caller whether the follow state may have changed.
 */
package com.syvevan.bongda26.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.MatchDetailData;
import com.syvevan.bongda26.service.MatchDetailRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.ScheduleManager;
import com.syvevan.bongda26.utils.ToastHelper;
import com.syvevan.bongda26.utils.volley.VignetteTransformation;
import com.syvevan.bongda26.utils.volley.VolleySingleton;
import com.syvevan.bongda26.view.adapter.MatchDetailPagerAdapter;
import com.syvevan.bongda26.view.tab.SlidingTab;

public class MatchDetailActivity extends AppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseListener, ScheduleManager.ScheduleCallback {
    /**
     * Set from the PASS_MATCH_ID extra in onCreate. It keys both the follow list and the schedule
     * checks.
     */
    String matchId;
    int matchState;
    Button reloadButton;
    TextView scoreText;
    TextView homeNameText;
    TextView awayNameText;
    TextView statusText;
    TextView minuteText;
    ImageView homeLogo;
    String homeId;
    ImageView awayLogo;
    String awayId;
    View emptyView;
    View backButton;
    View loadingView;
    private View alarmView;
    private CheckBox alarmCheckBox;
    ViewPager viewPager;
    MatchDetailPagerAdapter pagerAdapter;
    MatchDetailRequest detailLoader;
    SlidingTab slidingTab;
    MatchDetailData detailData;
    private RequestQueue requestQueue;
    /**
     * The bold typeface is used for a real score; the normal one is used when the score slot shows
     * a kick-off time.
     */
    private Typeface boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private Typeface normalTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

    /**
     * Returned to the caller as PASS_IS_ALARM. It is set on every tap of alarmView, even one that
     * adds no reminder, and by onResume when the stored follow state no longer matches
     * wasAlarmSet.
     */
    boolean alarmChanged;
    private AppPreferences followStore;
    private ScheduleManager scheduleManager;
    /**
     * Holds the baseline follow state. It is taken in onCreate and taken again when an upcoming
     * match loads, and onResume compares it against the stored list.
     */
    boolean wasAlarmSet;

    public MatchDetailActivity() {
        matchId = "";
        alarmChanged = false;
        wasAlarmSet = false;
    }


    @Override
    public void onResult(Object obj) {
        // State 1 shows the kick-off time in the score slot and the date as status, and it is the
        // only state that enables the alarm row, which onCreate disabled. State 4 shows the final
        // score with time and date. State 0 shows the live minute.
        loadingView.setVisibility(View.GONE);
        try {
            detailData = (MatchDetailData) obj;
            if (detailData != null) {
                homeNameText.setText(detailData.getDetail().getHomeName());
                awayNameText.setText(detailData.getDetail().getAwayName());
                Glide.with(this).load(detailData.getDetail().getHomeLogo())
                        .apply(RequestOptions.bitmapTransform(new VignetteTransformation(this)))
                        .into(homeLogo);
                Glide.with(this).load(detailData.getDetail().getAwayLogo())
                        .apply(RequestOptions.bitmapTransform(new VignetteTransformation(this)))
                        .into(awayLogo);
                homeId = detailData.getDetail().getHomeID();
                awayId = detailData.getDetail().getAwayID();
                homeLogo.setOnClickListener(this);
                awayLogo.setOnClickListener(this);
                minuteText.setVisibility(View.GONE);
                // For any other state value, the header texts keep whatever they held before.
                if (detailData.getDetail().getMatchState() == 1) {
                    scoreText.setText(detailData.getDetail().getTime());
                    scoreText.setTypeface(normalTypeface);
                    statusText.setText(detailData.getDetail().getDate());
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.colorWhiteMilk));
                    alarmCheckBox.setVisibility(View.VISIBLE);
                    wasAlarmSet = followStore.hasMatch(matchId);
                    alarmCheckBox.setChecked(followStore.hasMatch(matchId));
                    alarmCheckBox.setEnabled(true);
                    alarmView.setEnabled(true);
                } else if (detailData.getDetail().getMatchState() == 4) {
                    scoreText.setText(detailData.getDetail().getScore());
                    scoreText.setTypeface(boldTypeface);
                    statusText.setText(detailData.getDetail().getTime() + "\n" + detailData.getDetail().getDate());
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.colorWhiteMilk));
                    alarmCheckBox.setVisibility(View.GONE);
                } else if (detailData.getDetail().getMatchState() == 0) {
                    String txtState;
                    // With minute "67", the status reads "Playing 67+3'" when the extra time is
                    // "3" and "Playing 67'" when it is "0". A half-time period shows "HT" instead.
                    if (detailData.getDetail().getMatchPeriod().equals("HT")) {
                        txtState = "HT";
                    } else {
                        String precise = detailData.getDetail().getMinutePlaying();
                        if (!detailData.getDetail().getMinuteEx().equals("0")) {
                            txtState = precise + "+" + detailData.getDetail().getMinuteEx() + "'";
                        } else {
                            txtState = precise + "'";
                        }
                    }
                    scoreText.setText(detailData.getDetail().getScore());
                    scoreText.setTypeface(boldTypeface);
                    minuteText.setText(txtState);
                    statusText.setText("Playing " + txtState);
                    minuteText.setVisibility(View.GONE);
                    statusText.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
                    this.alarmCheckBox.setVisibility(View.GONE);
                }
                // The adapter is built only once; later results hand it the new data and refresh
                // it, so every page is rebuilt from the latest detail. The first tab is "Nhận định"
                // when the tips text is non-empty, otherwise "Thông tin". The sliding tab is
                // attached after the adapter and current item are set.
                if (pagerAdapter == null) {
                    pagerAdapter = new MatchDetailPagerAdapter(this, getSupportFragmentManager(), detailData);
                    viewPager.setAdapter(pagerAdapter);
                    if (detailData.getTips() != null && detailData.getTips().getTips() != null && !detailData.getTips().getTips().equals("")) {
                        viewPager.setCurrentItem(pagerAdapter.getTitlePosition("Nhận định"));
                    } else {
                        viewPager.setCurrentItem(pagerAdapter.getTitlePosition("Thông tin"));
                    }
                    slidingTab.setViewPager(viewPager);
                } else {
                    pagerAdapter.setData(detailData);
                    pagerAdapter.notifyDataSetChanged();
                }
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

    /**
     * Only notifies the adapter. If a result loaded earlier, detailData still holds it, so the
     * pages keep that data.
     */
    @Override
    public void onError(String error) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new request on each call, from the reload button, from onRefresh and from onCreate,
     * and passes the stored live code along with the match id.
     */
    public void loadDetail() {
        detailLoader = new MatchDetailRequest(MatchDetailActivity.this);
        detailLoader.load(matchId, followStore.getLiveCode());
        detailLoader.setListener(MatchDetailActivity.this);
    }

    /**
     * Returns null until the first successful result.
     */
    public MatchDetailData getDetailData() {
        return detailData;
    }

    /**
     * Mirrors the back-button branch of onClick, so both exits report alarmChanged the same way.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("PASS_IS_ALARM", alarmChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(backButton)) {
            Intent intent = new Intent();
            intent.putExtra("PASS_IS_ALARM", alarmChanged);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.equals(alarmView)) {
            alarmChanged = true;
            try {
                // alarmView is enabled only after an upcoming match has loaded, so detailData is
                // set by then. Any exception here is only logged.
                Match match = detailData.getDetail();
                String matchJson = new Gson().toJson(match);
                // Subscription is checked by matchId but cancelled by match.getMatchID(). A
                // reminder is added only when canAddReminder() returns true; otherwise only the
                // toast is shown and the checkbox is left as it was.
                if (!scheduleManager.isSubscribed(matchId)) {
                    if (scheduleManager.canAddReminder()) {
                        alarmCheckBox.setChecked(true);
                        scheduleManager.addReminder(matchId, match.getHomeID(), match.getAwayID(), match.getHomeName() + " - " + match.getAwayName(), match.getTime(), match.getDate(), matchJson);
                    } else {
                        ToastHelper.showToast(this, getString(R.string.ban_chi_theo_doi_duoc_tran), Toast.LENGTH_SHORT);
                    }
                } else {
                    alarmCheckBox.setChecked(false);
                    scheduleManager.cancelReminder(match.getMatchID(), match.getHomeID(), match.getAwayID());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.equals(awayLogo)) {
            // The team ids are filled in onResult, which is also where the logo click listeners
            // are attached, so an id is present whenever a logo can be clicked.
            Intent intent = new Intent(this, TeamActivity.class);
            intent.putExtra("PASS_TEAM_ID", awayId);
            startActivity(intent);
        } else if (view.equals(homeLogo)) {
            Intent intent = new Intent(this, TeamActivity.class);
            intent.putExtra("PASS_TEAM_ID", homeId);
            startActivity(intent);
        } else if (view.equals(reloadButton)) {
            loadDetail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        emptyView = findViewById(R.id.scroll_empty);
        reloadButton = findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        loadingView = findViewById(R.id.ln_loading);
        loadingView.setVisibility(View.VISIBLE);
        matchId = getIntent().getStringExtra("PASS_MATCH_ID");
        matchState = getIntent().getIntExtra("PASS_MATCH_STATE", 1);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        alarmView = findViewById(R.id.ln_alarm);
        alarmCheckBox = findViewById(R.id.cb_alarm);
        alarmView.setOnClickListener(this);
        alarmView.setEnabled(false);
        alarmCheckBox.setEnabled(false);
        // The callback is registered so that onScheduleFailed can correct the checkbox after a
        // failed schedule.
        scheduleManager = ScheduleManager.create(this);
        scheduleManager.setCallback(this);
        viewPager = findViewById(R.id.view_page);
        slidingTab = findViewById(R.id.tabs);
        slidingTab.setCustomTabView(R.layout.custom_tab, R.id.txt_title);
        slidingTab.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.colorTextWhite));
        scoreText = findViewById(R.id.txt_score);
        statusText = findViewById(R.id.txt_title);
        homeNameText = findViewById(R.id.txt_home_name);
        awayNameText = findViewById(R.id.txt_away_name);
        homeLogo = findViewById(R.id.iv_logo_home);
        awayLogo = findViewById(R.id.iv_logo_away);
        statusText = findViewById(R.id.txt_time);
        minuteText = findViewById(R.id.txt_minute);
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
        followStore = new AppPreferences(this);
        // Records the follow state at opening, so returning from another screen that changed it
        // can be detected in onResume.
        wasAlarmSet = followStore.hasMatch(matchId);
        AdView adView = findViewById(R.id.adView);
        AdRequests.loadAd(adView);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request, the one loadDetail last stored.
        if (detailLoader != null) {
            detailLoader.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume(). It re-syncs the checkbox with the stored follow list and
        // flags a change if that list no longer matches the value recorded at opening or when the
        // detail loaded.
        if (!matchId.equals("")) {
            alarmCheckBox.setChecked(followStore.hasMatch(matchId));
            if (wasAlarmSet != followStore.hasMatch(matchId)) {
                alarmChanged = true;
            }
        }
        super.onResume();
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }

    /**
     * Resets the checkbox to the scheduler's actual subscription, undoing the check that onClick
     * set before scheduling.
     */
    @Override
    public void onScheduleFailed() {
        alarmCheckBox.setChecked(scheduleManager.isSubscribed(matchId));
    }
}
