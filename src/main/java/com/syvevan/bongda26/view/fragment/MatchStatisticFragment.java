/*
 * Renders the statistics tab of the match detail screen from the MatchDetailData held by the
 * hosting MatchDetailActivity: a league header, full-match and half-time odds, home and away
 * win/draw/loss pie charts, and a list of past matches. onAttach stores the context that every
 * later step uses. onCreateView binds the views, wires the history adapter, then calls showDetail
 * once with the host's data. Pull-to-refresh, and the reload after a child MatchDetailActivity
 * returns, are both handed to the host activity as its OnRefreshListener. The league fields that
 * showDetail captures are reused by onClick to open LeagueActivity.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.MatchDetailData;
import com.syvevan.bongda26.utils.AdsHelper;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;
import com.syvevan.bongda26.view.chart.PieChart;

import java.util.ArrayList;

/**
 * Match statistic fragment
 */
public class MatchStatisticFragment extends Fragment implements View.OnClickListener, MatchClickListener {

    /**
     * Pull-to-refresh container whose listener is the host activity; the spinner is switched on
     * and off only through showRefreshing and hideRefreshing.
     */
    SwipeRefreshLayout refreshLayout;
    View contentView;
    View emptyView;

    View leagueLayout;
    ImageView leagueLogoView;
    TextView leagueNameText;
    TextView gameWeekText;
    View oddsLayout;
    TextView oddsHdrText;
    TextView oddsHdhText;
    TextView oddsHdaText;
    TextView oddsOeText;
    TextView oddsOvText;
    TextView oddsUdText;
    TextView halfOddsHdrText;
    TextView halfOddsHdhText;
    TextView halfOddsHdaText;
    TextView halfOddsOeText;
    TextView halfOddsOvText;
    TextView halfOddsUdText;
    RecyclerView historyList;
    View historyLabel;

    Context context;

    /**
     * Adapter for the past-match list, built in onCreateView with this fragment as click listener,
     * so taps on rows arrive in onItemClick.
     */
    MatchListAdapter historyAdapter;
    PieChart homeChart;
    PieChart awayChart;
    View homeAnnotation;
    View awayAnnotation;

    /**
     * League identity captured by showDetail and passed to LeagueActivity by onClick; all three
     * stay null if showDetail received no detail.
     */
    String leagueId;
    String leagueName;
    String leagueLogoUrl;

    /**
     * Show detail
     *
     * @param data match detail
     */
    private void showDetail(MatchDetailData data) {
        // The spinner is cleared first, with a 300 ms delay, so it stops for both the filled and
        // the empty outcome.
        hideRefreshing();
        contentView.setVisibility(View.VISIBLE);
        if (data != null && data.getDetail() != null) {
            emptyView.setVisibility(View.GONE);
            leagueId = data.getDetail().getLeagueID();
            leagueName = data.getDetail().getLeagueNameVN();
            leagueLogoUrl = data.getDetail().getLeagueLogo();
            String gameWeek = data.getDetail().getGameWeek();
            // Puts the round label string before the week, so a week of "5" reads as that label
            // followed by 5; a null or empty week gives blank text rather than a bare label.
            gameWeekText.setText(gameWeek != null && !gameWeek.equals("") ? context.getString(R.string.round1) + gameWeek : "");
            Glide.with(context).load(data.getDetail().getLeagueLogo()).into(leagueLogoView);
            leagueNameText.setText(data.getDetail().getLeagueNameVN());
            // odd
            if (data.getOdd() != null && data.getOdd().size() > 1) {
                // Both rows are filled only when at least two odds entries exist. Entry 0 fills
                // the odds* views and entry 1 fills the halfOdds* views. A list of one entry, or
                // none, hides the whole odds block.
                oddsLayout.setVisibility(View.VISIBLE);
                oddsHdrText.setText(data.getOdd().get(0).getHdr());
                oddsHdhText.setText(data.getOdd().get(0).getHdh());
                oddsHdaText.setText(data.getOdd().get(0).getHda());
                oddsOeText.setText(data.getOdd().get(0).getOe());
                oddsOvText.setText(data.getOdd().get(0).getOv());
                oddsUdText.setText(data.getOdd().get(0).getUd());
                // half time odd
                halfOddsHdrText.setText(data.getOdd().get(1).getHdr());
                halfOddsHdhText.setText(data.getOdd().get(1).getHdh());
                halfOddsHdaText.setText(data.getOdd().get(1).getHda());
                halfOddsOeText.setText(data.getOdd().get(1).getOe());
                halfOddsOvText.setText(data.getOdd().get(1).getOv());
                halfOddsUdText.setText(data.getOdd().get(1).getUd());
            } else {
                oddsLayout.setVisibility(View.GONE);
            }
            // statistic
            bindChart(homeChart, data.getStatisticHome(), homeAnnotation);
            bindChart(awayChart, data.getStatisticAway(), awayAnnotation);
            // history
            showHistory(data.getHistory());
        } else {
            // A null data object or a missing detail shows the empty view and fills none of the
            // sections.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show history match
     *
     * @param history list
     */
    private void showHistory(ArrayList<Match> history) {

        // Flattens the history into BaseObject rows, gives each match view type 1 and blanks
        // repeated group headers. Example: upComing values "A", "A", "B" become "A", "", "B". The
        // Match objects in the passed list are changed in place.
        ArrayList<BaseObject> matches = new ArrayList<>();
        // Starts empty, so a first match whose upComing is already empty is left unchanged.
        String lastUpcoming = "";

        if (history != null) {
            for (int i = 0; i < history.size(); i++) {
                history.get(i).setViewType(1);
                // only the first match of each upcoming group keeps its header
                if (!history.get(i).getUpComing().equals(lastUpcoming)) {
                    lastUpcoming = history.get(i).getUpComing();
                } else {
                    history.get(i).setUpComing("");
                }
                matches.add(history.get(i));
            }
        }


        // A null or empty history hides the label and leaves the adapter as it was.
        if (matches.size() > 0) {
            historyAdapter.setItems(matches);
            historyLabel.setVisibility(View.VISIBLE);
        } else {
            historyLabel.setVisibility(View.GONE);
        }
    }

    public static MatchStatisticFragment newInstance() {
        return new MatchStatisticFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_match_statistic, container, false);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ln_refresh);
        contentView = rootView.findViewById(R.id.nest_scroll);
        // Kept hidden until showDetail makes it visible.
        contentView.setVisibility(View.GONE);
        // The object returned by getActivity() must implement SwipeRefreshLayout.OnRefreshListener, or
        // this cast throws ClassCastException.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) getActivity());
        emptyView = rootView.findViewById(R.id.scroll_empty);

        leagueLayout = rootView.findViewById(R.id.ln_league);
        leagueLayout.setOnClickListener(this);
        leagueLogoView = (ImageView) rootView.findViewById(R.id.iv_league_logo);
        leagueNameText = (TextView) rootView.findViewById(R.id.txt_league_name);
        gameWeekText = (TextView) rootView.findViewById(R.id.txt_game_week);
        oddsLayout = rootView.findViewById(R.id.ln_odd);
        oddsHdrText = (TextView) rootView.findViewById(R.id.txt_hdr);
        oddsHdhText = (TextView) rootView.findViewById(R.id.txt_hdh);
        oddsHdaText = (TextView) rootView.findViewById(R.id.txt_hda);
        oddsOeText = (TextView) rootView.findViewById(R.id.txt_oe);
        oddsOvText = (TextView) rootView.findViewById(R.id.txt_ov);
        oddsUdText = (TextView) rootView.findViewById(R.id.txt_ud);
        halfOddsHdrText = (TextView) rootView.findViewById(R.id.txt_h1_hdr);
        halfOddsHdhText = (TextView) rootView.findViewById(R.id.txt_h1_hdh);
        halfOddsHdaText = (TextView) rootView.findViewById(R.id.txt_h1_hda);
        halfOddsOeText = (TextView) rootView.findViewById(R.id.txt_h1_oe);
        halfOddsOvText = (TextView) rootView.findViewById(R.id.txt_h1_ov);
        halfOddsUdText = (TextView) rootView.findViewById(R.id.txt_h1_ud);

        // The history list is found by its tag rather than by an id.
        historyList = (RecyclerView) rootView.findViewWithTag("match_history");
        historyList.setHasFixedSize(true);
        // context was set in onAttach, which runs before onCreateView, so it is non-null here.
        historyList.setLayoutManager(new LinearLayoutManager(context));
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyAdapter = new MatchListAdapter(context);
        historyAdapter.setMatchClickListener(this);
        // History comes whole from the detail data, so the adapter is told there is nothing more
        // to load.
        historyAdapter.setHasMore(false);
        historyList.setAdapter(historyAdapter);
        // Nested scrolling is off so the list moves with the enclosing scroll view instead of
        // scrolling on its own.
        historyList.setNestedScrollingEnabled(false);
        historyLabel = rootView.findViewById(R.id.txt_history);

        homeChart = (PieChart) rootView.findViewById(R.id.chart_home);
        awayChart = (PieChart) rootView.findViewById(R.id.chart_away);
        homeAnnotation = rootView.findViewById(R.id.annotate_home);
        awayAnnotation = rootView.findViewById(R.id.annotate_away);

        // The host must be a MatchDetailActivity, or this cast throws; its detail data is rendered
        // once for each created view.
        showDetail(((MatchDetailActivity) getActivity()).getDetailData());
        LinearLayout nativeView = (LinearLayout) rootView.findViewById(R.id.ln_native_audience);
        // A large native ad is placed in the ln_native_audience container, keyed by the statistic
        // screen's ad string.
        AdsHelper.showNativeAdLarge(context, nativeView, R.string.native_ad_audience_statistic);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 192 is handled, the code onItemClick starts MatchDetailActivity with.
        // A true PASS_IS_ALARM extra shows the spinner and reloads the host's detail; the rebuilt
        // page shows the new reminder state and hides the spinner.
        if (requestCode == 192 && data != null) {
            boolean refresh = data.getBooleanExtra("PASS_IS_ALARM", false);
            if (refresh) {
                showRefreshing();
                ((SwipeRefreshLayout.OnRefreshListener) getActivity()).onRefresh();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the view setup, Glide loads, colour lookups and intents that follow; onAttach
        // precedes onCreateView, so every later use sees it.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param chart      chart
     * @param statistics stat
     * @param child      home/away
     */
    public void bindChart(PieChart chart, MatchDetailData.StatisticMatch statistics, View child) {
        // Slots 0, 1 and 2 hold getThang(), getHoa() and getThua() and are matched by position to
        // color_win, color_daw and color_lost; reordering one array without the other swaps the
        // colours.
        float[] counts = new float[]{statistics.getThang(), statistics.getHoa(), statistics.getThua()};
        chart.setData(counts, new int[]{ContextCompat.getColor(context, R.color.color_win), ContextCompat.getColor(context, R.color.color_daw), ContextCompat.getColor(context, R.color.color_lost)});
        // annotate
        TextView winText = (TextView) child.findViewById(R.id.txt_win);
        TextView drawText = (TextView) child.findViewById(R.id.txt_draw);
        TextView lostText = (TextView) child.findViewById(R.id.txt_lost);
        // The float counts are cast to int for the labels, which drops any fraction: 3.0 shows as
        // 3 and 2.7 shows as 2.
        winText.setText(String.valueOf((int) counts[0]));
        drawText.setText(String.valueOf((int) counts[1]));
        lostText.setText(String.valueOf((int) counts[2]));
    }

    @Override
    public void onItemClick(Object child, int index) {
        try {
            Match match = (Match) child;
            // Only matchState 0, 1 or 4 opens a detail screen; a tap on a match in any other state
            // does nothing.
            if (match.getMatchState() == 0
                    || match.getMatchState() == 1 || match.getMatchState() == 4) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", match.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", match.getMatchState());
                // Request code 192 routes the result back to onActivityResult, which reloads this
                // screen when the child reports a reminder change.
                startActivityForResult(intent, 192);
                // analytics
                AnalyticsLogger.create(context).logSelectContent(match.getHomeName() + "-" + match.getAwayName(),
                        match.getHomeName() + "-" + match.getAwayName(), "Item MatchStatisticFragment");
            }
        } catch (Exception e) {
            // A row that is not a Match throws ClassCastException above, and the exception is only
            // logged.
            e.printStackTrace();
        }
    }

    /**
     * Show refreshing view
     */
    public void showRefreshing() {
        // Posted to the view's queue, so setRefreshing(true) runs on the UI thread after pending
        // layout work.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Hide refreshing view
     */
    public void hideRefreshing() {
        // The spinner is cleared 300 ms later, so a load that finishes at once still shows it
        // briefly.
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        // Only the league header is registered with this listener. The extras are null if
        // showDetail had no detail.
        if (view.equals(leagueLayout)) {
            try {
                Intent intent = new Intent(context, LeagueActivity.class);
                intent.putExtra("PASS_LEAGUE_ID", leagueId);
                intent.putExtra("PASS_LEAGUE_NAME", leagueName);
                intent.putExtra("PASS_LEAGUE_LOGO", leagueLogoUrl);
                // Started through context rather than startActivityForResult, so no result comes
                // back here.
                context.startActivity(intent);
                // analytics
                AnalyticsLogger.create(context).logSelectContent(leagueName,
                        leagueName, "League MatchStatisticFragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
