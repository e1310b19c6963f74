/*
 * Image view that loads its picture through the shared ImageLoader, with memory and disk caching
 * and RGB_565 bitmaps. setImageUrl rewrites a "drawable/name" path into a drawable resource URI
 * before the load; the listeners set here are kept on the view for the load callbacks created with
 * it.
 */
package com.raltaria.common.data.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName: AsyncImageView
 * @Description: 通过ImageLoader异步加载图片的ImageView（http://、assets://、drawable/名称）
 */
public class AsyncImageView extends ImageView {
	OnLoadCompleteListener mLoadedListener;
	OnLoadFailedListener mFailedListener;
	/** Options of every load; subclasses may replace it. */
	protected DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565);

	public AsyncImageView(Context context) {
		this(context, null, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Loads the image; "drawable/name" is a drawable of the app, loaded as "drawable://id".
	 */
	public void setImageUrl(String url) {
		if (url != null && url.startsWith("drawable/")) {
			url = "drawable://" + getResources().getIdentifier(url.substring(9), "drawable", getContext().getPackageName());
		}
		// Options are built anew on each call, so a change a subclass makes to builder applies to
		// the next load.
		ImageLoader.getInstance().displayImage(url, this, builder.build(), new ImageLoadListenerAdapter(this));
	}

	public void setImageLoadedListener(OnLoadCompleteListener listener) {
		mLoadedListener = listener;
	}

	public void setImageFailedListener(OnLoadFailedListener listener) {
		mFailedListener = listener;
	}
}
