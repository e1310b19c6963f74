/*
 * A horizontal list that draws a white border drawable around its selected child and draws that
 * child last, so the border sits above its neighbours. The border's own padding, read once at
 * construction, sets how far the border extends past the child on each side.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.horizontallistview.HorizontalListView;

public class HandShankHorizontalListView extends HorizontalListView {
	private Rect borderPadding;
	private Rect childRect;
	private Drawable borderDrawable;
	Context context = null;
	/**
	 * Guards init so its setup runs at most once per instance.
	 */
	boolean needsInit = true;

	public HandShankHorizontalListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		borderPadding = new Rect();
		childRect = new Rect();
		init();
	}

	public HandShankHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		borderPadding = new Rect();
		childRect = new Rect();
		init();
	}

	public HandShankHorizontalListView(Context context) {
		super(context);
		this.context = context;
		borderPadding = new Rect();
		childRect = new Rect();
		init();
	}

	private void init() {

		if (needsInit == true) {
			needsInit = false;
			// Custom drawing order makes the framework call getChildDrawingOrder, and turning off
			// padding clipping lets the border draw beyond the children into the padding.
			setChildrenDrawingOrderEnabled(true);
			setClipToPadding(false);
			setWillNotDraw(true);
			Resources r = context.getResources();
			Drawable border = r.getDrawable(R.drawable.tv_white_border);
			Rect padding = this.borderPadding;
			// getPadding fills borderPadding with the drawable's insets.
			border.getPadding(padding);
			this.borderDrawable = border;
			initView();
		}
	}

	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more;
		View currentSelectedChild = getSelectedChild();
		if (child != currentSelectedChild) {
			more = super.drawChild(canvas, child, drawingTime);
		} else {
			// Draw focused border/background behind currently selected child
			Rect childRect = this.childRect;
			child.getDrawingRect(childRect);
			offsetDescendantRectToMyCoords(child, childRect);
			// A child spanning 100 to 300 across, with 10-pixel border padding, gets a border from
			// 90 to 310.
			int left = childRect.left - borderPadding.left;
			int top = childRect.top - borderPadding.top;
			int right = childRect.right + borderPadding.right;
			int bottom = childRect.bottom + borderPadding.bottom;
			Drawable border = this.borderDrawable;
			border.setBounds(left, top, right, bottom);
			border.draw(canvas);

			more = super.drawChild(canvas, child, drawingTime);
		}
		return more;
	}

	// Draws the selected child last so its border stays on top
	protected int getChildDrawingOrder(int childCount, int index) {
		// With 5 children and the selected one at index 1, index 1 returns 4 and index 4 returns
		// 1, swapping them; a selection off screen keeps the given order.
		int current = selectedPosition - firstPosition;
		if (current >= 0 && current < childCount) {
			if (index != current) {
				if (index == childCount - 1) {
					return current;
				}
			} else {
				return childCount - 1;
			}
		}
		return index;
	}

}
