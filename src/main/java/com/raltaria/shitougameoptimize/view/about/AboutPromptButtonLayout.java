/*
 * After inflation, finds the second-level button child by id and sizes it from the GameApplication
 * screen metrics. Its width is screen width / 5.65 and its height is full height / 12. Sizing
 * happens inside onFinishInflate, so the child must exist in the inflated XML.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class AboutPromptButtonLayout extends RelativeLayout {
	/**父容器按键布局辅助宽度 */
	private AboutPromptSecondButtonLayout buttonlayout;
	/**
	 * 构造函数
	 * @param context
	 */
	public AboutPromptButtonLayout(Context context) {
		super(context);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public AboutPromptButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptButtonLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
	}
	//设置父容器按键布局参数
	private void setAboutPromptButtonLayout() {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) buttonlayout.getLayoutParams();
		// On a 1920-pixel-wide screen, 1920 / 5.65 = 339.8, which truncates to 339 px.
		layoutParams.width = (int) (GameApplication.screenWidth / 5.65);
		// Integer division: with a full height of 1080, the height is 1080 / 12 = 90 px.
		layoutParams.height = GameApplication.fullHeight / (int) 12;
	}
	/**
	 * 父容器布局结束
	 */
	@Override
	protected void onFinishInflate() {
		// 布局初始化函数
		super.onFinishInflate();
		buttonlayout = (AboutPromptSecondButtonLayout) super
				.findViewById(R.id.secondButtonLayout);
		
		// Must run after the lookup, because buttonlayout is null until then.
		setAboutPromptButtonLayout();
	}

}
