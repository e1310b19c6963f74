/*
 * Receives media broadcasts; the public intentFilter lists the checking, mounted, eject and
 * removed actions, with the file scheme those broadcasts carry.
 */
package com.raltaria.shitougameoptimize.mountsmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class UsbStatesReceiver extends BroadcastReceiver {

	public IntentFilter intentFilter;

	public UsbStatesReceiver(Context context) {
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING);
		intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		intentFilter.addDataScheme("file");
	}
	
	//监听挂载状态的广播，挂载和解挂载（卸载）的广播
	@Override
	public void onReceive(Context context, Intent intent) {
		// Builds a Message with what 32; arg1 is 33 when media is mounted or being checked and 34
		// for eject or removal.
		Message msg = new Message();
		msg.what = 32;
		if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED) || intent.getAction().equals(Intent.ACTION_MEDIA_CHECKING)) {
			String rootDirectory = intent.getDataString();
			msg.arg1 = 33;
			
		} else {
			//当用户想要将已安装的可移动媒体安全从设备中移除时，系统会发送此广播，通知其中的应用程序是否可以释放相关的位置，这可能包括解除应用程序的安装或切换至其他媒体。
			msg.arg1 = 34;
		}
	}
	
}
