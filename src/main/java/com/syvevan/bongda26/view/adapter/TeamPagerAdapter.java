/*
 * Supplies the three pages of a team screen: results and schedule each as a TeamMatchFragment, and
 * videos as a MatchVideoFragment. All three are built from the TeamData given at construction.
 * Fragments the pager creates are tracked by position in a SparseArray and dropped when they are
 * destroyed. Because getItemPosition reports POSITION_NONE, notifyDataSetChanged makes the pager
 * recreate all of them.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.TeamData;
import com.syvevan.bongda26.view.fragment.MatchVideoFragment;
import com.syvevan.bongda26.view.fragment.TeamMatchFragment;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    private TeamData teamData;

    private SparseArray<String> titles;
    /**
     * Keyed by page position; an entry exists only while that page's fragment is instantiated.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private Context context;

    public TeamPagerAdapter(Context context, FragmentManager fm, TeamData teamData) {
        super(fm);
        this.context = context;
        titles = new SparseArray<>();
        // These strings only set the page count. The tab labels shown come from string resources
        // in getPageTitle().
        titles.put(0, "Kết quả");
        titles.put(1, "Lịch thi đấu");
        titles.put(2, "Video");
        this.teamData = teamData;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt from the current teamData.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // With no teamData, each fragment receives null for its list.
                return TeamMatchFragment.newInstance(teamData != null ? teamData.getKQ() : null);
            case 1:
                return TeamMatchFragment.newInstance(teamData != null ? teamData.getLTD() : null);
            case 2:
                return MatchVideoFragment.newInstance(
                        teamData != null ? teamData.getVideo() : null,
                        teamData == null ? 0 : teamData.getDetail().getCodeVideoMatch());
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class either reuses an existing fragment or creates one through getItem, and
        // both cases are recorded here.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Always 3, the number of entries put into titles in the constructor.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.ket_qua);
            case 1:
                return context.getString(R.string.lich_thi_dau);
            case 2:
                return context.getString(R.string.video);
        }
        return null;
    }
}
