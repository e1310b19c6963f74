/*
 * When Rightitemdata and FocusData hold different item ids and requestFocusView is a
 * HomeBackImageView, calls its onOwnerFocusChange(false); then always clears mFocusViewUpdate.
 */
package com.raltaria.shitougameoptimize.view.home;

/**
 * 更新Focus按钮
 * 
 */
final class ScreenFocusRunnable implements Runnable {
	final HomeMasterLayout master;

	ScreenFocusRunnable(HomeMasterLayout master) {
		this.master = master;
	}

	public final void run() {
		if (master.requestFocusView != null) {
			if (master.Rightitemdata.item.id != master.FocusData.item.id
					&& master.requestFocusView instanceof HomeBackImageView) {
				((HomeBackImageView) master.requestFocusView).onOwnerFocusChange(false);
			}
		}
		master.mFocusViewUpdate = false;
	}
}
