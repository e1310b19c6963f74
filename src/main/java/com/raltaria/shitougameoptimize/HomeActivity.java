/*
 * Runs the main screen. On creation it may start a blacklist fetch, reports device details through
 * an UpdateTask, starts WayHepler and AboutRunningTasksService, and registers itself on the
 * EventBus for eight home topics. Bus messages are handed to HomeEventRunnable on the UI thread.
 * Lifecycle calls and the menu, L1, R1 and long-press keys are forwarded to HomeMasterLayout, and
 * onDestroy unregisters the same eight topics.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventListener2;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.common.data.way.WayHepler;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.location.installed.game.BlackListRemoteFactory;
import com.raltaria.shitougameoptimize.model.ActivityStack;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.view.home.HomeMasterLayout;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;
import com.raltaria.shitougameoptimize.view.update.DeviceInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

/**
 * App的主Activity，
 * 本类主要做添加事件监听、初始化Home界面控件、启动服务等工作，
 * 菜单键和L1/R1键交由HomeMasterLayout处理
 */
public class HomeActivity extends BaseActivity implements EventListener2 {

    private TextView msgView = null;

    /**
     * Callback for BlackListRemoteFactory; as a field initializer it exists before onCreate hands
     * it over.
     */
    private BaseDataPanel gameListener = new BlackListCheckCallback(this);
    
    HomeMasterLayout masterLayout;
    
    UpdateDialogController updateChecker = null;
    private AppUpdatePreference updatePreference;
	private BlackListRemoteFactory installedGameScanner;
    /**
     * Callback given to deviceReporter in onCreate.
     */
    private BaseDataPanel homeEventListener = new HomeUpdateCallback(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ActivityStack.finishUntil(this);
        updatePreference = new AppUpdatePreference(this);
        long time = System.currentTimeMillis();
        // 每三天检查一次黑名单
        if(time - updatePreference.getBlacklistLaunchTime() > 3 * 24 * 60 * 60 * 1000){
        	installedGameScanner= new BlackListRemoteFactory();
    		installedGameScanner.setCallback(gameListener);
    		installedGameScanner.load(new Object[0]);
        	updatePreference.setBlacklistLaunchTime(time);
        }
        DeviceInfo deviceInfo = new DeviceInfo(this);
        deviceReporter = new UpdateTask();
        deviceReporter.setCallback(homeEventListener);
        // Cleared before the report starts; HelpActivity.onDestroy reads this flag to decide
        // whether to post HOMEFIRSTRELOAD.
        GameApplication.isRunning = false;
        deviceReporter.load(deviceInfo.getAppPackage(), deviceInfo.getVersionCode(), deviceInfo.getVersionName(), deviceInfo.getChannel(), deviceInfo.getModel(), deviceInfo.getMacAddress(), deviceInfo.getDeviceId());
        WayHepler.start(getApplicationContext());

        masterLayout = (HomeMasterLayout) findViewById(R.id.home_main_view);
        msgView = (TextView) findViewById(R.id.home_tv_msg);
        msgView.setTextSize(GameApplication.textSizeSubtitle);
		msgView.setPadding(GameApplication.gapSmall, 0, 0, 0);
		msgView.setTextColor(getResources().getColor(R.color.white_60));
		// Published through a static field on GameApplication so that other code can reach this
		// message view.
		GameApplication.sharedTextView = msgView;
		// 将Home界面作为一个listener加入Eventbus
		EventBus.getInstance().register("HOME", this);
		// The eight topics registered here match the ones unregistered in onDestroy; any topic
		// added here needs a matching unregister call.
		EventBus.getInstance().register("HOMEUPDATE", this);
		EventBus.getInstance().register("HOMEINSTALL", this);
		EventBus.getInstance().register("HOMEUNINSTALL", this);
		EventBus.getInstance().register("HOMEDOWNLOAD", this);
		EventBus.getInstance().register("HOMEFIRSTRELOAD", this);
		EventBus.getInstance().register("HOMEDOWNLOADING", this);
		EventBus.getInstance().register("CLEANOPTIMIZE", this);
		startService(new Intent(this, AboutRunningTasksService.class));
    }

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(updateChecker != null){
			updateChecker.dismissDialog();
		}
		EventBus.getInstance().unregister("HOME", this);
		EventBus.getInstance().unregister("HOMEUPDATE", this);
		EventBus.getInstance().unregister("HOMEINSTALL", this);
		EventBus.getInstance().unregister("HOMEUNINSTALL", this);
		EventBus.getInstance().unregister("HOMEDOWNLOAD", this);
		EventBus.getInstance().unregister("HOMEFIRSTRELOAD", this);
		EventBus.getInstance().unregister("HOMEDOWNLOADING", this);
		EventBus.getInstance().unregister("CLEANOPTIMIZE", this);
		// Cleared here; HelpActivity.onDestroy sets it back to true.
		GameApplication.isLoading = false;
		masterLayout.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Tracking the first down event lets the system call onKeyLongPress if the key is
			// held; repeats leave the switch and reach super.
			if (event.getRepeatCount() == 0) {
				event.startTracking();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Set by onKeyLongPress, so the one release that ends a long press is swallowed and does
		// not also act as a menu or shoulder key.
		if (consumeNextKeyUp) {
			consumeNextKeyUp = false;
			return true; // do nothing
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return masterLayout.onMenuPush(keyCode, event);	
		case KeyEvent.KEYCODE_BUTTON_L1:
			return masterLayout.keypush(keyCode, event);
		case KeyEvent.KEYCODE_BUTTON_R1:
			return masterLayout.keypush(keyCode, event);	
	    	}
		return super.onKeyUp(keyCode, event);
    	}

	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// The flag is set for any long-pressed key, but only center and enter trigger the layout's
		// long-press action.
		consumeNextKeyUp = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			masterLayout.EnterLongPress();
		}
		return true;
	}

	@Override
	protected void onPause() {
		masterLayout.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
			
		masterLayout.beforResume();
		super.onResume();
		
		masterLayout.resume();
		reloadAllViews();
    }

	@Override
	public final void onEvent(EventMessage message) {
		// runOnUiThread runs the runnable at once when already on the UI thread and otherwise
		// queues it there.
		runOnUiThread(new HomeEventRunnable(this, message));
	}
	
	/**
	 * Sends the device report; created and started in onCreate.
	 */
	private UpdateTask deviceReporter;
    private boolean consumeNextKeyUp;

}
