/*
 * Shows a paged list of matches for one date, grouped under league header rows, with swipe refresh
 * and load-more. Each MatchResultRequest asks for the current period, the date and the page.
 * onResult flattens the reply into header rows (view type 0) and match rows (view type 1). An
 * empty adapter takes the reply as the first page; otherwise the rows are appended. Period "0"
 * turns on a reload every 15 s through the handler, which setPeriod, onRefresh, onResume and
 * onPause start and stop. The live count and period go to a StatsListener, only while the page is
 * visible.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.MatchData;
import com.syvevan.bongda26.model.MatchLeague;
import com.syvevan.bongda26.service.MatchResultRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.utils.DateUtils;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.adapter.LeagueClickListener;
import com.syvevan.bongda26.view.adapter.LoadMoreListener;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MatchFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, ResponseListener, LeagueClickListener,
        MatchClickListener, LoadMoreListener {

    Context context;
    MatchListAdapter adapter;
    RecyclerView recyclerView;
    ScrollView emptyView;
    MatchResultRequest matchService;
    SwipeRefreshLayout refreshLayout;
    /**
     * Taken from the first page's stats. onRefresh treats "0" as no live matches and ends the
     * repeat.
     */
    String liveCount = "0";
    String date;
    /**
     * Starts as "5" in onCreate. Only "0" turns on the repeat.
     */
    private String period;
    /**
     * Reset to 0 by reload and increased by onLoadMore before each later page.
     */
    private int page;
    private boolean visible;
    /**
     * Found in onCreate as the fragment in content_frame, cast to this interface, so that fragment
     * must implement it.
     */
    StatsListener statsListener;

    // refresh real time status
    private final int refreshIntervalMs = 15000;
    Handler handler = new Handler();

    /**
     * Re-posts itself after each reload, so it repeats every 15000 ms until a removeCallbacks call
     * stops it.
     */
    Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            reload();
            handler.postDelayed(refreshTask, refreshIntervalMs);
        }
    };

    public MatchFragment() {}

    private void loadMatches(int page, String period) {
        // Replaces the field each time; reload and onDestroy cancel only this newest request.
        matchService = new MatchResultRequest(context);
        matchService.setListener(this);
        matchService.load(period, date, page);
    }

    private void showRefreshing() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    private void hideRefreshing() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Keeps the date in the arguments, where onCreate reads it back.
     */
    public static MatchFragment newInstance(String date) {
        MatchFragment fragment = new MatchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PASS_DATE", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Compares formatted strings, so date must use DateUtils.formatDayMonthYear's format to match.
     * Example: on the 15th, the 14th, 15th and 16th give true.
     */
    private boolean isNearToday() {
        Calendar today = Calendar.getInstance();
        Calendar nextday = Calendar.getInstance();
        nextday.add(Calendar.DATE, 1);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        String strToday = DateUtils.formatDayMonthYear(today);
        String strNextday = DateUtils.formatDayMonthYear(nextday);
        String strYesterday = DateUtils.formatDayMonthYear(yesterday);

        return (date.equals(strYesterday)) || (date.equals(strNextday))
                || (date.equals(strToday));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_match, container,
                false);

        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout)rootView
                .findViewById(R.id.ln_refresh);
        emptyView = (ScrollView)rootView.findViewById(R.id.scroll_empty);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MatchListAdapter(context);
        adapter.attachLoadMore(this, recyclerView);
        adapter.setLeagueClickListener(this);
        adapter.setMatchClickListener(this);
        recyclerView.setAdapter(adapter);

        // Started as the view is built; onViewCreated's reload fetches the first page.
        showRefreshing();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 192 is the request code onItemClick uses for the match detail screen.
        if ((requestCode == 192) && (data != null)) {
            if (data.getBooleanExtra("PASS_IS_ALARM", false)) {
                reload();
            }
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
        // getArguments() must be non-null, so the fragment must be built through newInstance.
        date = getArguments().getString("PASS_DATE");
        period = "5";
        statsListener = (StatsListener)getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reload();
    }

    @Override
    public void onResult(Object result) {
        hideRefreshing();
        // A null result leaves list null, which shows the empty view on a first page.
        MatchData data = (MatchData)result;
        List<BaseObject> list = null;
        if (data != null) {
            List<MatchLeague> leagues = data.getData();
            list = new ArrayList<BaseObject>();
            for (int i = 0; i < leagues.size(); i++) {
                MatchLeague leagueObj = new MatchLeague();
                leagueObj.setLeagueId(leagues.get(i).getLeagueId());
                leagueObj.setLeagueName(leagues.get(i).getLeagueName());
                leagueObj.setLeagueLogo(leagues.get(i).getLeagueLogo());
                leagueObj.setViewType(0);

                list.add(leagueObj);

                List<Match> matches = leagues.get(i).getDataMatch();
                // Reset for each league, so every league's first match keeps its time. Example:
                // times 19:00, 19:00, 21:00 become "19:00", "", "21:00".
                String lastMatchHour = "";
                for (int j = 0; j < matches.size(); j++) {
                    matches.get(j).setViewType(1);
                    if (!matches.get(j).getUpComing().equals(lastMatchHour)) {
                        lastMatchHour = matches.get(j).getUpComing();
                    } else {
                        matches.get(j).setUpComing("");
                    }
                    list.add(matches.get(j));
                }
            }
        }

        // An empty adapter marks the first page after reload; any other result is a load-more page
        // and is appended.
        if (adapter.isEmpty()) {
            // Needs more than one row, so index 2 is at most the list size. Example: [league,
            // match] has size 2, and the type-98 row is added at the end.
            if (isNearToday() && (list != null) && (list.size() > 1)) {
                BaseObject obj = new BaseObject();
                obj.setViewType(98);
                list.add(2, obj);
            }
            if (data != null) {
                if (data.getThongke() != null) {
                    liveCount = data.getThongke().getDangda();
                }
            }
            if ((list == null) || (list.size() == 0)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setItems(list);
            // Stats go to the listener only while visible. setUserVisibleHint sends them when the page
            // becomes visible.
            if (visible) {
                statsListener.onStatsUpdate(liveCount, period);
            }
        } else {
            // Later pages skip the stats, the type-98 row and the empty view.
            adapter.appendItems(list);
        }
    }

    @Override
    public void onLeagueClick(Object item, int position) {
        try {
            MatchLeague league = (MatchLeague)item;
            Intent intent = new Intent(context, LeagueActivity.class);
            intent.putExtra("PASS_LEAGUE_ID", league.getLeagueId());
            intent.putExtra("PASS_LEAGUE_NAME", league.getLeagueName());
            intent.putExtra("PASS_LEAGUE_LOGO", league.getLeagueLogo());
            context.startActivity(intent);
            AnalyticsLogger.create(context).logSelectContent(
                    league.getLeagueName(), league.getLeagueName(),
                    "Header MatchFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        hideRefreshing();
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // The first load-more requests page 1, because reload started at page 0.
        page++;
        loadMatches(page, period);
    }

    @Override
    public void onItemClick(Object item, int position) {
        try {
            Match match = (Match)item;
            // Only states 0, 1 and 4 open the detail screen; taps on other states do nothing.
            if ((match.getMatchState() == 0) || (match.getMatchState() == 1)
                    || (match.getMatchState() == 4)) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", match.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", match.getMatchState());
                // Code 192 matches the check in onActivityResult, which reloads when
                // PASS_IS_ALARM comes back true.
                startActivityForResult(intent, 192);
                AnalyticsLogger.create(context).logSelectContent(
                        match.getHomeName() + "-" + match.getAwayName(),
                        match.getHomeName() + "-" + match.getAwayName(),
                        "Item MatchFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reload() {
        // Cancels any request still pending and restarts at page 0, so the next result is taken as
        // a first page if resetState empties the adapter.
        showRefreshing();
        adapter.resetState();
        page = 0;
        if (matchService != null) {
            matchService.cancel();
        }
        loadMatches(page, period);
    }

    /**
     * Reloads at once and removes any pending repeat; period "0" then starts the 15 s repeat.
     */
    public void setPeriod(String period) {
        this.period = period;
        reload();
        // Drops any pending repeat before deciding, so two repeat chains are never queued at once.
        handler.removeCallbacks(refreshTask);
        if (period.equals("0")) {
            handler.postDelayed(refreshTask, refreshIntervalMs);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // statsListener is null before onCreate, so an early hint only records visibility.
        if (isVisibleToUser && (statsListener != null)) {
            statsListener.onStatsUpdate(liveCount, period);
        }
    }

    @Override
    public void onRefresh() {
        // With no live matches reported, a refresh drops back to period "5" and ends the repeat.
        if (liveCount.equals("0")) {
            period = "5";
            handler.removeCallbacks(refreshTask);
        }
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the repeat again after onPause removed it, and for any other period removes a
        // stray callback.
        if (period.equals("0")) {
            handler.postDelayed(refreshTask, refreshIntervalMs);
        } else {
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only period "0" has a repeat to remove here; onResume() posts it again.
        if (period.equals("0")) {
            // Other periods post no repeat, so there is nothing to remove for them.
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the request is cancelled here; the repeat was already removed in onPause.
        if (matchService != null) {
            matchService.cancel();
        }
    }

    /**
     * Receives the live count and current period, from onResult while the page is visible and from
     * setUserVisibleHint when it becomes visible.
     */
    public interface StatsListener {

        void onStatsUpdate(String liveCount, String period);
    }
}
