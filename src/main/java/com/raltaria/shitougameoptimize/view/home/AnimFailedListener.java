/*
 * Records a failed image load for one part of a home animation by OR-ing its bit into the view's
 * shared load flag. Once every part has reported, the animation data is made visible.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.view.View;

import com.raltaria.common.data.view.OnLoadFailedListener;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

final class AnimFailedListener implements OnLoadFailedListener {
	private int loadedFlagBit;
	final HomeAnimView animView;

	public AnimFailedListener(HomeAnimView animView, int loadedFlagBit) {
		this.animView = animView;
		this.loadedFlagBit = loadedFlagBit;
	}

	@Override
	public final void onLoadFailed(String imageUri, View view,
			FailType failReason) {
		animView.mViewLoadedFlag |= loadedFlagBit;
		// The flag reaches 7 only when bits 1, 2 and 4 are all set, so a failed load counts toward
		// showing the animation just as a successful one does.
		if (animView.mViewLoadedFlag == 7) {
			animView.mAnimData.visible = true;
		}
	}
}
