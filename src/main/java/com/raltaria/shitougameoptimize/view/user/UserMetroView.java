/*
 * Places user cards by grid position, with the nav bar height as the unit for both item size and
 * margins. It also answers the base class's hooks for column count, top padding and isRelection.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseUserMetroView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.user.UserItem;
import com.raltaria.shitougameoptimize.view.Reloadable;

public class UserMetroView extends BaseUserMetroView implements Reloadable{
	public UserMetroView(Context context) {
		this(context, null, 0);
	}

	public UserMetroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserMetroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both points start at the origin and clear resets them there; isRelection compares their x
	 * values.
	 */
	private Point mOnePoint = new Point(0, 0);
	private Point mTwoPoint = new Point(0, 0);

	/**
	 * Destroys the base view's content before resetting the points.
	 */
	@Override
	public void clear() {
		destroy();
		mOnePoint.set(0, 0);
		mTwoPoint.set(0, 0);
	}

	@Override
	protected int getColumenNumber() {
		return -1;
	}

	@Override
	protected int getItemUnitNumber() {
		return GameApplication.navBarHeight;
	}

	@Override
	public void reloadData() {
	}

	/**
	 * While both points sit at the origin, the first test is false and the result depends only on
	 * whether the card's ratio exceeds its weight.
	 */
	@Override
	protected boolean isRelection(BaseCard card) {
		return mOnePoint.x > mTwoPoint.x || card.ratio > card.weight;
	}

	@Override
	protected boolean isTopPadding() {
		return true;
	}

	@Override
	protected RelativeLayout.LayoutParams setItemPosition(BaseCard data, int width, int height) {
		UserItem item = (UserItem) data;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		// Positions are in grid units of the nav bar height, e.g. top 2 with a height of 60 puts
		// the top margin at 120 px.
		lp.topMargin = item.info.top * GameApplication.navBarHeight;
		lp.leftMargin = item.info.left * GameApplication.navBarHeight;
		return lp;
	}

}
