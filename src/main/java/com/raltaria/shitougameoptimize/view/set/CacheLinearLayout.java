/*
 * A LinearLayout that sets itself up once when constructed. It turns on custom child drawing
 * order, lets children draw into its padding area and skips drawing its own content. It then loads
 * the white border drawable and copies that drawable's padding into mBorderRect.
 */
package com.raltaria.shitougameoptimize.view.set;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.raltaria.shitougameoptimize.R;

public class CacheLinearLayout extends LinearLayout {
    
    private Drawable mBorderDrawable;
    
    private Rect mBorderRect = new Rect();
    
    Context mContext = null;
    
    boolean isntInit = true;

	public CacheLinearLayout(Context context) {
		super(context);
		init(context);
	}
	
	public CacheLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CacheLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		// isntInit makes the setup run only once, so a second call to init keeps the first context
		// and drawable.
		if(isntInit){
			isntInit = false;
			mContext = context;
			setChildrenDrawingOrderEnabled(true);
			setClipToPadding(false);
	        setWillNotDraw(true);
	        Drawable d = mContext.getResources().getDrawable(R.drawable.tv_white_border);                
			// getPadding copies the drawable's padding insets into mBorderRect, which are how far
			// a border would reach past a view's edges.
			d.getPadding(mBorderRect);
			mBorderDrawable = d;
		}
	}
}
