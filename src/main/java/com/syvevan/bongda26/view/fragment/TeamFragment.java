/*
 * Shows a fixed list of teams passed in through the fragment arguments, without fetching anything.
 * newInstance serializes the list, onCreate reads it back, and updateList shows it or the empty
 * view when the view is created, on refresh and after a 192 result. Tapping a team opens
 * TeamActivity with that team's id.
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
import com.syvevan.bongda26.model.TeamData;
import com.syvevan.bongda26.view.activity.TeamActivity;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.TeamAdapter;

import java.util.ArrayList;

public class TeamFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, MatchClickListener {

    Context context;
    RecyclerView recyclerView;
    TeamAdapter adapter;
    ArrayList<TeamData.Detail> teams;
    ScrollView emptyView;

    public TeamFragment() {}

    /**
     * The list is stored serialized in the arguments, where onCreate reads it back.
     */
    public static TeamFragment newInstance(ArrayList<TeamData.Detail> list) {
        TeamFragment fragment = new TeamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PASS_LIST_TEAM", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {}

    private void updateList() {
        // A null or empty list hides the recycler and shows the empty view; the adapter is left
        // unchanged.
        if ((teams != null) && (teams.size() > 0)) {
            adapter.setTeams(teams);
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_league_team, container,
                false);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view_team);
        emptyView = (ScrollView)rootView.findViewById(R.id.scroll_empty);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);

        // set animation
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Relies on `context` having been stored by onAttach(Context). It is handed to both the adapter
        // and the layout manager.
        adapter = new TeamAdapter(context);
        adapter.setOnTeamClickListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-applies the same list from the arguments; nothing is loaded again.
        if ((requestCode == 192) && (data != null)) {
            if (data.getBooleanExtra("PASS_IS_ALARM", false)) {
                updateList();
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
        // The unchecked cast needs a list placed by newInstance; a fragment built without
        // arguments fails here.
        teams = (ArrayList<TeamData.Detail>)getArguments().getSerializable("PASS_LIST_TEAM");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateList();
    }

    @Override
    public void onItemClick(Object item, int position) {
        try {
            TeamData.Detail team = (TeamData.Detail)item;
            Intent intent = new Intent(context, TeamActivity.class);
            intent.putExtra("PASS_TEAM_ID", team.getTeamID());
            // Started without a request code, so this tap does not lead to onActivityResult.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Re-applies the stored list, since this fragment fetches nothing.
        updateList();
    }
}
