/*
 * A TextView that paints a white border drawable behind its own text. init loads the drawable once
 * and keeps its padding in mBorderRect. On each draw, onDraw grows the view's drawing rect by that
 * padding on every side and uses the result as the drawable's bounds. It draws the border and only
 * then lets TextView draw the text on top.
 */
package com.raltaria.shitougameoptimize.view.set;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;

public class CacheTvButton extends TextView{

	private Drawable mBorderDrawable;
    
    private Rect mBorderRect = new Rect();
    
    private Rect mItemRect = new Rect();
    
    Context mContext = null;
    
    boolean isntInit = true;
	public CacheTvButton(Context context) {
		super(context);
		init(context);
	}
	
	public CacheTvButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CacheTvButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}	
	
	private void init(Context context){
		if(isntInit){
			mContext = context;
			isntInit = false;
			Drawable d = mContext.getResources().getDrawable(R.drawable.tv_white_border);                
			d.getPadding(mBorderRect);
			mBorderDrawable = d;
		}
	}
	@Override
    protected void onDraw(Canvas canvas) {
        // mItemRect is reused on every frame so onDraw allocates no new Rect.
        Rect r = this.mItemRect;
            
        getDrawingRect(r);
            
        // For a drawing rect of (0,0,200,80) and border padding of 6 on each side, the bounds
        // become (-6,-6,206,86), so the border reaches past the view's own edges.
        int left = r.left - mBorderRect.left;
        int top = r.top - mBorderRect.top;
        int right = r.right + mBorderRect.right;
        int bottom = r.bottom + mBorderRect.bottom;
            
        mBorderDrawable.setBounds(left, top, right, bottom);
        mBorderDrawable.draw(canvas);
        // Calling super last draws the text above the border rather than under it.
        super.onDraw(canvas);
	}
}
