/*
 * Fixed configuration of a BaseMetroView for the source picker: auto-focus on, no padding,
 * centered content, four columns, navBarHeight as the item unit, horizontal items and no
 * reflection for any card.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseMetroView;
import com.raltaria.shitougameoptimize.base.LayoutOrientation;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class VirtualSourceMetroView extends BaseMetroView {

	public VirtualSourceMetroView(Context context) {
		this(context, null);
	}
	
	public VirtualSourceMetroView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public VirtualSourceMetroView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isAutoFocus = true;
		setPadding(0,0,0,0);
		setGravity(Gravity.CENTER);
	}
	
	@Override
	protected boolean isRelection(BaseCard card) {
		return false;
	}

	@Override
	protected int getColumenNumber() {
		return 4;
	}

	@Override
	protected int getItemUnitNumber() {
		// The GameApplication static is read on each call, so the unit follows that value if it
		// changes.
		return GameApplication.navBarHeight;
	}

	@Override
	protected LayoutOrientation getMetroItemOrientation() {
		return LayoutOrientation.HORIZONTAL;
	}

}
