/*
 * A ListView that draws a border drawable around its selected row and draws that row after all the
 * others, so the row and its border sit above their neighbours. init runs once: it loads the
 * border and records its padding, and it disables the list's own drawing and clipping to padding.
 * It also swaps the selector for a transparent one, so only this border marks the selection.
 * getChildDrawingOrder moves the selected child to the end of the draw order, and drawChild paints
 * the border just before drawing that child.
 */
package com.raltaria.shitougameoptimize.view.set;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.raltaria.shitougameoptimize.R;

public class SetListView extends ListView{
    
    private Drawable mBorderDrawable;
    
    private Rect mBorderRect = new Rect();
    
    private Rect mItemRect = new Rect();
    
    Context mContext = null;
    
    boolean isntInit = true;
	public SetListView(Context context) {
		super(context);
		init(context);
	}
	
	public SetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SetListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		if(isntInit){
			mContext = context;
			isntInit = false;
			setChildrenDrawingOrderEnabled(true);
			setClipToPadding(false);
	        setWillNotDraw(true);

	        Drawable d = mContext.getResources().getDrawable(R.drawable.tv_white_border);                
			d.getPadding(mBorderRect);
			
	        mBorderDrawable = d;               
	        setSelector(R.drawable.tv_transparent_selector);
		}
	}

	@Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        // Every row except the selected one is drawn unchanged with no border.
        if (child != getSelectedView()) {
            more = super.drawChild(canvas, child, drawingTime);
        } else {
            Rect r = this.mItemRect;
            
            child.getDrawingRect(r);
            // The child's drawing rect is in the child's own coordinates;
            // offsetDescendantRectToMyCoords shifts it into the list's coordinates, which this
            // canvas uses.
            offsetDescendantRectToMyCoords(child, r);

            int left = r.left - mBorderRect.left;
            int top = r.top - mBorderRect.top;
            int right = r.right + mBorderRect.right;
            int bottom = r.bottom + mBorderRect.bottom;
            
            mBorderDrawable.setBounds(left, top, right, bottom);
            mBorderDrawable.draw(canvas);

            more = super.drawChild(canvas, child, drawingTime);
        }
        return more;
    }
	
	@Override
    protected int getChildDrawingOrder(int childCount, int index) {
        int order = index;
        // position is the selected row's index among the visible children. It falls outside
        // 0..childCount-1 when nothing is selected or the selected row is off screen, and then the
        // default order is kept.
        int position = getSelectedItemPosition() - getFirstVisiblePosition();        
        
        if ((position >= 0) && (position < childCount)) {
            // The selected child and the last child trade draw slots. With childCount 5 and
            // position 1, index 1 maps to 4 and index 4 maps to 1, and the other indexes stay the
            // same.
            if (index == position) {
                order = childCount - 1;
            } else if (index == childCount - 1) {
                order = position;
            }
        }

        return order;
    }
}
