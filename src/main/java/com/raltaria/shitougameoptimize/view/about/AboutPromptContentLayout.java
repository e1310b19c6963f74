/*
 * Scrolling container for the about text. On construction it makes itself focusable and requests
 * focus. After inflation it finds its text child and sets that child's line spacing and padding.
 * init then fills the text with either the declaration or the protocol, depending on the flag.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class AboutPromptContentLayout extends ScrollView {
	/** 子容器滚动文本辅助变量 */
	private TextViewDip textView;

	/**
	 * 滚动子容器构造函数
	 * 
	 * @param context
	 */
	public AboutPromptContentLayout(Context context) {
		this(context, null);

	}

	/**
	 * 滚动子容器构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AboutPromptContentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * 滚动子容器构造函数
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptContentLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 设置焦点
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		// Reserves 5 px on the right, beside the scrolled content.
		this.setPadding(0, 0, 5, 0);
	}

	/**
	 * 初始化子容器参数
	 * @param flag
	 * @param aboutInfo
	 */
	public void init(String flag,AboutInfo aboutInfo) {
		// 根据标志装载对应文本
		if ("declaration".equals(flag)) {
			// init relies on onFinishInflate having set textView; a flag other than the two
			// handled ones leaves the text unchanged.
			textView.setText(aboutInfo.getDeclaration());
		}
		if ("protocol".equals(flag)) {
			textView.setText(aboutInfo.getProtocol());
		}
	}

	/**
	 * 规格化子容器显示参数
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// 规格化子容器布局参数
		textView = (TextViewDip) super.findViewById(R.id.about_prompt_content);
		// The extra spacing is 80% of fontScaleLarge, truncated; for example 30 gives 24. The
		// multiplier of 1 keeps the normal line height.
		textView.setLineSpacing((int) (GameApplication.fontScaleLarge * 0.8), 1.f);
		// On a 1920-pixel-wide screen this is 1920 / 192 = 10 px of right padding.
		textView.setPadding(0, 0, GameApplication.screenWidth/192, 0);
	}

}
