/*
 * A HorizontalListView that draws a white border around its selected child. Each constructor sets
 * mContext before calling init, which reads resources through it, enables custom child drawing
 * order, turns off padding clipping, and keeps the border drawable and its padding. drawChild
 * grows the selected child's rectangle by that padding and paints the border just before the
 * child, and getChildDrawingOrder moves that child to the end.
 */
package com.raltaria.shitougameoptimize.view.standardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.horizontallistview.HorizontalListView;

public class StandardHorizontalListView extends HorizontalListView {
	private Drawable borderDrawable;
	private Rect borderPadding = new Rect();
	private Rect itemRect = new Rect();
	Context mContext = null;
	boolean isntInit = true;
	private void init(){
		if(isntInit){
			isntInit=false;
			setChildrenDrawingOrderEnabled(true);
			setClipToPadding(false);
			// Children are still drawn when the view skips its own onDraw, and the border is
			// painted in drawChild.
			setWillNotDraw(true);
			Resources res = mContext.getResources();
			Drawable border = res.getDrawable(R.drawable.tv_white_border);
			border.getPadding(borderPadding);
			borderDrawable = border;
			initView();
	    }
	}
	

	@Override
	protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
		boolean rv;
		if (child != getSelectedChild()) {
			rv = super.drawChild(canvas, child, drawingTime);
		} else {
			child.getDrawingRect(itemRect);
			// Maps the child's rect into this list's coordinates; a rect of 100,20,300,180 with a
			// padding of 8 on each side gives border bounds 92,12,308,188.
			offsetDescendantRectToMyCoords(child, this.itemRect);
			Rect padding = borderPadding;
			int l = this.itemRect.left - padding.left;
			int t = this.itemRect.top - padding.top;
			int r = this.itemRect.right + padding.right;
			int b = itemRect.bottom + padding.bottom;
			borderDrawable.setBounds(l, t, r, b);
			borderDrawable.draw(canvas);
			rv = super.drawChild(canvas, child, drawingTime);
		}
		return rv;
	}

	// Draws the selected child last so its border stays on top.
	@Override
	protected int getChildDrawingOrder(final int childCount, int i) {
		// Five children with selectedPosition 7 and firstPosition 4 give current 3, so index 3
		// maps to 4 and index 4 to 3; out of range, the order is left unchanged.
		int current = this.selectedPosition - firstPosition;
		if (current >= 0 && current < childCount) {
			if (i == current) {
				i = childCount - 1;
			} else if (i == childCount - 1) {
				i = current;
			}
		}
		return i;
	}


	public StandardHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	public StandardHorizontalListView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public StandardHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
}
