/*
 * Searches matches and leagues as the user types in the toolbar SearchView, and shows the results
 * as a flat list of league headers, each followed by its matches. Each text change cancels any
 * running SearchRequest and, for text of two or more characters, starts a new one through search.
 * The request reports back through onResult or onError; both stop the spinner and choose between
 * the list and the empty view. Tapping a header opens LeagueActivity, tapping a match opens
 * MatchDetailActivity, and pull-to-refresh repeats the last accepted query.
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
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.BaseObject;
import com.syvevan.bongda26.model.Match;
import com.syvevan.bongda26.model.MatchLeague;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.service.SearchRequest;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.utils.AnalyticsLogger;
import com.syvevan.bongda26.view.activity.LeagueActivity;
import com.syvevan.bongda26.view.activity.MatchDetailActivity;
import com.syvevan.bongda26.view.adapter.LeagueClickListener;
import com.syvevan.bongda26.view.adapter.MatchClickListener;
import com.syvevan.bongda26.view.adapter.MatchListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ResponseListener, LeagueClickListener, MatchClickListener {

    RecyclerView resultRecyclerView;
    MatchListAdapter resultAdapter;
    Context context;
    ScrollView emptyView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last text that passed the length check. It stays empty until then, so a
     * pull-to-refresh before any typing searches with an empty string.
     */
    String query = "";
    /**
     * Kept so that the next text change and onDestroyView can cancel a search that is still
     * running.
     */
    SearchRequest searchTask;

    /**
     * A new SearchRequest is built for every search. Results come back through onResult or
     * onError, which both hide the spinner.
     */
    private void search() {
        showRefreshing();
        searchTask = new SearchRequest(context);
        searchTask.setListener(this);
        searchTask.search(query);
    }

    private void showRefreshing() {
        refreshLayout.post(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Posts rather than setting the state directly, so when a show and a hide are requested in
     * turn, the two messages run in that order on the main thread.
     */
    private void hideRefreshing() {
        refreshLayout.post(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        resultRecyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.ln_refresh);
        emptyView = view.findViewById(R.id.scroll_empty);

        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        resultRecyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(this);
        resultAdapter = new MatchListAdapter(context);
        resultAdapter.setHasMore(false);
        resultAdapter.setLeagueClickListener(this);
        resultAdapter.setMatchClickListener(this);
        resultRecyclerView.setAdapter(resultAdapter);
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequests.loadAd(mAdView);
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
        // Without this, onCreateOptionsMenu is never called, and that method is where the
        // SearchView and its listener are set up.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search_match, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(context.getString(R.string.ten_doi_giai));
        // The SearchView's inner text field, looked up by the support library id, gets its hint
        // and text colours from the colorTextWhiteOpacity and colorTextWhite resources.
        final EditText searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(ContextCompat.getColor(context, R.color.colorTextWhiteOpacity));
        searchText.setTextColor(ContextCompat.getColor(context, R.color.colorTextWhite));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any running request is cancelled before the new text is handled, whether or not
                // a new search follows.
                if (searchTask != null)
                    searchTask.cancel();
                // Only search once at least two characters have been typed
                if (newText.trim().equals("") || newText.length() < 2) {
                    // Examples: "a" and "   " show the empty view without searching, "ab" searches
                    // for "ab", and "  a" passes both checks and is sent untrimmed. The adapter's
                    // items are not cleared here.
                    hideRefreshing();
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    query = newText;
                    search();
                }
                return false;
            }
        });
        // Starts with an empty box. setIconified(false) opens the field at once, and
        // requestFocusFromTouch gives it focus so typing can begin without tapping the search
        // icon.
        searchView.setQuery("", true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

    }

    @Override
    public void onResult(Object data) {
        hideRefreshing();
        ArrayList<MatchLeague> result = (ArrayList<MatchLeague>) data;
        if (result != null && result.size() > 0) {
            emptyView.setVisibility(View.GONE);
            List<BaseObject> listData = new ArrayList<>();
            for (int i = 0; i < result.size(); i++) {
                // The new MatchLeague carries only the id, name and logo, with view type 0, so the
                // adapter receives a bare header row while the matches are added after it as
                // separate rows.
                MatchLeague league = new MatchLeague();
                league.setLeagueId(result.get(i).getLeagueId());
                league.setLeagueName(result.get(i).getLeagueName());
                league.setLeagueLogo(result.get(i).getLeagueLogo());
                league.setViewType(0);
                listData.add(league);
                List<Match> matches = result.get(i).getDataMatch();
                // Reset for each league, so the first match of every league keeps its upcoming
                // value. Within a league, a value equal to the one before it is blanked: A, A, B
                // becomes A, "", B. equals is called on each match's value, so every match needs a
                // non-null one.
                String upcoming = "";
                for (int j = 0; j < matches.size(); j++) {
                    matches.get(j).setViewType(1);
                    if (!matches.get(j).getUpComing().equals(upcoming)) {
                        upcoming = matches.get(j).getUpComing();
                    } else {
                        matches.get(j).setUpComing("");
                    }
                    // The Match objects from the response are changed in place and added directly,
                    // not copied.
                    listData.add(matches.get(j));
                }
            }
            resultAdapter.setItems(listData);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeagueClick(Object item, int position) {

        try {
            MatchLeague matchLeague = (MatchLeague) item;
            Intent intent = new Intent(context, LeagueActivity.class);
            intent.putExtra("PASS_LEAGUE_ID", matchLeague.getLeagueId());
            intent.putExtra("PASS_LEAGUE_NAME", matchLeague.getLeagueName());
            intent.putExtra("PASS_LEAGUE_LOGO", matchLeague.getLeagueLogo());
            // Started through the context, so no result comes back to this fragment. Any
            // exception, including a failed cast, is printed and ignored.
            context.startActivity(intent);
            AnalyticsLogger.create(context).logSelectContent(matchLeague.getLeagueName(), matchLeague.getLeagueName(),
                    "Header MatchFragment");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(String message) {
        // The message is not shown. Any previous results stay in the adapter; only the spinner and
        // the empty view change.
        hideRefreshing();
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(Object item, int position) {
        try {
            Match matchData = (Match) item;
            if (matchData.getMatchState() == 0 || matchData.getMatchState() == 1 || matchData.getMatchState() == 4) {
                Intent intent = new Intent(context, MatchDetailActivity.class);
                intent.putExtra("PASS_MATCH_ID", matchData.getMatchID());
                intent.putExtra("PASS_MATCH_STATE", matchData.getMatchState());
                startActivityForResult(intent, 192);
                AnalyticsLogger.create(context).logSelectContent(matchData.getHomeName() + "-" + matchData.getAwayName(),
                        matchData.getHomeName() + "-" + matchData.getAwayName(),
                        "Item MatchFragment");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a search still running when the view is destroyed. onResult and onError both use
        // views created in onCreateView.
        if (searchTask != null) {
            searchTask.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the search with the stored query, not with the text in the box when that text is
        // shorter than two characters.
        search();
    }
}
