/*
 * Wraps one card view, shows a white border while the card has focus, and can draw a faint
 * mirrored reflection of the card below itself. addMetroItem builds the card and must be called
 * first, because most methods use it without a null check. When isRelection is set and the card
 * reports itself loaded, onDraw builds the reflection once into mFadedBitmap from the size
 * onMeasure stored, then draws that bitmap on every frame. destroy and reloadData drop the bitmap
 * and mark the card unloaded, so the next load rebuilds it.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseMetroItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class MetroDetailItemView extends RelativeLayout implements View.OnFocusChangeListener, Reloadable {
	/**
	 * -1 is MATCH_PARENT, so the card fills this view on both axes.
	 */
	private static final FrameLayout.LayoutParams sFillParams = new FrameLayout.LayoutParams(
			-1,
			-1);

	private BaseMetroItemView mItemView;
	private Context mContext;
	private Paint mPaint;
	private Matrix mFlipMatrix;
	private int mReflectionHeight;
	private Bitmap mFadedBitmap;
	private int mMeasuredHeight;
	private int mMeasuredWidth;
	public boolean isRelection;
	private ImageView mWhiteBorder;

	public MetroDetailItemView(Context context) {
		this(context, null, 0);
	}

	public MetroDetailItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MetroDetailItemView(Context context,
                               AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Layouts skip onDraw by default; clearing this flag lets the reflection draw.
		setWillNotDraw(false);

		int padding=GameApplication.unitPx;
		setPadding(padding,padding,padding,padding);
		mContext = context;

		mPaint = new Paint();
		// DST_IN keeps the pixels already drawn and scales their alpha by the paint's alpha, which
		// turns the gradient into a fade mask.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mFlipMatrix = new Matrix();
		// Scaling y by -1 mirrors the image top to bottom.
		mFlipMatrix.preScale(1.0f, -1.0f);

		mWhiteBorder = new ImageView(context);
		mWhiteBorder.setVisibility(View.INVISIBLE);
		mWhiteBorder.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_white_border));
	}

	/**
	 * Renders into an offscreen bitmap of the measured size either all children or only those the
	 * card lists, shifted by unitPx to match the padding. It then cuts the bottom
	 * mReflectionHeight rows and mirrors them. Since onMeasure makes mReflectionHeight the full
	 * height, the cut is the whole image. The full-size bitmap is recycled once the flipped copy
	 * exists.
	 */
	private Bitmap createFlippedBitmap(Canvas c) {
		int paddingWidth=mMeasuredWidth;
		int paddingHeight=mMeasuredHeight;
		Bitmap bitmap = Bitmap.createBitmap(paddingWidth,
				paddingHeight, Bitmap.Config.ARGB_4444);

		Canvas bitmapCanvas = new Canvas(bitmap);
		View[] children = mItemView.getDrawChildren();
		if (children == null) {
			dispatchDraw(bitmapCanvas);
		} else {
			long drawTime = getDrawingTime();
			bitmapCanvas.translate(GameApplication.unitPx, GameApplication.unitPx);
			for (View child : children) {
				drawChild(bitmapCanvas, child, drawTime);
			}
		}

		Bitmap flippedBitmap = Bitmap.createBitmap(bitmap,
				0,
				paddingHeight - mReflectionHeight,
				paddingWidth,
				mReflectionHeight,
				mFlipMatrix,
				false);

		bitmap.recycle();

		return flippedBitmap;
	}

	private void createReflection(Canvas c) {
		if (mFadedBitmap == null) {
			initFadedBitmap(c);
		} else if (mFadedBitmap.isRecycled()) {
			destroy();
			mItemView.setViewLoaded(true);
			initFadedBitmap(c);
		}

		// Drawn at y equal to the measured height, just under the view's own bottom edge.
		c.drawBitmap(mFadedBitmap,
				0.0f,
				mMeasuredHeight,
				null);
	}

	private void initFadedBitmap(Canvas c) {
		mFadedBitmap = createFlippedBitmap(c);

		Canvas fadedCanvas = new Canvas(mFadedBitmap);
		// The gradient is created only once, so it keeps the reflection height from the first
		// build. It runs from alpha 0x30 (about 19 percent) at the mirrored edge down to 0.
		if (mPaint.getShader() == null) {
			mPaint.setShader(
					new LinearGradient(0.0f,
							0.0f,
							0.0f,
							mReflectionHeight,
							0x30ffffff,
							0x00ffffff,
							Shader.TileMode.CLAMP));
		}
		fadedCanvas.drawRect(0.0f, 0.0f, mMeasuredWidth, mReflectionHeight, mPaint);
	}
	public void addMetroItem(BaseCard card, LayoutParams params) {
		mItemView = new BaseMetroItemView(mContext);
		mItemView.addMetroItem(mContext, card);
		// Added last among the card's children, so the border draws over the card's content; it
		// starts invisible.
		mItemView.addViewInner(mWhiteBorder, -1, params, true);
		mItemView.setOnFocusChangeListener(this);
		mItemView.setNextFocusLeftId(2001);
		addViewInLayout(mItemView, -1, sFillParams, true);
	}

	/**
	 * Can run more than once, since a missing or already recycled bitmap is skipped; mItemView
	 * must already exist.
	 */
	public void destroy() {
		if (mFadedBitmap != null && !mFadedBitmap.isRecycled()) {
			mFadedBitmap.recycle();
		}
		mFadedBitmap = null;
		mItemView.setViewLoaded(false);
	}

	public int getReflectionHeight() {
		return mReflectionHeight;
	}

	public View getView(Context context) {
		return mItemView.getView(context);
	}

	public boolean isNotTopPadding() {
		return mItemView.isNotTopPadding();
	}

	public void onClickDown() {
		if (mItemView != null) {
			mItemView.performClick();
		}
	}

	protected void onDraw(Canvas c) {
		// The reflection is drawn only when it is enabled and the card is loaded; this view draws
		// nothing else itself.
		boolean status = isRelection && mItemView.isViewLoaded();
		if (status) {
			createReflection(c);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Stops any running animation on this wrapper before the border is switched.
		clearAnimation();
		if (hasFocus) {
			mWhiteBorder.setVisibility(View.VISIBLE);
			mItemView.onFocusChange(true);
		} else {
			mWhiteBorder.setVisibility(View.INVISIBLE);
			mItemView.onFocusChange(false);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mMeasuredWidth = getMeasuredWidth();
		mMeasuredHeight = getMeasuredHeight();
		// The reflection is as tall as the view, so the drawing below it doubles the visible
		// height.
		mReflectionHeight = mMeasuredHeight;
	}

	@Override
	public void reloadData() {
		// Throws ClassCastException if the card's content view is not Reloadable.
		destroy();
		((Reloadable) mItemView.getView(mContext)).reloadData();
	}

	public void setMetroItemId(int id) {
		if (mItemView != null) {
			mItemView.setId(id);
		}
	}


	public void setMetroItemNextDownId(int id) {
		if (mItemView != null) {
			mItemView.setNextFocusDownId(id);
		}
	}

	public void setMetroItemNextLeftId(int id) {
		if (mItemView != null) {
			mItemView.setNextFocusLeftId(id);
		}
	}

	public void setMetroItemNextRightId(int id) {
		if (mItemView != null) {
			mItemView.setNextFocusRightId(id);
		}
	}
}
