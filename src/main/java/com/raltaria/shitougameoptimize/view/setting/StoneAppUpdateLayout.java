/*
 * Lays out the launcher update screen: a top title, a title, a current-version line, an update log
 * view and the SettingContentLayout button row. onFinishInflate finds each child by id and sizes
 * it from GameApplication screen metrics. load(mode) must come afterwards, as it fills the log
 * from AppUpdatePreference, formats the version line with GameApplication.appVersionName and
 * forwards mode to the button row, which may hide its cancel button.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.TextViewDip;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

/*启动器升级布局*/
public class StoneAppUpdateLayout extends RelativeLayout{

	Context mContext;
	private SettingContentLayout buttonLayout;
	private TextViewDip currentVersion,topTitle,title;
	private UpdateAppLogView updateLog;
	private AppUpdatePreference mPref;

	public StoneAppUpdateLayout(Context context) {
		this(context, null);
	}

	public StoneAppUpdateLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StoneAppUpdateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mPref = new AppUpdatePreference(mContext);
	}
	private void setButtonLayout(){
		// LayoutParams here is RelativeLayout.LayoutParams, so each child must sit directly in
		// this layout or the cast fails.
		LayoutParams param = (LayoutParams)buttonLayout.getLayoutParams();
		// Integer division: a fullHeight of 1080 gives a 30 px top margin.
		param.topMargin=GameApplication.fullHeight/36;
		param.height=(int) (GameApplication.fullHeight/9.82);
		// Same width as the log view, so the button row and the log line up: 1920 / 2.09 = 918.
		param.width=(int) (GameApplication.screenWidth/2.09);
	}
	
	private void setCrrentVersionLayout(){
		LayoutParams param = (LayoutParams)currentVersion.getLayoutParams();
		param.leftMargin=GameApplication.smallWidth;
		param.height=(int) (GameApplication.textSizeMedium);
		param.width=GameApplication.contentWidth;
	}
	
	private void setTitleLayout(){
		LayoutParams param = (LayoutParams)title.getLayoutParams();
		param.leftMargin=GameApplication.smallWidth;
		param.height=GameApplication.iconGap;
		param.width=GameApplication.secondaryContentWidth;
	}
	
	private void setTopTitleLayout(){
		LayoutParams param = (LayoutParams)topTitle.getLayoutParams();
		param.topMargin=GameApplication.sideMargin;
		param.leftMargin=GameApplication.smallWidth;
		// Height is 1.3 times textSizeMedium, a little taller than the current-version line, which
		// uses textSizeMedium alone.
		param.height=(int) (GameApplication.textSizeMedium*1.3);
		param.width=GameApplication.contentWidth;
	}

	private void setUpdateAppLogLayout(){
		LayoutParams param = (LayoutParams)updateLog.getLayoutParams();
		// A fullHeight of 1080 gives 1080 / 2.37 = 455 px.
		param.height=(int) (GameApplication.fullHeight/2.37);
		param.width=(int) (GameApplication.screenWidth/2.09);
	}

	//更新显示日志内容
	public void load(int mode) {
		updateLog.createView(mPref.getUpdateLog());
		// The update_stone_curversion string is a format pattern that receives the version name.
		currentVersion.setText(String.format(getResources().getString(R.string.update_stone_curversion), GameApplication.appVersionName));
		buttonLayout.init(mode);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topTitle = (TextViewDip) super.findViewById(R.id.update_top1);
		setTopTitleLayout();
		title = (TextViewDip) super.findViewById(R.id.update_title1);
		setTitleLayout();
		currentVersion = (TextViewDip) super.findViewById(R.id.update_current_version);
		setCrrentVersionLayout();
		updateLog = (UpdateAppLogView) findViewById(R.id.update_log_master);
		setUpdateAppLogLayout();
		buttonLayout = (SettingContentLayout) super.findViewById(R.id.user_setting_content);
		setButtonLayout();
	}
}
