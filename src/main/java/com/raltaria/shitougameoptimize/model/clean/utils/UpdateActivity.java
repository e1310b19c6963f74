package com.raltaria.shitougameoptimize.model.clean.utils;

import android.app.Activity;
import android.os.Bundle;

import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.view.update.UpdateDialogController;

/**
 * Shows the update dialog for the update that the background service found; the download dialog
 * closes it through the callback.
 */
public class UpdateActivity extends Activity implements CompleteCallback {

	/**
	 * Must be set before the activity starts; it is read once, in onCreate.
	 */
	public static UpdateInfo updateInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UpdateDialogController(this, updateInfo).showUpdateDialog();
	}

	@Override
	public void execute() {
		// Called when the download dialog is done; closing this activity leaves the dialog's host.
		finish();
	}
}
