/*
 * After inflation, positions the brand text, sizes the logo image and sets the description's line
 * spacing, all from the GameApplication screen metrics. The views are found by id, so each id must
 * exist in the inflated layout, or the following layout-parameter calls fail.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class LogoInfoLayout extends RelativeLayout {
	/**广告语介绍滚动文本*/
	private TextViewDip brandinfo;
	/**品牌描述文本*/
	private TextViewDip brandDescribe;
	/**标识的图片*/
	private ImageView logoImage;
	/**
	 * 构造函数
	 * @param context
	 */
	public LogoInfoLayout(Context context) {
		this(context, null,0);
	}

	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public LogoInfoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * 布局构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LogoInfoLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 布局标志图标布局
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		brandinfo = (TextViewDip) super.findViewById(R.id.about_logoinfo1);
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) brandinfo
				.getLayoutParams();
		// The left margin is screen width / 64 and the top margin is full height / 36; on a 1920
		// by 1080 screen both are 30 px.
		layoutParams.leftMargin = GameApplication.screenWidth / 64;
		layoutParams.topMargin = GameApplication.fullHeight / 36;
		
		logoImage = (ImageView) super
				.findViewById(R.id.about_image);
		android.widget.RelativeLayout.LayoutParams layoutParams4 = (android.widget.RelativeLayout.LayoutParams) logoImage
				.getLayoutParams();
		// On a 1920 by 1080 screen the logo is 1080 / 3.6 = 300 px high and 1920 / 4.8 = 400 px
		// wide.
		layoutParams4.height = (int)(GameApplication.fullHeight/3.6);
		layoutParams4.width = (int)(GameApplication.screenWidth/4.8);
		// 设置品牌水品文本
		brandDescribe = (TextViewDip) super.findViewById(R.id.about_logoinfo_content);

		// The extra spacing is half of fontScaleMedium, truncated; for example 25 gives 12.
		brandDescribe.setLineSpacing((int) (GameApplication.fontScaleMedium * 0.5), 1.f);
		brandDescribe.getLayoutParams();
	}
}
