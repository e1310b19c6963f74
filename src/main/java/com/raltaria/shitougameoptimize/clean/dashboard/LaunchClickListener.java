package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.view.update.DeviceInfo;

/**
 * Opens the external game's FirstActivity by explicit component.
 */
final class LaunchClickListener implements View.OnClickListener {

    final GameLauncher owner;

    LaunchClickListener(GameLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent();
            
            intent.setComponent(new ComponentName("com.raltaria.shitougame", 
                    "com.raltaria.shitougame.FirstActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            
            // Throws ActivityNotFoundException when the target package or activity is not
            // installed, which leads to the fallback below.
            owner.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            Log.e("nena", "not install shitougame.");
            
            // 未安装时检查更新并提示下载
            owner.updater = new UpdateTask();
            // The callback is attached before load, so the result is not missed.
            owner.updater.setCallback(owner.updateCallback);

            DeviceInfo info = new DeviceInfo(owner.context);
            
            // Asks for the newest release of the companion app (version 0: not installed), with this box's details.
            owner.updater.load("com.raltaria.shitougame", 0, "", info.getChannel(),
                    info.getModel(), info.getMacAddress());
        }
    }
}
