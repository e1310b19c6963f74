/*
 * Runs the user's game screen. It sizes the one-key uninstall button and the page arrows, hands
 * the requested game index to UserGameMasterView, joins three EventBus topics and listens for
 * package removals while open. Key handling keeps a short focus history, so up from the uninstall
 * button returns to the last other view, left and right on the button are ignored, and down can
 * jump to it. onResume rebuilds the views when GameApplication.completedTasks is not empty.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventListener2;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.base.BaseMetroItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.receiver.MyReceiver;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.utils.SizeUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;
import com.raltaria.shitougameoptimize.view.user.UserGameMasterView;

/**
 * 用户游戏界面，
 * 该类主要做添加事件监听、初始化界面控件等工作，
 * 部分按键操作交由UserGameMasterView处理
 */

public class UserGameActivity extends BaseActivity implements EventListener2 {

	UserGameMasterView masterView;

	private int gameIndex;
	StandardTextView oneKeyButton; // 一键卸载按钮
	ImageView leftArrow;
	ImageView rightArrow;
	public String userGamePage = "userGamePage";
	public String downloadGame = "downloadGame";
	private RelativeLayout promptLayout = null;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives removals while
	 * this activity exists.
	 */
	private MyReceiver removedReceiver = new MyReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usergame);

		// The selected background is a fill with a 5-pixel white stroke; the normal one is a fill
		// only. Each is built only while it is still null.
		if (selectedBackground == null) {
			selectedBackground = new GradientDrawable();
			selectedBackground.setShape(GradientDrawable.RECTANGLE);
			selectedBackground.setStroke(5, Color.WHITE);
			selectedBackground.setColor(this.getResources().getColor(
					R.color.select_popupwindow_textback_select));
		}
		if (normalBackground == null) {
			normalBackground = new GradientDrawable();
			normalBackground.setColor(this.getResources().getColor(
					R.color.select_popupwindow_textback_normal));
		}
		masterView = (UserGameMasterView) findViewById(R.id.usergame_master);
		promptLayout = (RelativeLayout) findViewById(R.id.usergame_promptlayout);
		
		oneKeyButton = (StandardTextView) findViewById(R.id.usergame_bt_doist);
		
		oneKeyButton.setText("一键卸载");
		// This AUtils instance is constructed before any of the static scaleWidth and scaleHeight
		// calls that follow.
		new AUtils(this);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneKeyButton.getLayoutParams();
		// The button is sized from a 360 by 130 reference with a 30-unit bottom margin, all passed
		// through AUtils scaling, and centred horizontally.
		layoutParams.width = AUtils.scaleWidth(360.0);
		layoutParams.height = AUtils.scaleHeight(130.0);
		layoutParams.setMargins(0, 0, 0, AUtils.scaleHeight(30.0));
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		oneKeyButton.setOnClickListener(new DeleteSelectedAppsListener(this));
		
		leftArrow = (ImageView) findViewById(R.id.usergame_arrows_left);
		
		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftArrow.getLayoutParams();
		leftParams.setMargins(AUtils.scaleWidth(61.0), 0, 0, 0);
		leftParams.width = AUtils.scaleWidth(22.0);
		leftParams.height = AUtils.scaleHeight(48.0);
		// Both arrows start hidden; setVpOnPageChange hands them to the master view, and onResume
		// asks it whether the right one should show.
		leftArrow.setVisibility(View.INVISIBLE);
		
		rightArrow = (ImageView) findViewById(R.id.usergame_arrows_right);
		RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightArrow.getLayoutParams();
		rightParams.setMargins(0, 0, AUtils.scaleWidth(61.0), 0);
		rightParams.width = AUtils.scaleWidth(22.0);
		rightParams.height = AUtils.scaleHeight(48.0);
		rightArrow.setVisibility(View.INVISIBLE);
		
		masterView.setVpOnPageChange(leftArrow, rightArrow);
		
		
		// Example: if getFirstRowSize returns 100, these params are 200 wide and 100 high with a
		// 100 bottom margin, centred and aligned to the bottom.
		RelativeLayout.LayoutParams promptLayoutParam = new RelativeLayout.LayoutParams(SizeUtils.getFirstRowSize() * 2, SizeUtils.getFirstRowSize());
		promptLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		promptLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		promptLayoutParam.setMargins(0, 0, 0, SizeUtils.getFirstRowSize());
		
		Log.d("StandardTextView", "height"+promptLayoutParam.height);
		Log.d("StandardTextView", "width"+promptLayoutParam.width);
				
		Intent intent = this.getIntent();
		if (intent != null) {
			// getInt yields 0 when the key is absent from the extras.
			gameIndex = intent.getExtras().getInt("MYGAME_INDEX_EXTRA");
		}
		masterView.createView(gameIndex);
		EventBus.getInstance().register("USERGAME", this); // 将该界面作为listener加到eventbus中
		EventBus.getInstance().register("USERGAMEDOWNLOAD", this);
		EventBus.getInstance().register("USERGAMEDOWNLOADFINISHED", this);
		// Removed packages go to completedTasks while this page lives; a receiver declared in the
		// manifest no longer gets package broadcasts on newer systems.
		IntentFilter removedFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package URI, so without this scheme the filter would match
		// none of them.
		removedFilter.addDataScheme("package");
		registerReceiver(removedReceiver, removedFilter);
		masterView.onstart();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		masterView.pause(); 
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		masterView.makeNoOneChecked();
		// With completed tasks present, all three focus-history fields are cleared before the
		// views are reloaded and the first item takes focus.
		if (GameApplication.completedTasks.size() > 0) {
			tempBefViewFocus = null;
			lastTempBefViewFocus =  null;
			befViewFocus = null;
			masterView.resume();
			reloadAllViews();
			masterView.makeFirstOnFocus();
			masterView.isIvArrowsRightNeedShow(rightArrow);
			
			EventBus.getInstance().post(new EventMessage("HOMEINSTALL")); // 有已完成的任务时通知Home界面刷新
		} else if (tempBefViewFocus != null && cycledByHeadTemp) {
			cycledByHeadTemp = false;
			befViewFocus = tempBefViewFocus;
			tempBefViewFocus = oneKeyButton;
			tempBefViewFocus.requestFocus();
		}
		// The right-arrow check runs here once on the first resume, apart from the reload path
		// above.
		if (firstTime) {
			firstTime = false;
			masterView.isIvArrowsRightNeedShow(rightArrow);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared pendingTasks list when this screen closes.
		GameApplication.pendingTasks.removeAll(GameApplication.pendingTasks);
		masterView.destroy();
		unregisterReceiver(removedReceiver);
		EventBus.getInstance().unregister("USERGAME", UserGameActivity.this);
		EventBus.getInstance().unregister("USERGAMEDOWNLOAD", UserGameActivity.this);
		EventBus.getInstance().unregister("USERGAMEDOWNLOADFINISHED", UserGameActivity.this);

	}

	/**
	 * Focus history filled by onKeyDown: tempBefViewFocus is the view focused at the latest key
	 * press, lastTempBefViewFocus the one before it, and befViewFocus the last one whose id
	 * differed from its successor.
	 */
	View befViewFocus = null;
	View tempBefViewFocus = null;
	View lastTempBefViewFocus = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View currentFocus = getCurrentFocus();
		// Only focus on a StandardTextView or BaseMetroItemView is recorded. Example: presses on
		// item A, again on A, then on the button give temp = button, last = A, bef = A; the
		// repeated press on A leaves bef unchanged because the ids match.
		if (currentFocus instanceof StandardTextView || currentFocus instanceof BaseMetroItemView) {
			lastTempBefViewFocus = tempBefViewFocus;
			tempBefViewFocus = getCurrentFocus();

			if (lastTempBefViewFocus != null) {
				if (tempBefViewFocus.getId() != lastTempBefViewFocus.getId()) {
					befViewFocus = lastTempBefViewFocus;
				}
			}
		}
		
		 switch (keyCode) {
		 case KeyEvent.KEYCODE_DPAD_CENTER:
		 case KeyEvent.KEYCODE_ENTER:
		 // Tracking the first down event lets onKeyLongPress fire if the key is held; later
		 // repeats break out and reach super.
		 if (event.getRepeatCount() == 0) {
		 event.startTracking();
		 return true;
		 }
		break;
		 case KeyEvent.KEYCODE_DPAD_RIGHT:
		 case KeyEvent.KEYCODE_DPAD_LEFT:
		 // Left and right are swallowed when the uninstall button held focus at this press;
		 // otherwise the master view decides.
		 if (tempBefViewFocus != null) {
		 if (tempBefViewFocus.getId() == oneKeyButton.getId()) {
		 return true;
		 } else {
		 return masterView.onKeyLeftRight(keyCode, event);
		 }
		 } else {
		 return masterView.onKeyLeftRight(keyCode, event);
		 }
		 case KeyEvent.KEYCODE_DPAD_UP:
		 // From the uninstall button, up returns focus to befViewFocus; if none is recorded the
		 // case breaks and super handles the key.
		 if (tempBefViewFocus != null) {
		 if (tempBefViewFocus.getId() == oneKeyButton.getId()) {
		 if (befViewFocus != null) {
		 befViewFocus.requestFocus();
		 return true;
		 }
		 } else {
		 return super.onKeyDown(keyCode, event);
		 }
		 } else {
		 return super.onKeyDown(keyCode, event);
		 }
		 break;
		 case KeyEvent.KEYCODE_DPAD_DOWN:
		 // When the master view asks for it, down jumps straight to the uninstall button;
		 // otherwise down on the button is swallowed and down anywhere else goes to super.
		 if (masterView.isNeedBtFocus()) {
		 oneKeyButton.requestFocus();
		 return true;
		 }
		 if (tempBefViewFocus != null) {
		 if (tempBefViewFocus.getId() == oneKeyButton.getId()) {
		 return true;
		 }
		 else{
		 return super.onKeyDown(keyCode, event);
		 }
		 } else {
		 return super.onKeyDown(keyCode, event);
		 }
		 }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onEvent(EventMessage message) { // 在UI线程处理事件
		runOnUiThread(new UserGameEventRunnable(this, message));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Swallows the single release that ends a long press, so it does not also count as an L1
		// or R1 push.
		if (longPressHandled) {
			longPressHandled = false;
			return true; // do nothing
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_L1:
			return masterView.keypush(keyCode, event);
		case KeyEvent.KEYCODE_BUTTON_R1:
			return masterView.keypush(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	private GradientDrawable selectedBackground = null;
	private GradientDrawable normalBackground = null;
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Set for any long-pressed key and consumed by the next onKeyUp; only center and enter
		// reach the master view's long-press action.
		longPressHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			masterView.EnterLongPress();
		}
		return true;

	}

	private boolean longPressHandled;
	/**
	 * Read and cleared in onResume; when true, focus goes back to the uninstall button.
	 */
	boolean cycledByHeadTemp = false;
	/**
	 * Lets onResume run the right-arrow check only on the first resume.
	 */
	boolean firstTime = true;
}
