/*
 * Shows one of two screens, chosen by whether a newer version is recorded. When the update version
 * code stored in AppUpdatePreference exceeds GameApplication.appVersionCode, the update layout is
 * loaded with the stored update model and wired to the check and back listeners; otherwise the
 * no-update layout is loaded with only a back button. The listeners are field initializers, so
 * they exist before onCreate attaches them.
 */
package com.raltaria.shitougameoptimize;

import android.os.Bundle;
import android.view.View;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.setting.SettingClickableItem;
import com.raltaria.shitougameoptimize.view.setting.SettingClickableItem1;
import com.raltaria.shitougameoptimize.view.setting.StoneAppUpdateLayout;
import com.raltaria.shitougameoptimize.view.setting.UpdateAppCancelBackitem;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;
import com.raltaria.shitougameoptimize.view.update.SotoneAppCancelUpdateLayout;

public class UpdateStoneActivity extends BaseActivity {
	

	private SettingClickableItem bitrateItem;
	private SettingClickableItem1 bitrateItem1;
	private UpdateAppCancelBackitem cancelButton;
	UpdateTask updateTask;
	private StoneAppUpdateLayout updateLayout;
	private SotoneAppCancelUpdateLayout cancelLayout;	
	private AppUpdatePreference updatePreference;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so it is ready before the version check below.
		updatePreference = new AppUpdatePreference(this);
		super.onCreate(savedInstanceState);
		// 有新版本时显示更新界面，否则显示无需更新界面
		if(updatePreference.getUpdateVersionCode() > GameApplication.appVersionCode){
		setContentView(R.layout.activity_stoneapp_update);
		bitrateItem = (SettingClickableItem) findViewById(R.id.user_setting_bitrate);
		bitrateItem.setOnClickListener(bitrateClickListener);
		bitrateItem1 = (SettingClickableItem1) findViewById(R.id.user_setting_bitrate1);
		bitrateItem1.setOnClickListener(backClickListener);
		updateLayout = (StoneAppUpdateLayout) findViewById(R.id.user_setting_layout);
		updateLayout.load(updatePreference.getUpdateModel());
		}else{
			setContentView(R.layout.activity_stone_unupdate);
			cancelButton = (UpdateAppCancelBackitem) findViewById(R.id.update_cancel_button);
			cancelButton.setOnClickListener(backClickListener);
			cancelLayout = (SotoneAppCancelUpdateLayout) super.findViewById(R.id.update_main_cancel);
			cancelLayout.load();
		}

	}

	/**
	 * Field initializers run at construction, before onCreate, so these listeners are non-null
	 * when attached even though they are declared further down.
	 */
	private View.OnClickListener backClickListener = new UpdateStoneBackListener(this);
	private View.OnClickListener bitrateClickListener = new UpdateCheckClickListener(this);
    
	
	public void onBackPressed() {
		super.onBackPressed();
	};
	
	/**
	 * Update callback built with this activity at construction time.
	 */
	BaseDataPanel updateListener = new UpdateCallback(this);


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a task that has been assigned is cancelled; null means there is nothing to stop.
		if (updateTask != null) {
			updateTask.cancel();
		}
	}
}
