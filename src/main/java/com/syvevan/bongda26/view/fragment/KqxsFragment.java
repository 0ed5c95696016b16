/*
 * Fetches the day's lottery results for the region checked in the radio group and shows them in a
 * ViewPager through ResultPagerAdapter. refreshData cancels any running request and starts a new
 * one; onResult rebuilds the adapter around the result and, once the pager has laid out, pushes
 * the data into every page view that exists. The same push runs on each page change so pages
 * created later also get it. The empty view doubles as a retry button, and the log button opens
 * the history screen.
 */
package com.syvevan.bongda26.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.service.LotteryResultRequest;
import com.syvevan.bongda26.service.ResponseListener;
import com.syvevan.bongda26.view.activity.LogKqxsActivity;
import com.syvevan.bongda26.view.adapter.ResultPagerAdapter;

/**
 * Today's lottery results of one region: a page per result set, each a ResultFragment that is
 * handed the data. It is found under its class name by the pages' pull-to-refresh.
 */
public class KqxsFragment extends Fragment
        implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ResponseListener {

    Context context;
    RadioGroup regionGroup;
    ViewPager viewPager;
    View emptyView;
    View loadingView;
    ResultPagerAdapter pagerAdapter;
    LotteryResultRequest lotteryRequest;
    /**
     * The last result, kept so showPages can hand it to pages created after onResult.
     */
    Object data;

    public KqxsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kqxs, container, false);
        regionGroup = (RadioGroup) view.findViewById(R.id.rg_region);
        regionGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // Pages other than the first are created as the user moves; they get the data then.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPages();
            }
        });
        emptyView = view.findViewById(R.id.txt_empty);
        emptyView.setOnClickListener(this);
        loadingView = view.findViewById(R.id.ln_loading);
        view.findViewById(R.id.btn_log_kqxs).setOnClickListener(this);
        // Runs after the views are found because refreshData reads regionGroup and loadingView;
        // context is already set by onAttach.
        refreshData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Reloads the checked region.
     */
    public void refreshData() {
        loadingView.setVisibility(View.VISIBLE);
        // Cancelling the old request keeps a late answer for a previous region from overwriting
        // the new one.
        if (lotteryRequest != null) {
            lotteryRequest.cancel();
        }
        lotteryRequest = new LotteryResultRequest(context);
        lotteryRequest.setListener(this);
        // North is the default, both when its button is checked and when none is.
        switch (regionGroup.getCheckedRadioButtonId()) {
            case R.id.rb_central:
                lotteryRequest.fetchCentralResults();
                break;
            case R.id.rb_south:
                lotteryRequest.fetchSouthResults();
                break;
            default:
                lotteryRequest.fetchNorthResults();
                break;
        }
    }

    private void showPages() {
        // Only pages whose views exist can show the data.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment page = pagerAdapter.getFragment(i);
            if (page != null && page.getView() != null) {
                ((ResultFragment) page).showData(data);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Drops the other region's pages, so the new region starts on its first page.
        viewPager.setAdapter(null);
        refreshData();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(emptyView)) {
            refreshData();
        } else {
            startActivity(new Intent(context, LogKqxsActivity.class));
        }
    }

    @Override
    public void onResult(Object result) {
        loadingView.setVisibility(View.GONE);
        data = result;
        // The page index is saved before the new adapter replaces the old one, so a refresh stays
        // on the same page; ViewPager clamps it if the new result has fewer pages.
        int page = viewPager.getCurrentItem();
        pagerAdapter = new ResultPagerAdapter(context, getChildFragmentManager(), result, "129");
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(page);
        // The pages are laid out, and so created, after this returns.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                showPages();
            }
        });
        // Empty means a null result or an adapter with zero pages; the pager is made invisible,
        // not gone, so it keeps its size.
        boolean empty = result == null || pagerAdapter.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        // Errors show the same retry view as an empty result.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending request from calling back into views that no longer exist.
        if (lotteryRequest != null) {
            lotteryRequest.cancel();
        }
    }
}
