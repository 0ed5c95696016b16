// Stands in for the obfuscated support FragmentPagerAdapter: the real members call the obfuscated ones.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class r extends FragmentPagerAdapter {

    public r(FragmentManager fm) {
        super(fm);
    }

    public abstract int a(Object object);

    public abstract i a(int position);

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public abstract int b();

    public abstract CharSequence c(int position);

    public void c() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return c(position);
    }
}
