/*
 * Pages lottery results, one fragment per region code. The type of data decides the pages. Kqxs
 * gives one page with code "129". Kqmtmn gives one page for each entry, using that entry's code.
 * Any other object gives one page with defaultRegion. Page titles look the code up in two parallel
 * resource arrays, and unknown codes fall back to the first name.
 */
package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqmtmn;
import com.syvevan.bongda26.model.Kqxs;
import com.syvevan.bongda26.view.fragment.ResultFragment;

public class ResultPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    Object data;
    String defaultRegion;

    String[] regionNames;
    String[] regionCodes;

    private SparseArray<Fragment> fragments = new SparseArray<>();


    public ResultPagerAdapter(Context context, FragmentManager fm, Object data, String defaultRegion) {
        super(fm);
        this.context = context;
        this.data = data;
        this.defaultRegion = defaultRegion;
        // These arrays are parallel: regionNames[i] names regionCodes[i], so names must be at
        // least as long as codes.
        regionCodes = this.context.getResources().getStringArray(R.array.listMaTinh);
        regionNames = this.context.getResources().getStringArray(R.array.listTinh);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a new ResultFragment for its code, and the pager keeps that fragment's
        // saved state.
        return ResultFragment.newInstance(getRegionCode(position));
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
        if (data instanceof Kqxs) {
            return 1;
        } else if (data instanceof Kqmtmn) {
            // getData() must be non-null. Its size is the page count, and getRegionCode indexes
            // the same list.
            return ((Kqmtmn) data).getData().size();
        } else {
            return 1;
        }

    }

    /**
     * Returns null for a position whose fragment is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    private String getRegionCode(int position) {
        String code;

        if (data instanceof Kqxs) {
            code = "129";
        } else if (data instanceof Kqmtmn) {
            code = ((Kqmtmn) data).getData().get(position).getMatinh();
        } else {
            code = defaultRegion;
        }
        return code;
    }

    private String getRegionName(int position) {
        int i = 0;
        // A linear search that recomputes the code on each pass. For example, code "129" is
        // matched by its index in regionCodes.
        for (; i < regionCodes.length; i++) {
            if (getRegionCode(position).equals(regionCodes[i])) {
                break;
            }
        }
        // an unknown code falls back to the first name
        if (i == regionCodes.length) {
            i = 0;
        }
        return regionNames[i];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getRegionName(position);

    }
}
