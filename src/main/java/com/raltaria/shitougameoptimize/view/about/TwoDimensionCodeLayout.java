/*
 * After inflation, finds the image child by id and sizes it from the GameApplication screen
 * metrics, then finds the text child and sets its top margin.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class TwoDimensionCodeLayout extends RelativeLayout {
	/**二维码图片*/
	private ImageView imageView;
	/**关注微信号*/
	private TextViewDip textView;
	/**
	 * 构造函数
	 * @param context
	 */
	public TwoDimensionCodeLayout(Context context) {
		this(context, null,0);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public TwoDimensionCodeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 布局构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TwoDimensionCodeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 二维码布局
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) super.findViewById(R.id.about_weixinimage);
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) imageView
				.getLayoutParams();
		// On a 1920 by 1080 screen, 1080 / 3.14 = 343.9 truncates to 343 px high, and 1920 / 5.18
		// = 370.6 truncates to 370 px wide.
		layoutParams.height = (int) (GameApplication.fullHeight / 3.14);
		layoutParams.width = (int) (GameApplication.screenWidth / 5.18);
		
		textView = (TextViewDip) super.findViewById(R.id.about_codeText);

		android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) textView
				.getLayoutParams();
		// With a full height of 1080, the top margin is 1080 / 30 = 36 px.
		layoutParams2.topMargin =  GameApplication.fullHeight / 30;
	}
}
