/*
 * Metro grid for a home page that places each card at absolute margins measured in grid units, the
 * unit being GameApplication.navBarHeight, which getItemUnitNumber also reports. clear destroys
 * the cards and then resets both private points to (0, 0).
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseMetroView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.home.HomeItemHandler;
import com.raltaria.shitougameoptimize.view.Reloadable;

public class HomeMetroView extends BaseMetroView implements Reloadable {
    private Point mOnePoint = new Point(0, 0);
    private Point mTwoPoint = new Point(0, 0);

    public HomeMetroView(Context context) {
        this(context, null);
    }

    public HomeMetroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMetroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void clear() {
        destroy();
        mOnePoint.set(0, 0);
        mTwoPoint.set(0, 0);
    }

    @Override
    protected RelativeLayout.LayoutParams setItemPosition(BaseCard data,
                                                          int width, int height) {
        HomeItemHandler info = (HomeItemHandler) data;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        // Card cell coordinates times the unit give the margins: top 2 and left 3 with a unit of
        // 60 give topMargin 120 and leftMargin 180.
        params.topMargin = info.item.top * GameApplication.navBarHeight;
        params.leftMargin = info.item.left * GameApplication.navBarHeight;
        return params;
    }

    @Override
    protected int getColumenNumber() {
        return -1;
    }

    @Override
    protected int getItemUnitNumber() {
        return GameApplication.navBarHeight;
    }

    /** 卡片数据重叠比较 **/
    @Override
    protected boolean isRelection(BaseCard data) {
        // True when mOnePoint.x exceeds mTwoPoint.x or the card's ratio exceeds its weight; ratio
        // 2 with weight 1 gives true.
        return mOnePoint.x > mTwoPoint.x
                || data.ratio > data.weight;
    }

    @Override
    protected boolean isTopPadding() {
        return true;
    }
}
