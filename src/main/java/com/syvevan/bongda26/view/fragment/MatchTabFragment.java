/*
 * Hosts a date-paged ViewPager of MatchFragment pages from DatePagerAdapter, a banner ad, and an
 * options menu with an ongoing-match toggle and a calendar button. setupPager opens the middle
 * page. The date picker (onDateSet) and a long press on the calendar both jump to a date: they
 * move to its page when it is in range, and otherwise rebase the adapter on that date and return
 * to the middle page. The toggle and onStatsUpdate share ongoingCheck: pages report their live
 * count and period through StatsListener, and toggle clicks push a period back to the current page
 * with setPeriod.
 */
package com.syvevan.bongda26.view.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.syvevan.bongda26.R;
import com.syvevan.bongda26.utils.AdRequests;
import com.syvevan.bongda26.view.adapter.DatePagerAdapter;

import java.util.Calendar;

/**
 * Match fragment
 */
public class MatchTabFragment extends Fragment
        implements DatePickerDialog.OnDateSetListener, MatchFragment.StatsListener {

    ViewPager viewPager;
    PagerTabStrip tabStrip;

    Context context;

    /**
     * Created in setupPager; every page and date lookup in this fragment goes through it.
     */
    DatePagerAdapter pagerAdapter;

    /**
     * Null until onCreateOptionsMenu runs, which is why onStatsUpdate checks it first.
     */
    CheckBox ongoingCheck;

    TextView ongoingText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_match_tab, container, false);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.view_pager);
        tabStrip = (PagerTabStrip) fragmentView.findViewById(R.id.tab_strip);

        // context comes from onAttach, which runs before onCreateView.
        tabStrip.setTabIndicatorColor(ContextCompat.getColor(context, R.color.colorWhite));
        tabStrip.animate();
        tabStrip.setActivated(true);

        AdView mAdView = (AdView) fragmentView.findViewById(R.id.adView);
        // Starts loading the banner AdView found in this layout.
        AdRequests.loadAd(mAdView);

        // setupPager needs viewPager to be assigned first.
        setupPager();

        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the current page, then the next, then the previous. The first exception stops
        // the remaining reloads and is only logged.
        if (requestCode == 191) {
            try {
                ((MatchFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem())).reload();
                ((MatchFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem() + 1)).reload();
                ((MatchFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem() - 1)).reload();
            } catch (Exception e) {
                e.printStackTrace();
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
        // Without this, the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_match, menu);

        MenuItem ongoingItem = menu.findItem(R.id.action_ongoing);
        ongoingText = (TextView) ongoingItem.getActionView().findViewById(R.id.txt_ongoing);
        ongoingCheck = (CheckBox) ongoingItem.getActionView().findViewById(R.id.checked_ongoing);
        // The toggle does nothing until onStatsUpdate reports a liveCount other than "0" and
        // activates the box.
        ongoingCheck.setActivated(false);
        ongoingItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking passes period "0" to the current page and unchecking passes "5".
                // onStatsUpdate then sets the box from the period the page reports, where "0"
                // means checked.
                if (ongoingCheck.isActivated()) {
                    if (!ongoingCheck.isChecked()) {
                        ongoingCheck.setChecked(true);
                        ((MatchFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem())).setPeriod("0");
                    } else {
                        ongoingCheck.setChecked(false);
                        ((MatchFragment) pagerAdapter.getCachedFragment(viewPager.getCurrentItem())).setPeriod("5");
                    }
                }
            }
        });


        MenuItem calendarItem = menu.findItem(R.id.action_calendar);
        calendarItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date of the page now shown, and the chosen date arrives
                // in onDateSet.
                Calendar calendar = pagerAdapter.getDateAt(viewPager.getCurrentItem());
                DatePickerDialog datePickerDialog =
                        new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, MatchTabFragment.this,
                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        calendarItem.getActionView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press jumps to today using the same rule as onDateSet; returning true
                // consumes the press, so no click follows it.
                Calendar calendar = Calendar.getInstance();
                int pos = pagerAdapter.getPositionOfDate(calendar);
                if (pos >= 0 && pos < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(pos);
                } else {
                    pagerAdapter.setBaseDate(calendar);
                    viewPager.setCurrentItem(pagerAdapter.getCount() / 2, false);
                }
                return true;
            }
        });
    }

    @Override
    public void onStatsUpdate(String liveCount, String period) {
        // Logged at error level on every update.
        Log.e(MatchTabFragment.class.getSimpleName(), "onLoadedStatus ongoing " + liveCount + " status " + period);
        if (ongoingCheck != null) {
            if (period.equals("0")) {
                ongoingCheck.setChecked(true);
            } else {
                ongoingCheck.setChecked(false);
            }
            // A liveCount of "0" hides the count and disables the toggle. Any other value is
            // shown as the count text.
            if (liveCount.equals("0")) {
                ongoingText.setVisibility(View.GONE);
                ongoingCheck.setActivated(false);
            } else {
                ongoingText.setVisibility(View.VISIBLE);
                ongoingText.setText(liveCount);
                ongoingCheck.setActivated(true);
            }

        }
    }


    public void setupPager() {
        // Pages are child fragments, so they live in getChildFragmentManager and follow this
        // fragment's lifecycle.
        pagerAdapter = new DatePagerAdapter(context, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Starts on the middle page, count / 2: a count of 100 opens page 50.
        viewPager.setCurrentItem(pagerAdapter.getCount() / 2, false);
        // One page is kept alive on each side, and these are the neighbours that onActivityResult
        // reloads.
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // getInstance keeps the current time of day; set replaces only the year, month and day,
        // with the month zero-based as DatePicker supplies it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        int pos = pagerAdapter.getPositionOfDate(calendar);
        // A date whose page is in range is scrolled to with animation. Otherwise the adapter is
        // rebased on that date and the pager jumps, without animation, to the middle page.
        if (pos >= 0 && pos < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(pos);
        } else {
            pagerAdapter.setBaseDate(calendar);
            viewPager.setCurrentItem(pagerAdapter.getCount() / 2, false);
        }
    }
}
