/*
 * Pages through 100 days around a base date, with the page at position 50 showing the base date
 * itself; each page is a MatchFragment built from the date at that position, formatted by
 * DateUtils. getDateAt turns a position into a date and getPositionOfDate turns a date back into a
 * position. instantiateItem and destroyItem keep fragmentCache in step with the fragments the
 * pager currently holds, and getCachedFragment reads it. setBaseDate clears that cache, and
 * because getItemPosition returns POSITION_NONE, the pager then rebuilds every page for the new
 * range.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.utils.DateUtils;
import com.syvevan.bongda26.view.fragment.MatchFragment;

import java.util.Calendar;

public class DatePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only fragments the pager has attached and not yet destroyed, keyed by position; a
     * position with no live fragment returns null from getCachedFragment.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * With 100 pages, day offsets run from -50 at position 0 to +49 at position 99.
     */
    int pageCount = 100;
    Calendar baseDate;
    Context context;

    public DatePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        baseDate = Calendar.getInstance();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing fragment as stale on notifyDataSetChanged, so pages
        // are recreated with dates taken from the new baseDate.
        return POSITION_NONE;
    }

    /**
     * Whole local days from baseDate to c, plus 50. For example, base 16-12-2026 and target
     * 02-01-2027 give page 67.
     */
    public int getPositionOfDate(Calendar c) {
        return getCount() / 2 + (int) (dayNumber(c) - dayNumber(baseDate));
    }

    private static long dayNumber(Calendar c) {
        // Adds the calendar's zone and daylight offsets to the UTC millis before dividing by
        // 86400000 (milliseconds per day), so the count changes at local midnight; two dates on
        // the same local day therefore give the same number whatever their time of day.
        return (c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    @Override
    public Fragment getItem(int position) {
        // Called by FragmentStatePagerAdapter only when it has no fragment for this position, so
        // each page gets the date current at creation time.
        return MatchFragment.newInstance(DateUtils.formatDayMonthYear(getDateAt(position)));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    public void setBaseDate(Calendar c) {
        // Cloned so later changes the caller makes to its own Calendar cannot shift the pages.
        baseDate = (Calendar) c.clone();
        fragmentCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, position 52 gives offset 2 and position 49 gives offset -1, counted from
        // baseDate.
        int offset = position - (pageCount / 2);
        return DateUtils.formatRelativeDate(context, baseDate, offset);
    }

    public Calendar getDateAt(int position) {
        Calendar cal = (Calendar) baseDate.clone();
        // Calendar.add rolls over month and year bounds, so position 49 on the first of a month
        // gives the last day of the previous month.
        cal.add(Calendar.DATE, position - (pageCount / 2));
        return cal;
    }
}
