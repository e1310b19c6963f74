package com.raltaria.common.data.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * An AsyncImageView whose display options keep images in memory but not on disk.
 */
public class NoCacheAsyncImageView extends AsyncImageView{


	public NoCacheAsyncImageView(Context context) {
		this(context, null);
	}

	public NoCacheAsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NoCacheAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init runs after the base constructor, so its options only affect code that reads builder
		// after construction.
		init();
	}

	private void init(){
		this.builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
	
}
