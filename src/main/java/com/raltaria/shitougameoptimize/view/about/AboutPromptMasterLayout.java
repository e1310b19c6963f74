/*
 * Top of the about panel. The constructor creates an AboutInfoFactory and registers a callback
 * that holds this layout. load stores the flag and starts the factory, and the callback later
 * reads mainlayout and flag to build the view. After inflation the main layout is sized to screen
 * width / 1.71 by full height / 1.29.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class AboutPromptMasterLayout extends RelativeLayout {
	/**主容器中第一层布局*/
	AboutPromptMainLayout mainlayout;
	
	/**
	 * Package-private so that AboutInfoCallback can read it when data arrives.
	 */
	String flag;
	//本地Json数据文件读取接口
	private AboutInfoFactory infofactory;
	private Context mcontext;
	/**
	 * 主容器准备构造函数
	 * @param context
	 */
	public AboutPromptMasterLayout(Context context) {
		this(context, null,0);
	}
	/**
	 * 主容器构造函数
	 * @param context
	 * @param attrs
	 */
	public AboutPromptMasterLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	/**
	 * 布局构造容器
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public AboutPromptMasterLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mcontext=context;
		infofactory=new AboutInfoFactory(context);
		//信息交换 
		infofactory.setCallback(new AboutInfoCallback(AboutPromptMasterLayout.this));
	}
	/**
	 * 设置第一层布局参数
	 */
	private void setAboutPromptMainLayout() {
		android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mainlayout.getLayoutParams();
		// On a 1920 by 1080 screen this gives 1122 px wide and 837 px high, after truncation.
		layoutParams.width = (int) (GameApplication.screenWidth / 1.71);
		layoutParams.height = (int)(GameApplication.fullHeight / 1.29);
	}
	//数据加载函数
	public void load(String flag) {
		this.flag=flag;
		// The flag is stored before loading starts, so the callback sees it even if it runs within
		// this call.
		infofactory.load();
	}
	/**
	 * 布局加载完后执行此函数
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mainlayout = (AboutPromptMainLayout) findViewById(R.id.about_prompt_mian);
		
		setAboutPromptMainLayout();
	}

}
