/*
 * Shows standings passed in through the fragment arguments. newInstance stores the tables in the
 * arguments, onCreate reads them back, and onCreateView sets up the adapter and calls updateList.
 * updateList flattens every table into one row list, each table followed by its teams, and shows
 * the empty view when there are no rows at all.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.RankTable;
import com.syvevan.bongda26.view.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the standings handed in at creation: each table's title row followed by its team rows.
 */
public class RankFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    RankAdapter adapter;
    ArrayList<RankTable> ranks;
    ScrollView emptyView;

    public RankFragment() {}

    /**
     * The list travels as a Serializable argument so it survives the fragment being recreated.
     */
    public static RankFragment newInstance(ArrayList<RankTable> ranks) {
        RankFragment fragment = new RankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PASS_LIST_RANK", ranks);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Two tables, the first with two teams and the second with none, give four rows: table, team,
     * team, table. The view types are set on the model objects themselves.
     */
    private void updateList() {
        // RankAdapter draws type 0 as a table title and any other type as a team row.
        List<BaseObject> rows = new ArrayList<>();
        if (ranks != null) {
            for (RankTable table : ranks) {
                table.setViewType(0);
                rows.add(table);
                if (table.getData() != null) {
                    for (RankTable.Rank rank : table.getData()) {
                        rank.setViewType(1);
                        rows.add(rank);
                    }
                }
            }
        }
        // A table with no teams still counts as a row, so only a null or empty list shows the
        // empty view.
        if (rows.size() > 0) {
            adapter.setData(rows);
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
        View rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        emptyView = (ScrollView) rootView.findViewById(R.id.scroll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RankAdapter(context);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is attached, since updateList writes into it.
        updateList();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so ranks is set before onCreateView calls updateList.
        ranks = (ArrayList<RankTable>) getArguments().getSerializable("PASS_LIST_RANK");
    }
}
