/*
 * A TextView that outlines its drawing rectangle in white before drawing its text. Each
 * constructor calls init, which builds the 5 px stroke paint once, guarded by isInited.
 */
package com.raltaria.shitougameoptimize.view.standardview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {
	Paint paint;
	private Rect mItemRect = new Rect();
	boolean isInited = false;
	private void init(){
		if(!isInited){
			isInited = true;
			paint = new Paint();
			paint.setStrokeWidth(5);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Rect lItemRect = mItemRect;
		getDrawingRect(lItemRect);
		Rect rect = mItemRect;
		int left = rect.left;
		int top = rect.top;
		int right = rect.right;
		int bottom = rect.bottom;
		// The outline is drawn before super.onDraw so the text paints over it; a stroke is centred
		// on the edges, so about half its width lies outside the rectangle.
		canvas.drawRect(left, top, right, bottom, paint);
		super.onDraw(canvas);
	}
	
	public MTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MTextView(Context context) {
		super(context);
		init();
	}
	
}
