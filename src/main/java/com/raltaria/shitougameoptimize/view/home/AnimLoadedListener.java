/*
 * Records a finished image load for one part of a home animation by OR-ing its bit into the view's
 * shared load flag. Once every part has reported, the animation data is made visible.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.graphics.Bitmap;
import android.view.View;

import com.raltaria.common.data.view.OnLoadCompleteListener;

final class AnimLoadedListener implements OnLoadCompleteListener {
	private int loadedFlagBit;
	final HomeAnimView animView;

	public AnimLoadedListener(HomeAnimView animView, int loadedFlagBit) {
		this.animView = animView;
		this.loadedFlagBit = loadedFlagBit;
	}

	@Override
	public final void onLoadComplete(String imageUri, View view, Bitmap loadedImage) {
		// OR-ing the same bit again leaves the flag unchanged, so a repeated callback for one part
		// cannot push the value to 7 early.
		animView.mViewLoadedFlag |= loadedFlagBit;
		if(animView.mViewLoadedFlag == 7){
			animView.mAnimData.visible = true;
		}
	}
}
