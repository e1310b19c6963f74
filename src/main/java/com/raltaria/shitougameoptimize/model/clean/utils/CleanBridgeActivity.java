package com.raltaria.shitougameoptimize.model.clean.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Transparent bridge that the game accelerator opens over the game; it closes itself one second
 * later.
 */
public class CleanBridgeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The close waits on its own thread, so onCreate returns at once and the bridge is shown.
		new DelayedFinishThread(this).start();
	}
}
