package com.syvevan.bongda26.view.adapter;

import android.content.Context;
import android.support.v4.a.i;
import android.support.v4.a.t;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.syvevan.bongda26.R;
import com.syvevan.bongda26.model.Kqmtmn;
import com.syvevan.bongda26.model.Kqxs;
import com.syvevan.bongda26.view.fragment.ResultFragment;

public class ResultPagerAdapter extends t {

    Context context;
    Object data;
    String defaultRegion;

    String[] regionNames;
    String[] regionCodes;

    /**
     * Holds only the pages created and not yet destroyed; getFragment returns null for any other
     * position.
     */
    private SparseArray<i> fragments = new SparseArray<>();


    public ResultPagerAdapter(Context context, FragmentManager fm, Object data, String defaultRegion) {
        super(fm);
        this.context = context;
        this.data = data;
        this.defaultRegion = defaultRegion;
        regionCodes = this.context.getResources().getStringArray(R.array.listMaTinh);
        regionNames = this.context.getResources().getStringArray(R.array.listTinh);
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }

    @Override
    public i a(int position) {
        return ResultFragment.newInstance(getRegionCode(position));
    }

    @Override
    public Object a(ViewGroup container, int position) {
        i fragment = (i) super.a(container, position);
        // Recorded under its position so getFragment can reach the live page; the destroy override
        // below removes it.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.a(container, position, object);
    }

    @Override
    public int b() {
        // One page for Kqxs or for unrecognised data, and one page per entry for Kqmtmn.
        if (data instanceof Kqxs) {
            return 1;
        } else if (data instanceof Kqmtmn) {
            return ((Kqmtmn) data).getData().size();
        } else {
            return 1;
        }

    }

    public i getFragment(int position) {
        return fragments.get(position);
    }

    private String getRegionCode(int position) {
        String code;

        // Kqxs always maps to code "129". Each Kqmtmn entry must be a Kqxs, and position must be
        // below the entry count.
        if (data instanceof Kqxs) {
            code = "129";
        } else if (data instanceof Kqmtmn) {
            code = ((Kqxs) (((Kqmtmn) data).getData().get(position))).getMatinh();
        } else {
            code = defaultRegion;
        }
        return code;
    }

    /**
     * regionCodes and regionNames must be parallel arrays in the same order; the name at the
     * matching index is returned.
     */
    private String getRegionName(int position) {
        int i = 0;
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
    public CharSequence c(int position) {
        getRegionName(position);
        return getRegionName(position);

    }
}
