/*
 * A centred, clickable, focusable TextView that paints a filled panel in the setting_item colour
 * behind its text and, while focused, adds a white border drawable and white text. Each
 * constructor calls init, which runs once, storing the context, the border drawable and its
 * padding, and an anti-aliased paint.
 */
package com.raltaria.shitougameoptimize.view.standardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;

public class StandardTextView extends TextView {
	private Drawable mBorderDrawable;
	Paint paint;
	private Rect mBorderRect = new Rect();
	private Rect mItemRect = new Rect();
	Context mContext = null;
	boolean isntInit = true;
	private void init(Context context){
		if(isntInit){
			mContext = context;
			isntInit=false;
			Resources res = mContext.getResources();
			Drawable border = res.getDrawable(R.drawable.tv_white_border);
			border.getPadding(mBorderRect);
			mBorderDrawable = border;
			paint = new Paint();
			paint.setAntiAlias(true);
			setGravity(Gravity.CENTER);
	        setClickable(true);
			setFocusable(true);
			setFocusableInTouchMode(true);
		  }
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Rect lItemRect = mItemRect;
		getDrawingRect(lItemRect);
		// The stroke width only carries the border's left padding as an inset amount, since the
		// fill style draws no stroke.
		paint.setStrokeWidth(mBorderRect.left);
		paint.setColor(getResources().getColor(R.color.setting_item));
		paint.setStyle(Style.FILL);
		
		// The panel is inset by 1.5 times that padding on each side: a padding of 6 on a
		// 0,0,200,80 rect fills 9,9,191,71.
		int left = (int)(lItemRect.left + paint.getStrokeWidth()*1.5);
		int top = (int)(lItemRect.top + paint.getStrokeWidth()*1.5);
		int right = (int)(lItemRect.right - paint.getStrokeWidth()*1.5);
		int bottom = (int)(lItemRect.bottom - paint.getStrokeWidth()*1.5);
		canvas.drawRect(left, top, right, bottom, paint);
		if(!isFocused()){
			setTextColor(Color.parseColor("#F0ECE8"));
		}else{
			setTextColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			Drawable bd = mBorderDrawable;
			// While focused, the border drawable covers the whole drawing rect, around the inset
			// panel.
			bd.setBounds(lItemRect.left,lItemRect.top,lItemRect.right,lItemRect.bottom);
			bd.draw(canvas);
		}
		// Text is drawn last, so it paints above the panel and the border.
		super.onDraw(canvas);
	}
	
	public StandardTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StandardTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public StandardTextView(Context context) {
		super(context);
		init(context);
	}
	
}
