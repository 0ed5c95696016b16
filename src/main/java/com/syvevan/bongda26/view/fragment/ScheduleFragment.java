/*
 * Shows one league's matches passed in through the arguments, with optional round stepping.
 * onCreate reads the matches, current round, last round and league id; onCreateView builds the
 * list and the round bar. The prev and next buttons call loadRound, which updates the bar at once
 * and starts a LeagueDetailRequest; onResult and onError replace the kept matches and redraw.
 * Tapping a match in state 0, 1 or 4 opens the detail screen and logs the selection.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.LeagueData;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.service.LeagueDetailRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.adapter.LeagueClickListener;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one league's match list handed in at creation. With a game week above 0 the user can
 * step between rounds 1..maxGameWeek; each step loads that round's matches.
 */
public class ScheduleFragment extends Fragment
        implements View.OnClickListener, LeagueClickListener, MatchClickListener, ResponseListener {

    Context context;
    RecyclerView recycler;
    ScrollView emptyView;
    View loadingView;
    View prevButton;
    View nextButton;
    TextView roundText;
    MatchListAdapter adapter;
    ArrayList<Match> matches;
    /**
     * The round shown; 0 hides the round bar and, with maxGameWeek, bounds what prev and next can
     * reach.
     */
    int gameWeek;
    int maxGameWeek;
    String leagueId;
    LeagueDetailRequest roundLoader;

    public ScheduleFragment() {}

    /**
     * All four values go into the arguments so onCreate can rebuild the fragment from them.
     */
    public static ScheduleFragment newInstance(ArrayList<Match> matches, int gameWeek, int maxGameWeek,
            String leagueId) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable("PASS_LIST_MATCH", matches);
        args.putInt("PASS_GAME_WEEK", gameWeek);
        args.putInt("PASS_MAX_GAME_WEEK", maxGameWeek);
        args.putString("PASS_LEAGUE_ID", leagueId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_schedule, container, false);
        recycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (ScrollView) view.findViewById(R.id.scroll_empty);
        loadingView = view.findViewById(R.id.ln_loading);
        prevButton = view.findViewById(R.id.btn_prev);
        nextButton = view.findViewById(R.id.btn_next);
        roundText = (TextView) view.findViewById(R.id.txt_game_week);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The round bar shows only when a round above 0 was passed in.
        view.findViewById(R.id.ln_game_week).setVisibility(gameWeek > 0 ? View.VISIBLE : View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MatchListAdapter(context);
        // The adapter is told there is nothing more to page in; the whole round is one list.
        adapter.setHasMore(false);
        adapter.setLeagueClickListener(this);
        adapter.setMatchClickListener(this);
        recycler.setAdapter(adapter);
        showRound();
        showMatches(matches);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matches = (ArrayList<Match>) getArguments().getSerializable("PASS_LIST_MATCH");
        gameWeek = getArguments().getInt("PASS_GAME_WEEK");
        maxGameWeek = getArguments().getInt("PASS_MAX_GAME_WEEK");
        leagueId = getArguments().getString("PASS_LEAGUE_ID");
    }

    @Override
    public void onClick(View v) {
        // Prev works from round 2 up and next up to maxGameWeek, so a loaded round always stays
        // within 1..maxGameWeek.
        if (v.equals(prevButton) && gameWeek > 1) {
            loadRound(gameWeek - 1);
        } else if (v.equals(nextButton) && gameWeek < maxGameWeek) {
            loadRound(gameWeek + 1);
        }
    }

    private void loadRound(int week) {
        // gameWeek changes before the answer arrives, so the label and buttons show the requested
        // round while it loads.
        gameWeek = week;
        showRound();
        loadingView.setVisibility(View.VISIBLE);
        if (roundLoader != null) {
            // Cancelling the previous load keeps a quick second tap from letting the older round's
            // answer arrive last.
            roundLoader.cancel();
        }
        roundLoader = new LeagueDetailRequest(context);
        roundLoader.setListener(this);
        roundLoader.load(leagueId, String.valueOf(week));
    }

    private void showRound() {
        // The label is the round1 string followed directly by the number, with no separator added
        // here.
        roundText.setText(context.getString(R.string.round1) + gameWeek);
        // At round 1 prev is disabled and at maxGameWeek next is disabled; with maxGameWeek 0 or 1
        // both stay off.
        prevButton.setEnabled(gameWeek > 1);
        nextButton.setEnabled(gameWeek < maxGameWeek);
    }

    private void showMatches(ArrayList<Match> data) {
        List<BaseObject> listData = new ArrayList<>();
        if (data != null) {
            String upcoming = "";
            for (int i = 0; i < data.size(); i++) {
                // Every match becomes view type 1 in the adapter.
                data.get(i).setViewType(1);
                // Repeated consecutive upcoming values are blanked. A, A, B becomes A, "", B.
                if (!data.get(i).getUpComing().equals(upcoming)) {
                    upcoming = data.get(i).getUpComing();
                } else {
                    data.get(i).setUpComing("");
                }
                listData.add(data.get(i));
            }
        }
        adapter.setItems(listData);
        emptyView.setVisibility(listData.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResult(Object result) {
        loadingView.setVisibility(View.GONE);
        LeagueData data = (LeagueData) result;
        // Kept, so a view built again (pager, resume) shows the round that gameWeek names.
        matches = data != null ? data.getGameWeek() : null;
        showMatches(matches);
    }

    @Override
    public void onError(String message) {
        loadingView.setVisibility(View.GONE);
        // A failed load also drops the previous round's matches, so the list never shows one
        // round's matches under another round's label.
        matches = null;
        showMatches(null);
    }

    @Override
    public void onLeagueClick(Object item, int position) {

    }

    @Override
    public void onItemClick(Object item, int position) {
        try {
            Match match = (Match) item;
            // Only states 0, 1 and 4 open the detail screen; other matches ignore the click.
            if (match.getMatchState() == 0 || match.getMatchState() == 1 || match.getMatchState() == 4) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", match.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", match.getMatchState());
                // Request code 192 tags the detail screen's result.
                startActivityForResult(intent, 192);
                // The home and away names joined by a dash serve as both the item id and its name.
                AnalyticsLogger.create(context).logSelectContent(match.getHomeName() + "-" + match.getAwayName(),
                        match.getHomeName() + "-" + match.getAwayName(),
                        "Item ScheduleFragment");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending round load from calling back after the view is gone.
        if (roundLoader != null) {
            roundLoader.cancel();
        }
    }
}
