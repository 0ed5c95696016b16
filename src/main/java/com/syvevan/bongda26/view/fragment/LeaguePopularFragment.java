/*
 * Shows the popular leagues in a RecyclerView and reloads them on pull-to-refresh. onRefresh
 * starts a LeaguePopularRequest; onResult fills the adapter or shows the empty view, and onError
 * shows the empty view. Tapping a league opens LeagueActivity with its id, name and logo.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.LeaguePopular;
import com.syvevan.bongda26.service.LeaguePopularRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.adapter.LeaguePopularAdapter;
import com.syvevan.bongda26.view.adapter.MatchClickListener;

import java.util.ArrayList;

/**
 * Lists the popular leagues from the server; a tap opens the league screen.
 */
public class LeaguePopularFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, ResponseListener, MatchClickListener {

    Context context;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    ScrollView emptyView;
    LeaguePopularAdapter adapter;
    LeaguePopularRequest leagueRequest;

    public LeaguePopularFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_popular, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ln_refresh);
        emptyView = (ScrollView) view.findViewById(R.id.scroll_empty);
        refreshLayout.setOnRefreshListener(this);
        // context comes from onAttach, which runs before onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LeaguePopularAdapter(context);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The list loads as soon as the view exists, with the refresh spinner showing.
        onRefresh();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Each refresh makes a new request object; the field holds only the latest, which
        // onDestroyView cancels.
        leagueRequest = new LeaguePopularRequest(context);
        leagueRequest.setListener(this);
        leagueRequest.load();
    }

    @Override
    public void onResult(Object result) {
        refreshLayout.setRefreshing(false);
        // A null or empty list shows the empty view but leaves the adapter's previous leagues in
        // place under it.
        ArrayList<LeaguePopular> leagues = (ArrayList<LeaguePopular>) result;
        if (leagues != null && leagues.size() > 0) {
            adapter.setLeagues(leagues);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String message) {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Object item, int position) {
        // A non-LeaguePopular item fails the cast and is printed and ignored, like any failure to
        // start the screen.
        try {
            LeaguePopular league = (LeaguePopular) item;
            Intent intent = new Intent(context, LeagueActivity.class);
            // The receiving screen reads these three extra keys, so renaming one here breaks that
            // hand-off.
            intent.putExtra("PASS_LEAGUE_ID", league.getID());
            intent.putExtra("PASS_LEAGUE_NAME", league.getNAME());
            intent.putExtra("PASS_LEAGUE_LOGO", league.getLeagueLogo());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only the last request started, so its answer does not reach destroyed views.
        if (leagueRequest != null) {
            leagueRequest.cancel();
        }
    }
}
