/*
 * Wraps a single DetailMainView as the only page of a ViewPager and forwards lifecycle, key and
 * data calls to it. The main view is inflated in the constructor, takes the pager's own background
 * and is put into the views list. That list is later handed to DetailPagerAdapter.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.detail.DetailPagerAdapter;

import java.util.ArrayList;

public class DetailViewPager extends ViewPager {
    private DetailPagerAdapter adapter;
    private ArrayList views = new ArrayList(1);
    private Context context;
    private DetailMainView mainView;

    public DetailViewPager(Context context) {
        this(context, null);
    }

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated without a parent; the pager gets it only through the adapter created in
        // bindData.
        mainView = (DetailMainView) ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.detail_main, null, false);
        mainView.setBackgroundDrawable(this.getBackground());
        views.add(mainView);
    }

    public final void destroy() {
        mainView.destory();
    }

    public final void keyPush(int keyCode, KeyEvent keyEvent) {
        mainView.keypush(keyCode, keyEvent);
    }

    /**
     * The main view is filled before the adapter exists or is notified. The first call creates and
     * attaches the adapter, and later calls only notify it, so the same one-page list is reused.
     */
    public final void bindData(VideoDetail info) {
        mainView.initView(info);
        if (adapter == null) {
            adapter = new DetailPagerAdapter(views);
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public final void restart() {
        mainView.restart();
    }

    public final void stop() {
        mainView.stop();
    }
}
