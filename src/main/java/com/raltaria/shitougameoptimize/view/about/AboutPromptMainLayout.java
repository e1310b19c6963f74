/*
 * Middle layer of the about panel. After inflation it finds its second layer by id and sizes it to
 * screen width / 1.78 by full height / 1.35. createView forwards the flag and the data to that
 * layer.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class AboutPromptMainLayout extends RelativeLayout {
	
	/**主容器第二层辅助布局*/
	private AboutPromptSecondLayout secondLayout;
	/**
	 * 主容器第二层布局构造函数
	 * @param context
	 */
	public AboutPromptMainLayout(Context context) {
		this(context, null,0);
	}
	/**
	 * 主容器准备构造函数
	 * @param context
	 * @param attrs
	 */
	public AboutPromptMainLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	/**
	 * 布局布置容器
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptMainLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	//布局第一层设置参数
	private void setSecondLayout(){
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) secondLayout.getLayoutParams();
		// On a 1920-pixel-wide screen, 1920 / 1.78 = 1078.65, which truncates to 1078 px.
		layoutParams.width = (int)(GameApplication.screenWidth/1.78);
		// With a full height of 1080, 1080 / 1.35 = 800 px.
		layoutParams.height = (int)(GameApplication.fullHeight/1.35);
	}
	//调用子容器动态创建函数
	public void createView(String flag,AboutInfo aboutInfo) {
		// Relies on onFinishInflate having run, because secondLayout is assigned there.
		secondLayout.creatView(flag,aboutInfo);
	}
	/**
	 * 主容器结束后调用函数
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		secondLayout = (AboutPromptSecondLayout) super.findViewById(R.id.secondlayout);
		setSecondLayout();
	}

}
