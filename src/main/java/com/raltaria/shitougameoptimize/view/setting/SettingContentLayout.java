/*
 * Holds the confirm and cancel rows of the update dialog. After inflation it finds both rows and
 * sizes them from screen metrics; init(mode) then hides the cancel row when mode is
 * STONE_UPDATE_FARCE, leaving only confirm.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

public class SettingContentLayout extends LinearLayout{
	
	/*内容项*/ 
	private SettingClickableItem itemConfirm;//确认
	private SettingClickableItem1 itemCancel;//暂不
	
	/**
	 * Mode value for init that requires the update; any other value keeps both rows.
	 */
	public final static int STONE_UPDATE_FARCE = 0;	//强制更新
	
	private AppUpdatePreference mPref;

	public SettingContentLayout(Context context) {
		this(context, null);
	}

	public SettingContentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPref = new AppUpdatePreference(context);
	}
	
	private void setItemCancelLayout() {
		// The cast requires the row to be a direct child of a LinearLayout, otherwise it throws
		// ClassCastException.
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)itemCancel.getLayoutParams();
		// For fullHeight 1080 and screenWidth 1920: height 1080 / 9.82 = 109, width 1920 / 5.65 =
		// 339, left margin 1920 / 23.27 = 82.
		param.height = (int) (GameApplication.fullHeight/9.82);
		param.width = (int) (GameApplication.screenWidth/5.65);
		param.leftMargin=(int) (GameApplication.screenWidth/23.27);
	}
	private void setItemConfirmLayout() {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)itemConfirm.getLayoutParams();
		param.height = (int) (GameApplication.fullHeight/9.82);
		param.width = (int) (GameApplication.screenWidth/5.65);
		// Same size as the cancel row; only the margin differs, 1920 / 27.43 = 69.
		param.leftMargin=(int) (GameApplication.screenWidth/27.43);
	}

	public void init(int mode){
		if (mode == STONE_UPDATE_FARCE) {
			// GONE, not INVISIBLE, so the hidden row takes no space.
			itemCancel.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both rows must be found here before init runs, since init reads itemCancel.
		itemCancel = (SettingClickableItem1) super.findViewById(R.id.user_setting_bitrate1);
		setItemCancelLayout();
		itemConfirm = (SettingClickableItem) super.findViewById(R.id.user_setting_bitrate);
		setItemConfirmLayout();
	}
	
}
