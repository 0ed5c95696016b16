/*
 * Serves the match detail tabs, where titles maps each position to a fixed key: 0 info, 1 tips, 2
 * video. getItem and getPageTitle both switch on that key, one to build the tab's fragment and the
 * other to return a localized title. The video tab takes its video and code from matchDetail,
 * which setData replaces. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged
 * after setData recreates the tabs with the new data. fragmentCache tracks the fragments the pager
 * currently holds, keyed by position.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.MatchDetailData;
import com.syvevan.bongda26.view.fragment.MatchStatisticFragment;
import com.syvevan.bongda26.view.fragment.MatchTipsFragment;
import com.syvevan.bongda26.view.fragment.MatchVideoFragment;

public class MatchDetailPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<String> titles;
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    Context context;
    MatchDetailData matchDetail;

    public MatchDetailPagerAdapter(Context context, FragmentManager fm, MatchDetailData data) {
        super(fm);
        this.context = context;
        titles = new SparseArray<>();
        // SparseArray keeps keys in sorted order, so the order of these put calls does not matter:
        // the tab order comes from the keys alone, and getCount is the number of keys.
        titles.put(1, "Nhận định");
        titles.put(0, "Thông tin");
        titles.put(2, "Video");
        matchDetail = data;
    }

    public void setData(MatchDetailData data) {
        matchDetail = data;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getTitlePosition(String title) {
        // The index comes back in key order, which equals the tab position here because the keys
        // are 0, 1 and 2; it is -1 when no stored title matches.
        return titles.indexOfValue(title);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (titles.get(position)) {
            case "Thông tin":
                fragment = MatchStatisticFragment.newInstance();
                break;
            case "Nhận định":
                fragment = MatchTipsFragment.newInstance();
                break;
            case "Video":
                // With no match detail yet, the video fragment receives null and code 0.
                fragment = MatchVideoFragment.newInstance(matchDetail == null ? null : matchDetail.getVideo(),
                        matchDetail == null ? 0 : matchDetail.getDetail().getCodeVideoMatch());
                break;
            default:
                // A position with no known key leaves the fragment null.
                break;

        }
        return fragment;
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
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (titles.get(position)) {
            case "Thông tin":
                // Each key maps to a string resource, so the shown title follows the device
                // language while the keys stay fixed.
                return context.getString(R.string.thong_tin);
            case "Nhận định":
                return context.getString(R.string.nhan_dinh);
            case "Video":
                return context.getString(R.string.video);
            default:
                break;

        }
        // Reached only for a key outside the three cases, and returns the stored key itself, or
        // null when the position has none.
        return titles.get(position);
    }
}
