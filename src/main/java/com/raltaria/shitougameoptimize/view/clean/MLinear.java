/*
 * Horizontal, vertically centred row holding an image view with id 1001 and a white text view with
 * id 1002, both created in code, and outlined by a white stroked rectangle that onDraw draws
 * around the row's own drawing bounds. Children and paint are set up once in init, which every
 * constructor calls.
 */
package com.raltaria.shitougameoptimize.view.clean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;

public class MLinear extends LinearLayout {
    Context mContext;
    private Rect mItemRect = new Rect();
    boolean isInited=false;
    Paint paint;

    public MLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MLinear(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        if(!isInited){
            isInited=true;
            mContext = context;
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL);

            ImageView mIcon = new ImageView(mContext);
            mIcon.setId(1001);
            addView(mIcon);

            TextView mMainText = new TextView(mContext);
            mMainText.setId(1002);
            mMainText.setTextColor(0xffffffff);
            addView(mMainText);

            paint=new Paint();
            // The cast to int makes this an integer division, so a 1080-pixel screen gives a
            // 5-pixel stroke and a 720-pixel screen gives 3.
            paint.setStrokeWidth((int) GameApplication.heightPixels/216);
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.STROKE);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reuses the member rect instead of allocating one on each frame.
        Rect boundArrowRect = mItemRect;
        getDrawingRect(boundArrowRect);
        canvas.drawRect(boundArrowRect.left, boundArrowRect.top, boundArrowRect.right, boundArrowRect.bottom, paint);
        super.onDraw(canvas);
    }
}
