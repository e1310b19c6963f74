/*
 * Base view for focusable list cells, turning focus into a white border and clicks into the
 * subclass's onClick. The border image is added after inflation and shown or hidden by
 * processFocus. While the cell is focused, a touch-up runs performClick, which always forwards to
 * onClick. Drawing a reflection is gated on isRelection and isViewLoaded, and destroy frees the
 * bitmap and clears the loaded flag.
 */
package com.raltaria.shitougameoptimize.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.SizeUtils;

public abstract class BaseDetailListItemView extends RelativeLayout {
    private boolean      mIsFocused;
    public boolean       isRelection;
    private Bitmap       mFadedBitmap;
    private Paint        mPaint;
    private int          mReflectionHeight;
    private Matrix       mFlipMatrix;

    public boolean       isViewLoaded;
    private ImageView    mWhiteBorder;

    public BaseDetailListItemView(Context context) {
        this(context, null);
    }

    public BaseDetailListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setWillNotDraw(false) lets this layout's onDraw run. The padding is one
     * GameApplication.unitPx on every side. The DST_IN paint keeps destination pixels only where
     * the source has alpha, and the matrix flips content vertically.
     */
    public BaseDetailListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setWillNotDraw(false);
        setPadding(GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx, GameApplication.unitPx);
        mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mFlipMatrix = new Matrix();
        mFlipMatrix.preScale(1, -1);
    }

    /**
     * Recycles the bitmap once, then clears isViewLoaded so onDraw skips the reflection until the
     * view is loaded again.
     */
    public void destroy() {
        if (mFadedBitmap != null && !mFadedBitmap.isRecycled())
            mFadedBitmap.recycle();
        mFadedBitmap = null;
        isViewLoaded = false;
    }

    /**
     * The border is sized SizeUtils unit four wide by unit six high; subclasses may override this.
     */
    protected LayoutParams getBorderLayoutParam() {
        return new LayoutParams(SizeUtils.getUnitFour(), SizeUtils.getUnitSix());
    }

    protected View[] getDrawChildren() {
        return null;
    }

    public int getReflectionHeight() {
        return mReflectionHeight;
    }

    public abstract boolean isNotTopPadding();

    public abstract void onClick(Context context);

    protected void onDraw(Canvas canvas) {
        if (isRelection && isViewLoaded) {
            createReflection(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The border is built only here, so processFocus needs the view to be inflated first.
        // Index -1 adds it after every child, so it draws on top, and the last argument avoids a
        // layout request.
        mWhiteBorder = new ImageView(getContext());
        mWhiteBorder.setVisibility(View.INVISIBLE);
        mWhiteBorder.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_white_border));
        this.addViewInLayout(mWhiteBorder, -1, getBorderLayoutParam(), true);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * While focused, ACTION_UP clicks straight away; every other event goes through the normal
     * RelativeLayout handling.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsFocused) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                return performClick();
            default:
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * super is not called, so click listeners set on the view are not notified; the click always
     * reports as handled.
     */
    @Override
    public boolean performClick() {
        onClick(getContext());
        return true;
    }

    /**
     * Any running animation is cleared before the border is shown or hidden.
     */
    public void processFocus(boolean b) {
        mIsFocused = b;
        clearAnimation();
        if (mIsFocused) {
            mWhiteBorder.setVisibility(View.VISIBLE);
        } else {
            mWhiteBorder.setVisibility(View.INVISIBLE);
        }
    }

    private void createReflection(Canvas canvas) {
    }
}
