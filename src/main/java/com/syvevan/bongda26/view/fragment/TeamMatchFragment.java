/*
 * Displays a list of a team's matches passed in at creation, and opens the match detail screen
 * when one is tapped. newInstance stores the list as a serializable argument, onCreate reads it
 * back into matches, and onCreateView renders it through showMatches. Refreshing is left to the
 * host activity: it receives the pull-to-refresh callback and can call showMatches with new data,
 * which also stops the spinner.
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

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.adapter.LeagueClickListener;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchFragment extends Fragment implements LeagueClickListener, MatchClickListener {
    Context context;
    RecyclerView recycler;
    ScrollView emptyView;
    SwipeRefreshLayout refreshLayout;
    MatchListAdapter adapter;
    ArrayList<Match> matches;

    /**
     * The list is stored as one Serializable value, so each Match must be serializable whenever
     * the bundle is saved or parcelled. Passing null gives null back in onCreate, and showMatches
     * treats that as an empty list.
     */
    public static TeamMatchFragment newInstance(ArrayList<Match> teamMatches) {
        TeamMatchFragment fragment = new TeamMatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("PASS_LIST_MATCH", teamMatches);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_match, container, false);
        refreshLayout = view.findViewById(R.id.ln_refresh);
        // Pull-to-refresh is handled by the host
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) getActivity());
        recycler = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.scroll_empty);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new MatchListAdapter(context);
        adapter.setHasMore(false);
        adapter.setLeagueClickListener(this);
        adapter.setMatchClickListener(this);
        recycler.setAdapter(adapter);
        // matches was filled in onCreate, which runs before onCreateView.
        showMatches(matches);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 192 && data != null
                && data.getBooleanExtra("PASS_IS_ALARM", false)) {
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
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line throws. Arguments are kept when the fragment is recreated, so the list
        // survives recreation.
        matches = (ArrayList<Match>) getArguments().getSerializable("PASS_LIST_MATCH");
    }


    @Override
    public void onLeagueClick(Object item, int position) {

    }

    /**
     * Clears the spinner 300 ms later. It is public so the host activity can call it after
     * handling a pull.
     */
    public void hideRefreshing() {
        refreshLayout.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 300);
    }

    @Override
    public void onItemClick(Object item, int position) {
        try {
            Match match = (Match) item;
            // Same state filter as the other match lists: only states 0, 1 and 4 open the detail
            // screen. Any exception, including a failed cast, is printed and ignored.
            if (match.getMatchState() == 0 || match.getMatchState() == 1 || match.getMatchState() == 4) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", match.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", match.getMatchState());
                startActivityForResult(intent, 192);
                AnalyticsLogger.create(context).logSelectContent(match.getHomeName() + "-" + match.getAwayName(),
                        match.getHomeName() + "-" + match.getAwayName(),
                        "Item TeanMatchFragment");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must be called after onCreateView, because it uses adapter and emptyView. It changes the
     * given Match objects: each gets view type 1, and across the whole list an upcoming value
     * equal to the one before it is blanked, so A, A, B, A becomes A, "", B, A. Running it again
     * on an already processed list such as A, "", B leaves the list unchanged. Null or empty data
     * shows the empty view and leaves the adapter as it was.
     */
    public void showMatches(ArrayList<Match> data) {
        List<BaseObject> listData = new ArrayList<>();
        hideRefreshing();
        if (data != null) {
            String upcoming = "";
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setViewType(1);
                if (!data.get(i).getUpComing().equals(upcoming)) {
                    upcoming = data.get(i).getUpComing();
                } else {
                    data.get(i).setUpComing("");
                }
                listData.add(data.get(i));
            }
        }
        if (listData.size() > 0) {
            adapter.setItems(listData);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
