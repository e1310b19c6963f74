/*
 * An image view that stretches its image to fill its bounds and draws a 3-pixel white outline only
 * while it holds focus, redrawing whenever focus changes.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.raltaria.shitougameoptimize.model.GameApplication;

public class IvHandShank extends ImageView {
	// 位置宽高矩形
	int height;
	int width;
	Rect rec = null;
	Paint paint;
	int instance = GameApplication.screenHeight / 180;
	boolean isFocus = false;
	boolean isHaventInit = true;
	int[] location;
	Context mContext;

	public IvHandShank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public IvHandShank(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

	}

	public IvHandShank(Context context) {
		super(context);
		mContext = context;
		init();
	}

	// 初始化
	private void init() {
		if (isHaventInit) {
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(3);// 设置边框宽度
			paint.setColor(Color.WHITE);

			// Being focusable lets key or D-pad navigation give it focus, which is what drives
			// onFocusChanged.
			this.setFocusable(true);
			this.setScaleType(ScaleType.FIT_XY);
			location = new int[2];
			getLocationInWindow(location);
			getLocationOnScreen(location);
			width = getWidth();
			height = getHeight();
			isHaventInit = false;
		}
	}

	// 绘制焦点
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isFocus) {
			paint.setAlpha(225);
		} else {
			// The outline is still drawn when unfocused, but at alpha 0, so it does not show.
			paint.setAlpha(0);
		}

		// Inset by 1 pixel so the stroke, centred on the rectangle's edge, mostly stays inside the
		// view.
		canvas.drawRect(1, 1, this.getWidth() - 1, this.getHeight() - 1, paint);
	}

	// 焦点发生改变后回调
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		isFocus = gainFocus;
		// invalidate triggers onDraw so the new focus state shows at once.
		invalidate();
	}
}
