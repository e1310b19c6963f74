/*
 * Wires the dashboard's "bt" button to LaunchClickListener, which sends an update request through
 * the held UpdateCallback when the companion activity is not installed; updater holds that
 * request.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

import java.util.Map;

public final class GameLauncher {

    StandardTextView button;

    Context context;
    BaseDataPanel updateCallback = new UpdateCallback(this);
    UpdateTask updater;

    public GameLauncher(Context context, Map map) {
        this.context = context;

        button = (StandardTextView) map.get("bt");
        button.setOnClickListener(new LaunchClickListener(this));
    }
}
