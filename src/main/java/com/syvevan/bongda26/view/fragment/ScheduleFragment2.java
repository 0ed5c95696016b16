/*
 * Shows the matches and teams that the app has stored locally, in two stacked lists, and opens a
 * match or team screen when one is tapped. Nothing is fetched over the network. onResume,
 * pull-to-refresh and a return from the match detail screen all call loadData, which rereads
 * AppPreferences and decides which of the two lists and the empty view are visible. onAttach must
 * run first, because onCreateView builds the adapters, the layout managers and the preferences
 * from the stored context.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.TeamData;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.utils.AppPreferences;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.activity.TeamActivity;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;
import com.syvevan.bongda26.view.adapter.TeamAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        MatchClickListener {


    AppPreferences prefs;
    Context context;
    RecyclerView matchRecyclerView, teamRecyclerView;
    ScrollView emptyScroll;
    MatchListAdapter matchAdapter;
    TeamAdapter teamAdapter;
    ArrayList<TeamData.Detail> teams;
    private ArrayList<Match> matches;

    SwipeRefreshLayout refreshLayout;


    /**
     * Rebuilds both lists from preferences. Every stored match gets view type 1 and the same
     * upcoming value, so, unlike the search and team lists, no repeated values are blanked here.
     * Visibility example: no matches and three teams hides the match list, shows the team list and
     * hides the empty view. No matches and no teams, whether null or empty, hides both lists and
     * shows only the empty view.
     */
    private void loadData() {
        // Called first so that a spinner started by onCreateView or by a pull gesture is cleared
        // even when nothing is stored.
        hideRefreshing();
        matches = prefs.getMatches();
        teams = prefs.getTeams();
        List<BaseObject> data = new ArrayList<>();
        if (matches != null) {
            for (int i = 0; i < matches.size(); i++) {
                matches.get(i).setViewType(1);
                matches.get(i).setUpComing("a");
                data.add(matches.get(i));
            }
        }
        if (data.size() == 0 && (teams == null || teams.size() == 0)) {
            teamRecyclerView.setVisibility(View.GONE);
            matchRecyclerView.setVisibility(View.GONE);
            emptyScroll.setVisibility(View.VISIBLE);
        } else {
            if (data.size() > 0) {
                matchAdapter.setItems(data);
                emptyScroll.setVisibility(View.GONE);
                matchRecyclerView.setVisibility(View.VISIBLE);
            } else {
                matchRecyclerView.setVisibility(View.GONE);
            }
            if (teams != null && teams.size() > 0) {
                teamAdapter.setTeams(teams);
                emptyScroll.setVisibility(View.GONE);
                teamRecyclerView.setVisibility(View.VISIBLE);
            } else {
                teamRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    private void showRefreshing() {
        refreshLayout.post(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Uses a 200 ms delay, while showRefreshing uses a plain post. A hide called in the same frame
     * as a show therefore still runs after it, and the spinner ends up off.
     */
    private void hideRefreshing() {
        refreshLayout.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 200);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        matchRecyclerView = view.findViewById(R.id.recycler_view);
        teamRecyclerView = view.findViewById(R.id.recycler_view_team);
        emptyScroll = view.findViewById(R.id.scroll_empty);
        refreshLayout = view.findViewById(R.id.ln_refresh);
        refreshLayout.setOnRefreshListener(this);

        matchRecyclerView.setHasFixedSize(true);
        matchRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        matchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        matchRecyclerView.setNestedScrollingEnabled(false);

        teamRecyclerView.setHasFixedSize(true);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        teamRecyclerView.setItemAnimator(new DefaultItemAnimator());
        teamRecyclerView.setNestedScrollingEnabled(false);

        matchAdapter = new MatchListAdapter(context);
        matchAdapter.setHasMore(false);
        matchAdapter.setMatchClickListener(this);


        teamAdapter = new TeamAdapter(context);
        // Team rows open TeamActivity with the team id. The cast assumes the team adapter reports
        // only TeamData.Detail items.
        teamAdapter.setOnTeamClickListener(new MatchClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                TeamData.Detail detail = (TeamData.Detail) item;
                Intent intent = new Intent(context, TeamActivity.class);
                intent.putExtra("PASS_TEAM_ID", detail.getTeamID());
                startActivity(intent);
            }
        });

        matchRecyclerView.setAdapter(matchAdapter);
        teamRecyclerView.setAdapter(teamAdapter);
        // Must be set before loadData runs. onResume always follows onCreateView, so the first
        // reload finds it.
        prefs = new AppPreferences(context);
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequests.loadAd(mAdView);

        // Started here and cleared by the loadData call in onResume, no sooner than 200 ms later.
        showRefreshing();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 192 is the request code used when opening the match detail screen
        if (requestCode == 192 && data != null
                && data.getBooleanExtra("PASS_IS_ALARM", false)) {
            loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Only matches whose state is 0, 1 or 4 open the detail screen, with their id and state passed
     * along; taps on rows in other states do nothing. Any exception, including a failed cast, is
     * printed and swallowed, so a bad row cannot crash the list.
     */
    @Override
    public void onItemClick(Object item, int position) {
        try {
            Match matchData = (Match) item;
            if (matchData.getMatchState() == 0 || matchData.getMatchState() == 1 || matchData.getMatchState() == 4) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", matchData.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", matchData.getMatchState());
                // Uses the fragment's own startActivityForResult, so the result is delivered to
                // this fragment's onActivityResult.
                startActivityForResult(intent, 192);
                AnalyticsLogger.create(context).logSelectContent(matchData.getHomeName() + "-" + matchData.getAwayName(),
                        matchData.getHomeName() + "-" + matchData.getAwayName(),
                        "Item LeagueMatchFragment");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        // Reloads before calling super, so data stored while another screen was in front appears
        // each time the fragment comes back.
        loadData();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Same reload as onResume(): reads preferences again instead of fetching anything.
        loadData();
    }
}
