/*
 * Shows caller-supplied page views in a ViewPager with a dot indicator and reports page changes as
 * an RxJava stream. The views live in pageList, which the inner adapter reads for its count,
 * positions and items, so each change to the list is followed by notifyDataSetChanged. Swiping and
 * the dots are turned on only in edit mode and only when there is more than one page. Page
 * selections reach the subject through the page change listener, which also keeps
 * currentPageIndex.
 */
package com.galdetix.android.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdetix.android.ui.R;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;

public class C4DeepRowPager extends RelativeLayout
{
    private ArrayList<View> pageList = new ArrayList<>();
    private LayoutInflater inflater = null;
    private PagerAdapter adapter;
    private C4ViewPager pager;
    private SlidingTabLayout dotView;
    private boolean bSwipeEnabled = false;
    /**
     * -1 means no page has been selected yet; addPage and removeAllPages rely on this value.
     */
    private int currentPageIndex = -1;

    /**
     * A BehaviorSubject replays the latest selected index to each new subscriber, so late
     * observers still learn the current page.
     */
    private final Subject<Integer> pageChangedSubject = BehaviorSubject.create();

    public C4DeepRowPager(Context context) {
        this(context, null);
    }

    public C4DeepRowPager(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public C4DeepRowPager(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.c4_deep_row_pager, this);

        pager = findViewById(R.id.pager);
        dotView = findViewById(R.id.dots);

        adapter = new DeepRowPagerAdapter(context);
        pager.setAdapter(adapter);

        // The indicator color is transparent, so only the custom dot layouts mark the current
        // page.
        dotView.setCustomTabView(R.layout.c4_deep_row_dot,0);
        dotView.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(android.R.color.transparent);
            }
        });
        dotView.setViewPager(pager);

        // The list is empty at this point, so this starts with swiping off and the dots hidden.
        setEditable(bSwipeEnabled);

        pager.addOnPageChangeListener(new OnPageChangedListener());
    }

    private class OnPageChangedListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Do nothing
        }

        @Override
        public void onPageSelected(int position) {
            // Only real changes are emitted, so reselecting the same page sends nothing.
            if (position != currentPageIndex) {
                currentPageIndex = position;
                pageChangedSubject.onNext(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Do nothing
        }
    }


    private class DeepRowPagerAdapter extends PagerAdapter
    {
        private Context context;
        public DeepRowPagerAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for views no longer in the list makes the pager drop them on
            // notifyDataSetChanged; views still present move to their new index.
            int index = pageList.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if(position < pageList.size()) {
                View view = pageList.get(position);
                // Pages are views held by the list, not created here, so the same view is added
                // back each time the pager asks for that position.
                container.addView(view, 0);
                return view;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void setCurrentView(int index, boolean smoothScroll) {
        // Out-of-range indexes are ignored rather than passed to the pager.
        if(index >= 0 && index < pageList.size()) {
            pager.setCurrentItem(index, smoothScroll);
        }
    }

    public void setCurrentView(int index) {
        if(index >= 0 && index < pageList.size()) {
            pager.setCurrentItem(index);
        }
    }

    public void addPage(View view)
    {
        if(view != null) {
            pageList.add(view);
            // A page added while swiping is on starts disabled, as setEditable leaves pages
            // disabled in edit mode.
            view.setEnabled(!bSwipeEnabled); //don't allow interactions when in swipe mode.
            adapter.notifyDataSetChanged();
        }

        // Until a selection has been recorded, each add asks the pager to show page 0.
        if (currentPageIndex == -1) {
            pager.setCurrentItem(0);
        }
    }

    public void removePage(View view) {
        int targetIndex = pageList.indexOf(view);
        if(targetIndex > -1) {
            pageList.remove(view);
            adapter.notifyDataSetChanged();
            // When the shown page is removed, the pager moves to the page before it; e.g. removing
            // index 2 while on it selects 1.
            if(currentPageIndex == targetIndex) { pager.setCurrentItem(currentPageIndex - 1); }
        }
    }

    public void removeAllPages()
    {
        if(pageList.size() <= 0) { return; }
        // Resetting the index lets the next addPage select page 0 again; an empty list returns
        // early and leaves the index unchanged.
        currentPageIndex = -1;
        pageList.clear();
        adapter.notifyDataSetChanged();
        pager.invalidate();
    }

    public int pageCount() {
        return pageList.size();
    }


    public void setEditable(boolean enabled)
    {
        // Swiping needs at least two pages, so with zero or one page edit mode is forced off and
        // the dots stay hidden.
        if(pageList.size() > 1) {
            bSwipeEnabled = enabled;
            pager.setSwipingEnabled(bSwipeEnabled);
            dotView.setVisibility(bSwipeEnabled ? VISIBLE : INVISIBLE);
        } else {
            bSwipeEnabled = false;
            pager.setSwipingEnabled(false);
            dotView.setVisibility(INVISIBLE);
        }

        // Pages follow the requested flag, not bSwipeEnabled, so they are disabled whenever
        // enabled is true, even with a single page.
        for(int i = 0; i < pageList.size(); ++i) {
            View page = pageList.get(i);
            page.setEnabled(!enabled);
        }
    }

    public boolean isEditable()
    {
        return bSwipeEnabled;
    }

    public Observable<Integer> observePageChange() {
        // hide() gives callers a plain Observable, so they cannot push values into the subject.
        return pageChangedSubject.hide();
    }
}
