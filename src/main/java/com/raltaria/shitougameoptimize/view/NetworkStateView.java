/*
 * Status bar text showing whether the box has a network and, for Wi-Fi, its signal level. start
 * registers two receivers that hold this view and sets the text at once; stop unregisters them, so
 * each start must be matched by one stop before the view's context goes away.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;

/**
 * Status bar text telling how the box is connected, with the Wi-Fi signal level. It listens to
 * connectivity and signal broadcasts between start() and stop().
 */
public class NetworkStateView extends TextViewDip {
	private final NetworkTipReceiver mNetworkReceiver = new NetworkTipReceiver(this);
	private final WifiSignalReceiver mWifiReceiver = new WifiSignalReceiver(this);

	public NetworkStateView(Context context) {
		this(context, null, 0);
	}

	public NetworkStateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void start() {
		getContext().registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		getContext().registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		// The text is set now rather than waiting for the first broadcast.
		setStateTip();
	}

	public void stop() {
		// Calling stop without a prior start makes unregisterReceiver throw
		// IllegalArgumentException.
		getContext().unregisterReceiver(mNetworkReceiver);
		getContext().unregisterReceiver(mWifiReceiver);
	}

	public void setStateTip() {
		// getActiveNetworkInfo returns null when no network is active, which the next check treats
		// as disconnected.
		NetworkInfo info = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			setText("网络未连接");
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			setWifiSignalLevel();
		} else {
			// Any other connected type, such as Ethernet or mobile data, shows the wired label.
			setText("有线网络");
		}
	}

	/** Signal level 0 to 4 of the Wi-Fi connection. */
	public void setWifiSignalLevel() {
		WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi turned off the text is left as it was.
		if (wifi.isWifiEnabled()) {
			// calculateSignalLevel with 5 levels maps the RSSI to 0 to 4, appended after a space
			// to the label.
			setText("无线网络 " + WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5));
		}
	}
}
