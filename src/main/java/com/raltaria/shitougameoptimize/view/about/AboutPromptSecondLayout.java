/*
 * Inner panel of the about view, holding a title, scrolling content and a button row. After
 * inflation it finds each child by id and sizes it from the GameApplication screen metrics.
 * creatView then picks the title string from the flag and hands the flag and data to the content
 * layout for the body text.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class AboutPromptSecondLayout extends RelativeLayout {
	/**主容器第二层辅助布局按键*/
	private AboutPromptButtonLayout buttonLayout;
	/**主容器第二层辅助布局滚动子容器*/
	private AboutPromptContentLayout contentLayout;
	/** 主容器第二层辅助布局标题样式*/
	private TextViewDip textTitle;
	/**
	 * 第二布局容器构造函数
	 * @param context
	 */
	public AboutPromptSecondLayout(Context context) {
		super(context);
	}
	/**
	 * 第二布局容器构造函数
	 * @param context
	 * @param attrs
	 */
	public AboutPromptSecondLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 第二布局容器构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptSecondLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * 按键布局参数设置
	 */
	private void setAboutPromptButtonLayout() {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
		// Same width as the content, for example 1920 / 1.78, truncated to 1078 px.
		layoutParams.width = (int) (GameApplication.screenWidth / 1.78);
		// With a full height of 1080, 1080 / 8 = 135 px.
		layoutParams.height = GameApplication.fullHeight / (int) 8;
	}
	/**
	 * 滚动子容器参数设置
	 */
	private void setAboutPromptContentLayout() {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		layoutParams.width = (int)(GameApplication.screenWidth /  1.78);
		// With a full height of 1080, 1080 / 1.88 = 574.5, which truncates to 574 px.
		layoutParams.height = (int)(GameApplication.fullHeight/1.88);
		// Left and right margins are both screen width / 64, which is 30 px each at 1920.
		layoutParams.leftMargin = GameApplication.screenWidth / (int)64;
		layoutParams.rightMargin = GameApplication.screenWidth / (int) 64;
	}
	/**
	 * 标题布局参数设置
	 */
	private void setAboutPromptTitleLayout() {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) textTitle.getLayoutParams();
		layoutParams.width = (int) (GameApplication.screenWidth / 1.78);
		// With a full height of 1080, the title is 1080 / 12 = 90 px high, and the next line gives
		// it a 1080 / 36 = 30 px top margin.
		layoutParams.height = GameApplication.fullHeight / (int) 12;
		layoutParams.topMargin = GameApplication.fullHeight / (int) 36;
		layoutParams.leftMargin = GameApplication.screenWidth / (int) 64;
	}
	/**
	 * 动态创建二层容器信息
	 * @param flag
	 * @param aboutInfo
	 */
	public void creatView(String flag,AboutInfo aboutInfo) {
		// 根据不同的标志，装载不同的标题
		if ("declaration".equals(flag)) {
			// For any other flag neither branch runs, and the title keeps whatever text it already
			// has.
			textTitle.setText(R.string.declaration);
		}
		if ("protocol".equals(flag)) {
			textTitle.setText(R.string.protocol);
		}
		// 调用滚动子容器加载函数
		contentLayout.init(flag,aboutInfo);
	}
	/**
	 * 布局结束后，执行此函数
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		textTitle = (TextViewDip) super.findViewById(R.id.about_prompt_title);
		setAboutPromptTitleLayout();
		// Each child is sized immediately after its lookup; if an id were missing, the lookup
		// would return null and the following getLayoutParams call would throw.
		contentLayout = (AboutPromptContentLayout) super.findViewById(R.id.about_prompt_contentlayout);
		setAboutPromptContentLayout();
		buttonLayout = (AboutPromptButtonLayout) super.findViewById(R.id.about_buttonLayout);
		setAboutPromptButtonLayout();
	}
}
