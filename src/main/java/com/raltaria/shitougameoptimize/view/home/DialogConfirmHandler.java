/*
 * Confirm callback for a home-page dialog, created with the HomePageScrollView it belongs to.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;

final class DialogConfirmHandler implements OnConfirmListener{
	final HomePageScrollView scrollView;

	DialogConfirmHandler(HomePageScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onConfirm() {
		
	}

}
