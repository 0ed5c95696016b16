/*
 * Draws a row of tabs over a ViewPager, one per page, each titled with the adapter's page title.
 * setViewPager moves the page listener to the new pager, rebuilds the tabs and selects the current
 * page. A page change or a tab tap goes through selectTab, which marks the selected tab and
 * repaints; dispatchDraw then draws the underline beneath it in the indicator colour.
 */
package com.syvevan.bongda26.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, titled with the adapter's page title. Tapping a
 * tab selects its page, and the selected tab, underlined, follows the pager.
 */
public class SlidingTab extends HorizontalScrollView implements View.OnClickListener {
    private LinearLayout tabStrip;
    private ViewPager viewPager;
    private int tabLayoutId;
    private int tabTextViewId;
    /**
     * The tab strip child index that dispatchDraw underlines.
     */
    private int selectedPosition;
    private int indicatorHeight;
    private Paint indicatorPaint = new Paint();

    /**
     * One listener instance, so setViewPager can remove it from an earlier pager before adding it
     * to the new one.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Three density-independent pixels in pixels: 3 at density 1.0, 6 at 2.0.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Must be set before setViewPager, which inflates tabLayoutId and looks up tabTextViewId in
     * each tab.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabLayoutId = layoutResId;
        tabTextViewId = textViewId;
    }

    /**
     * Only the first colour is used; calling this with none throws.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorPaint.setColor(colors[0]);
        invalidate();
    }

    /**
     * Builds the tabs from the pager's current adapter; call it again after setting a new one.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // Old tabs are dropped, so a call with a new adapter leaves exactly one tab per current
        // page.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = inflater.inflate(tabLayoutId, tabStrip, false);
            ((TextView) tab.findViewById(tabTextViewId)).setText(adapter.getPageTitle(i));
            tab.setOnClickListener(this);
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Only the tab at position is selected, which lets its layout style the active tab
            // through state.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    public void onClick(View v) {
        // Tabs were added in page order, so a tab's child index is its page index.
        viewPager.setCurrentItem(tabStrip.indexOfChild(v));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // getChildAt returns null for a position with no tab, as before any tabs exist, and then
        // no underline is drawn.
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab != null) {
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(),
                    indicatorPaint);
        }
    }
}
