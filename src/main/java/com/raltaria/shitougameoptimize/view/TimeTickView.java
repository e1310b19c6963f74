/*
 * Clock text in 24-hour HH:mm, set when the view is attached and refreshed by a receiver that
 * listens for the system minute tick until the view is detached.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;

/**
 * Status bar clock (hours and minutes), refreshed every minute while the view is on screen.
 */
public class TimeTickView extends TextViewDip {
	private final TimeTickReceiver mReceiver = new TimeTickReceiver(this);

	public TimeTickView(Context context) {
		this(context, null, 0);
	}

	public TimeTickView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TimeTickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// ACTION_TIME_TICK reaches only receivers registered in code, once a minute.
		getContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		// Sets the time at once, since the first tick can be up to a minute away.
		setStateTip();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistered on detach so the receiver does not keep this view alive after it leaves the
		// screen.
		getContext().unregisterReceiver(mReceiver);
		super.onDetachedFromWindow();
	}

	public void setStateTip() {
		setText(DateFormat.format("HH:mm", System.currentTimeMillis()));
	}
}
