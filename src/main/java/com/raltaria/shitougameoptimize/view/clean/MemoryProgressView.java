/*
 * Custom gauge that draws a 270-degree dial starting at 135 degrees: three outer rings, a filled
 * sector lit by progress white wedges, an inner ring and a centre disk, all sized from the view's
 * width and height on each draw. init must run before the first draw because it creates the paint
 * that onDraw uses. progress is set either by setProgress or by a MemoryAnimThread, which writes
 * progress and animating from its own thread and redraws through postInvalidate.
 */
package com.raltaria.shitougameoptimize.view.clean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class MemoryProgressView extends View {
	int progress = 0;
	int viewWidth;
	int viewHeight;
	int unitWidth;
	int unitHeight;
	int offsetX = 0;
	int offsetY = 0;
	int startAngle = 135;
	int sweepAngle = 270;
	Paint paint;
	int progressColor = 0xffffffff;
	boolean animating = false;

	public MemoryProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemoryProgressView(Context context) {
		super(context);
	}

	public final void init() {
		progressColor = Color.parseColor("#009fdf");
		paint = new Paint();
		paint.setAntiAlias(true);
		this.postInvalidate();
	}

	public final void setProgress(final int percent) {
		// Maps a percentage to a wedge count, so 100 gives 18 and 50 gives 9.
		progress = (int) (percent / 5.5);
		postInvalidate();
	}

	public final void startProgressAnimation(int value, Handler handler) {
		// The flag keeps a second thread from starting while one is running; the thread clears it
		// when it reaches its target.
		if (!animating) {
			animating = true;
			new MemoryAnimThread(this, value, handler).start();// 开启动画线程的地方
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
		// One unit is 1/37.5 of the size, so a 300-pixel view gives 8-pixel units, used for both
		// ring spacing and stroke width.
		unitWidth = (int) (viewWidth / 37.5);
		unitHeight = (int) (viewHeight / 37.5);
		offsetX = unitWidth;
		offsetY = unitHeight;

		paint.setStrokeWidth(unitHeight);
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(Color.parseColor("#ccffffff"));
		RectF oval1 = new RectF(offsetX, offsetY, viewWidth - offsetX, viewHeight
				- offsetY);
		canvas.drawArc(oval1, startAngle, sweepAngle, false, paint);

		paint.setColor(progressColor);
		oval1 = new RectF(offsetX + unitWidth, offsetY + unitHeight,
						  viewWidth - offsetX - unitWidth, viewHeight - offsetY - unitHeight);
		canvas.drawArc(oval1, startAngle, sweepAngle, false, paint);

		paint.setColor(Color.parseColor("#7fffffff"));
		oval1 = new RectF(offsetX + unitWidth * 2, offsetY + unitHeight * 2,
						  viewWidth - offsetX - unitWidth * 2, viewHeight - offsetY
				- unitHeight * 2);
		canvas.drawArc(oval1, startAngle, sweepAngle, false, paint);

		{
			paint.setStyle(Paint.Style.FILL);
			int temp1 = (int) (unitWidth * 2.5);
			int temp2 = (int) (unitHeight * 2.5);
			RectF r = new RectF(offsetX + temp1, offsetY + temp2, viewWidth - offsetX
								- temp1, viewHeight - offsetY - temp2);
			paint.setColor(progressColor);
			canvas.drawArc(r, startAngle, sweepAngle, true, paint);

			paint.setColor(0xffffffff);
			for (int i = 0; i < progress; i++) {
				// Each slot spans 15 degrees, with a 2-degree gap before a 13-degree wedge; 18
				// slots cover exactly the 270-degree sweep.
				canvas.drawArc(r, startAngle + 2 + i * 15, 13, true, paint);
			}

			paint.setStyle(Paint.Style.STROKE);
			// The division happens before the multiplication, so it truncates first: 300 gives 20
			// * 4 = 80.
			temp1 = viewWidth / 15 * 4;
			temp2 = viewHeight / 15 * 4;
			r = new RectF(offsetX + temp1, offsetY + temp2, viewWidth - offsetX
						  - temp1, viewHeight - offsetY - temp2);
			paint.setColor(progressColor);
			canvas.drawArc(r, startAngle, sweepAngle, false, paint);

			paint.setColor(Color.parseColor("#7fffffff"));
			canvas.drawArc(r, startAngle, sweepAngle, false, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(progressColor);
			temp1 = unitWidth / 2;
			temp2 = unitHeight / 2;
			r = new RectF(offsetX + temp1 + viewWidth / 15 * 4, offsetY + temp2
						  + viewHeight / 15 * 4, viewWidth - offsetX - temp1
						  - viewWidth / 15 * 4, viewHeight - offsetY - temp2 - viewHeight
				/ 15 * 4);
			canvas.drawArc(r, 0, 360, true, paint);
		}
	}
}
