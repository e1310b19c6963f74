package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.model.detail.SelectNumberPagerAdapter;
import com.raltaria.shitougameoptimize.view.RecycledViewPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode picker for numbered episodes: pages of 24 episodes in a pager, in ascending
 * (ORDER_CURRENT 1) or descending (2) order.
 */
public class SelectNumberMasterView extends RelativeLayout {
    private static final int PAGE_SIZE = 24;
    int ORDER_CURRENT = 1;
    /** page labels, such as "1-24" */
    List tabDatas = new ArrayList();
    private VodDetailObj obj;
    private List episodes = new ArrayList();
    private ViewPager mViewPager;

    public SelectNumberMasterView(Context context) {
        this(context, null, 0);
    }

    public SelectNumberMasterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectNumberMasterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new NumberOrderClickListener(this));
    }

    public void setData(VodDetailObj obj) {
        this.obj = obj;
        episodes = obj.getEpisodes();
        initViewPager();
    }

    /** Builds the page labels and the pages for the current order. */
    void initViewPager() {
        int size = episodes.size();
        // Ceiling division: 50 episodes give (50 + 23) / 24 = 3 pages, and 0 episodes give 0
        // pages.
        int pages = (size + PAGE_SIZE - 1) / PAGE_SIZE;
        // Cleared first, so rebuilding for another order does not append duplicate labels.
        tabDatas.clear();
        for (int i = 0; i < pages; i++) {
            // Labels are 1-based and the last one is clipped to the size: 50 episodes give "1-24",
            // "25-48", "49-50".
            tabDatas.add((i * PAGE_SIZE + 1) + "-" + Math.min(size, (i + 1) * PAGE_SIZE));
        }
        // A new adapter is built on every call, so the pager's pages are recreated from scratch.
        SelectNumberPagerAdapter adapter = new SelectNumberPagerAdapter(pages, getContext(), obj, new RecycledViewPool());
        adapter.setItemProvider(new NumberOrderProvider(this));
        mViewPager.setAdapter(adapter);
    }

    /** Adds the episodes of the page, first episode first. */
    void positiveOrder(int page, ArrayList out) {
        for (int i = page * PAGE_SIZE; i < Math.min(episodes.size(), (page + 1) * PAGE_SIZE); i++) {
            out.add(episodes.get(i));
        }
    }

    /** Adds the episodes of the page, counted from the last episode. */
    void negativeOrder(int page, ArrayList out) {
        int last = episodes.size() - 1;
        for (int i = page * PAGE_SIZE; i < Math.min(episodes.size(), (page + 1) * PAGE_SIZE); i++) {
            // Page 0 starts from the end: with 50 episodes, page 0 holds indexes 49 down to 26,
            // and page 2 holds 1 and 0.
            out.add(episodes.get(last - i));
        }
    }
}
