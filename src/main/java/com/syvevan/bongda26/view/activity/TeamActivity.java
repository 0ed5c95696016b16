/*
 * Shows one team's details and lets the user follow or unfollow it. onCreate binds the views,
 * keeps the follow row disabled and starts loadTeamData. The TeamDetailRequest answers through
 * onResult or onError: a result fills the header fields and rebuilds the pager, while an error or
 * a null result shows the empty view and the reload button. Tapping the follow row flips the
 * checkbox at once and sends a schedule request. A failure code or an error flips the box back,
 * and success updates the follow list kept in AppPreferences.
 */
package com.syvevan.bongda26.view.activity;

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

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.syvevan.bongda26.AppBase;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.ResultSchedule;
import com.syvevan.bongda26.model.TeamData;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.ScheduleTeamRequest;
import com.syvevan.bongda26.service.TeamDetailRequest;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.ScheduleManager;
import com.syvevan.bongda26.utils.ToastHelper;
import com.syvevan.bongda26.utils.volley.VignetteTransformation;
import com.syvevan.bongda26.utils.volley.VolleySingleton;
import com.syvevan.bongda26.view.adapter.TeamPagerAdapter;
import com.syvevan.bongda26.view.tab.SlidingTab;

import java.util.ArrayList;

/**
 * The activity is the listener for its own clicks (back, follow row, reload) and for the detail
 * request's results; onRefresh and the reload button both just call loadTeamData.
 */
public class TeamActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseListener {

    ImageView logoView;
    TextView teamNameView;
    TextView addressView;
    TextView websiteView;
    TextView phoneView;
    TextView emailView;
    ViewPager viewPager;
    SlidingTab slidingTab;
    TeamPagerAdapter pagerAdapter;
    AppPreferences followPreferences;
    /**
     * Set from teamData.getLTD() on each successful result.
     */
    private ArrayList<Match> matches;
    private CheckBox alarmCheckBox;
    TeamDetailRequest detailLoader;
    private View alarmLayout;
    View loadingView;
    /**
     * The last non-null result; followTeam's success callback serialises its detail, which works
     * because the follow row is only enabled once a non-null result has arrived.
     */
    TeamData teamData;
    /**
     * Read from the "PASS_TEAM_ID" intent extra; it is the key for the follow list and the id sent
     * with every request.
     */
    String teamId;
    ScheduleManager scheduleManager;
    View backButton;
    private ImageLoader imageLoader;
    View emptyView;
    Button reloadButton;

    /**
     * Each call builds a new request and replaces detailLoader, so onDestroy can only cancel the
     * latest one. The listener is attached after load has been called.
     */
    private void loadTeamData() {
        detailLoader = new TeamDetailRequest(this);
        detailLoader.load(teamId, followPreferences.getLiveCode());
        detailLoader.setListener(this);
    }

    /**
     * Looks up teamId in the stored follow list; onResult uses this to set the checkbox after each
     * load.
     */
    private boolean isFollowing() {
        return followPreferences.hasTeam(teamId);
    }

    private void followTeam() {
        // Following is refused, with a toast, when AppPreferences reports no room for another
        // team; the checkbox is then left unticked.
        if (followPreferences.canAddTeam()) {
            // The box is ticked before the server answers, so the UI reacts at once; the callbacks
            // below undo it on failure.
            alarmCheckBox.setChecked(true);
            ScheduleTeamRequest scheduleRequest = new ScheduleTeamRequest(this);
            // The last argument is 1 here and 0 in unfollowTeam, which is all that tells the two
            // schedule requests apart.
            scheduleRequest.schedule(AppBase.deviceToken, teamId, 1);
            scheduleRequest.setListener(new ResponseListener() {
                @Override
                public void onResult(Object object) {
                    ResultSchedule item = (ResultSchedule) object;
                    // Only code 0 counts as success; any other code, like onError, unticks the box
                    // and stores nothing.
                    if (item.getCode() == 0) {
                        Gson gson = new Gson();
                        // The team's detail is saved as JSON under teamId, so the follow list
                        // holds a copy of the shown data.
                        String json = gson.toJson(teamData.getDetail());
                        followPreferences.saveTeam(teamId, json);
                    } else {
                        alarmCheckBox.setChecked(false);
                    }
                }

                @Override
                public void onError(String error) {
                    alarmCheckBox.setChecked(false);
                }
            });
        } else
            ToastHelper.showToast(this, getString(R.string.ban_chi_theo_doi_duoc_doi),
                    Toast.LENGTH_SHORT);
    }

    /**
     * Mirrors followTeam with flag 0 but without a capacity check: the box is unticked up front
     * and the stored entry is removed only when the server returns code 0.
     */
    private void unfollowTeam() {
        alarmCheckBox.setChecked(false);
        ScheduleTeamRequest scheduleRequest = new ScheduleTeamRequest(this);
        scheduleRequest.schedule(AppBase.deviceToken, teamId, 0);
        scheduleRequest.setListener(new ResponseListener() {
            @Override
            public void onResult(Object object) {
                ResultSchedule item = (ResultSchedule) object;
                if (item.getCode() == 0) {
                    followPreferences.removeTeam(teamId);
                } else {
                    alarmCheckBox.setChecked(true);
                }
            }

            @Override
            public void onError(String error) {
                alarmCheckBox.setChecked(true);
            }
        });
    }


    @Override
    public void onResult(Object result) {
        // The loading view is hidden whatever the result holds.
        loadingView.setVisibility(View.GONE);
        // A result without the team disables the follow row again, as the team is no longer
        // known.
        alarmCheckBox.setEnabled(false);
        alarmLayout.setEnabled(false);
        // A result of another type, or a result whose getDetail() is null, throws here or below
        // and lands in the catch block, which shows the empty view and the reload button.
        try {
            teamData = (TeamData) result;
            if (teamData != null) {
                // Glide loads the logo URL into logoView through a VignetteTransformation.
                Glide.with(this).load(teamData.getDetail().getLogo())
                        .apply(RequestOptions.bitmapTransform(new VignetteTransformation(this)))
                        .into(logoView);
                teamNameView.setText(teamData.getDetail().getTeamName());
                addressView.setText(teamData.getDetail().getAddress());
                websiteView.setText(teamData.getDetail().getUrl());
                emailView.setText(teamData.getDetail().getEmail());
                phoneView.setText(teamData.getDetail().getTelephone());
                matches = teamData.getLTD();
                // The follow row and checkbox are enabled only once the team's data is shown, and
                // the box's state comes from the stored follow list.
                alarmCheckBox.setEnabled(true);
                alarmLayout.setEnabled(true);
                alarmCheckBox.setChecked(isFollowing());
                // SETUP FOR PAGER
                int page = pagerAdapter == null ? 1 : viewPager.getCurrentItem();
                // Each result builds a fresh adapter from the new TeamData and rebinds the sliding
                // tab, so the tabs match the current data.
                pagerAdapter = new TeamPagerAdapter(this, getSupportFragmentManager(), teamData);
                viewPager.setAdapter(pagerAdapter);
                slidingTab.setViewPager(viewPager);
                // The first load opens on the second page (index 1), not the first; a later result
                // keeps the page shown.
                viewPager.setCurrentItem(page);
                emptyView.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
            } else {
                // A null result leaves any earlier header text and pager in place and only adds
                // the empty view and the reload button.
                emptyView.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            emptyView.setVisibility(View.VISIBLE);
            reloadButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String error) {
        // Unlike onResult, an error leaves the follow row's enabled state untouched.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(alarmLayout)) {
            // The current checkbox state picks the action: a ticked box means the team is
            // followed, so a tap unfollows it.
            if (alarmCheckBox.isChecked()) {
                unfollowTeam();
            } else {
                followTeam();
            }
        } else if (v.equals(reloadButton)) {
            // Reloading does not show the loading view again; the empty view and the reload button
            // stay visible until a non-null result hides them.
            loadTeamData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        emptyView = findViewById(R.id.scroll_empty);
        reloadButton = (Button) findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(this);
        loadingView = findViewById(R.id.ln_loading);
        loadingView.setVisibility(View.VISIBLE);
        teamId = getIntent().getStringExtra("PASS_TEAM_ID");
        logoView = (ImageView) findViewById(R.id.iv_logo);
        teamNameView = (TextView) findViewById(R.id.txt_team_name);
        addressView = (TextView) findViewById(R.id.txt_address);
        websiteView = (TextView) findViewById(R.id.txt_website);
        phoneView = (TextView) findViewById(R.id.txt_phone);
        emailView = (TextView) findViewById(R.id.txt_email);
        viewPager = (ViewPager) findViewById(R.id.view_page);
        slidingTab = (SlidingTab) findViewById(R.id.tabs);
        slidingTab.setCustomTabView(R.layout.custom_tab, R.id.txt_title);
        slidingTab.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.colorTextWhite));
        followPreferences = new AppPreferences(this);
        imageLoader = VolleySingleton.getInstance(this).getImageLoader();
        backButton = findViewById(R.id.iv_back);
        alarmLayout = findViewById(R.id.ln_alarm);
        alarmCheckBox = (CheckBox) findViewById(R.id.cb_alarm);
        // The follow row and its checkbox stay disabled until onResult has data, so following is
        // not possible before the team is known.
        alarmCheckBox.setEnabled(false);
        alarmLayout.setOnClickListener(this);
        alarmLayout.setEnabled(false);
        backButton.setOnClickListener(this);
        scheduleManager = ScheduleManager.create(this);
        AdRequests.loadAd((AdView) findViewById(R.id.adView));

        loadTeamData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest detail request is cancelled; its listener is the activity, which should
        // not get results after it is destroyed.
        if (detailLoader != null)
            detailLoader.cancel();
    }

    @Override
    public void onRefresh() {
        loadTeamData();
    }
}
