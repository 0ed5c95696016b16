/*
 * Builds the tabbed pages of one league: teams, ranking and two schedule lists. The tab titles
 * come from one of two string arrays, chosen by whether the current game week is 0, and the
 * array's length sets the tab count. Fragments are recorded in a SparseArray by position as the
 * pager creates them and removed as it destroys them.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.LeagueData;
import com.syvevan.bongda26.view.fragment.RankFragment;
import com.syvevan.bongda26.view.fragment.ScheduleFragment;
import com.syvevan.bongda26.view.fragment.TeamFragment;

public class LeagueTabsAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;
    private LeagueData data;
    /**
     * Entries are added in instantiateItem and removed in destroyItem, keyed by page position.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private String leagueId;

    public LeagueTabsAdapter(Context context, FragmentManager fm, LeagueData data, String leagueId) {
        super(fm);
        // getDetail() must return non-null here. getItem only handles positions 0..3, so any title
        // array entry past index 3 would get a null page.
        if (data.getDetail().getGameWeek() == 0)
            tabTitles = context.getResources().getStringArray(R.array.league_tabs);
        else
            tabTitles = context.getResources().getStringArray(R.array.league_tabs1);
        this.data = data;
        this.leagueId = leagueId;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TeamFragment.newInstance(data.getTeams());
            case 1:
                return RankFragment.newInstance(data.getRank());
            case 2:
                // Week 0 shows the KQ list, any other week the game-week list; position 3 always
                // shows LTD, with week 0 as it is no single round and steps through none.
                if (data.getDetail().getGameWeek() == 0) {
                    return ScheduleFragment.newInstance(data.getKQ(),
                            data.getDetail().getGameWeek(), data.getDetail().getMaxGameWeek(), leagueId);
                } else {
                    return ScheduleFragment.newInstance(data.getGameWeek(),
                            data.getDetail().getGameWeek(), data.getDetail().getMaxGameWeek(), leagueId);
                }
            case 3:
                return ScheduleFragment.newInstance(data.getLTD(),
                        0, data.getDetail().getMaxGameWeek(), leagueId);
        }
        // Reached only for positions outside 0..3.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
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
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];

    }
}
