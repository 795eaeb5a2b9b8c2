/*
 * setViewPager removes the listener and adapter observer of any previous pager, registers both on
 * the new pager, then rebuilds the tabs. populateTabStrip makes one tab view for each adapter
 * page. selectTab runs after each rebuild and on every page change: it marks the current tab and
 * scrolls to it. The inner TabStrip draws the indicator under the pager's current item on each
 * draw. Only the adapter the pager held when setViewPager ran is observed.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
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
 * A strip of tabs, one a page of a {@link ViewPager}, that follows the pager's current page.
 * Each tab is inflated from the custom tab view; the selected tab is marked selected and
 * underlined in the colour the {@link TabColorizer} gives for its position.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private TabColorizer tabColorizer;
    private ViewPager viewPager;
    /**
     * Kept so that setViewPager unregisters the observer from the same adapter it registered on,
     * even if the pager's adapter has changed since.
     */
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    /**
     * Rebuilds all tabs whenever the observed adapter reports a change, such as pages added or
     * removed.
     */
    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabStrip();
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the scroll view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param layoutResId the layout of a tab
     * @param textViewId  the id of the TextView in it that shows the page title, or 0 for none
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Only populateTabStrip reads these, so a new tab layout shows at the next setViewPager
        // call or adapter change.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Redraws the strip so the indicator takes the new colour at once.
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagesObserver);
            observedAdapter = null;
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            observedAdapter = viewPager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(pagesObserver);
            }
        }
        populateTabStrip();
    }

    private void populateTabStrip() {
        // Old tabs are cleared first, so a rebuild never duplicates them; with no pager or no
        // adapter the strip stays empty.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            // With layout id 0 a plain TextView is the tab.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            } else {
                tabView = new TextView(getContext());
            }
            // A tab that is itself a TextView gets the title directly; otherwise the title view is
            // found by id, and with id 0 the tab shows no title.
            TextView titleView = tabView instanceof TextView ? (TextView) tabView
                    : tabViewTextViewId != 0 ? (TextView) tabView.findViewById(tabViewTextViewId) : null;
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // Each listener keeps its own final copy of the position; a click goes through the
            // pager, whose page change listener then calls selectTab.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tabView);
        }
        // The page already showing fires no page change, so it is marked here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // Only the tab at position is selected; a position past the last tab selects none.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.invalidate();
        View selected = tabStrip.getChildAt(position);
        if (selected != null) {
            // Scrolls so the selected tab's left edge meets the view's left edge: a tab starting
            // at 300 px scrolls the view toward x = 300.
            smoothScrollTo(selected.getLeft(), 0);
        }
    }

    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns drawing on so the indicator is
            // painted.
            setWillNotDraw(false);
            // 2 dp in whole pixels: at density 1.5, 2 × 1.5 = 3 px.
            indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (tabColorizer == null || viewPager == null) {
                return;
            }
            // Uses the pager's current item, not the selected child, so the indicator always
            // follows the pager.
            int position = viewPager.getCurrentItem();
            View selected = getChildAt(position);
            if (selected != null) {
                indicatorPaint.setColor(tabColorizer.getIndicatorColor(position));
                // Drawn after the children, as a bar from the selected tab's left edge to its
                // right edge along the strip's bottom, indicatorHeight tall.
                canvas.drawRect(selected.getLeft(), getHeight() - indicatorHeight,
                        selected.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
