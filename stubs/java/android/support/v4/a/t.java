// Stands in for the obfuscated support FragmentStatePagerAdapter: subclasses override either the real or the obfuscated members.
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public abstract class t extends FragmentStatePagerAdapter {

    public t(FragmentManager fm) {
        super(fm);
    }

    public int a(Object object) {
        return POSITION_UNCHANGED;
    }

    public i a(int position) {
        return null;
    }

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int b() {
        return 0;
    }

    public CharSequence c(int position) {
        return null;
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
