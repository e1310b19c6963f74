/*
 * Hosts a detail screen that loads content by the DETAIL_ID_EXTRA id and passes its lifecycle
 * callbacks and most key-up events on to DetailMasterView. The loaded id is kept in the static
 * currentDetailId for other classes to read. Some up and down key-downs on focused views are
 * consumed before the default handling runs.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.detail.DetailMasterView;

public class ChannelDetailActivity extends BaseActivity {
	private DetailMasterView detailMasterView;
	// 当前进入的详情 ID
	public static int currentDetailId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_detail);
		detailMasterView = (DetailMasterView) super
				.findViewById(R.id.detail_master);
		// Sets a shared static port on GameApplication before any content is loaded.
		GameApplication.serverPort = 9991;
		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing extra yields 0, which passes the >= 0 check, so id 0 is loaded.
			int id = intent.getIntExtra("DETAIL_ID_EXTRA", 0);
			if (id >= 0) {
				currentDetailId = id;
				detailMasterView.load(id);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view's destory runs after the superclass teardown.
		detailMasterView.destory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.getCurrentFocus() == null) {

			return super.onKeyDown(keyCode, event);

		} else {
			// DPAD_UP on the view with id 1001, and DPAD_DOWN on id 1002 or 2001, return true
			// without calling super.
			if (this.getCurrentFocus().getId() == 1001
					&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				return true;

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& (this.getCurrentFocus().getId() == 1002 || this
							.getCurrentFocus().getId() == 2001)) {
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean flags;
		switch (keyCode) {
		// Back keeps the default handling; every other key-up goes to detailMasterView.keypush,
		// and its result is returned.
		case KeyEvent.KEYCODE_BACK:
			flags = super.onKeyUp(keyCode, event);
			break;
		default:
			flags = detailMasterView.keypush(keyCode, event);
			break;
		}
		return flags;
	}

	@Override
	protected void onPause() {
		super.onPause();
		detailMasterView.pause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		detailMasterView.resume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		detailMasterView.stop();
	}

}
