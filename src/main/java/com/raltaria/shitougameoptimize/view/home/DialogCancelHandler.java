/*
 * Cancel callback for a home-page dialog: it removes the entry at scrollView.index from
 * GameApplication.downloadedGames, then posts a HOMEDOWNLOAD event on the shared EventBus.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.dialog.OnCancelListener;

final class DialogCancelHandler implements OnCancelListener{
	final HomePageScrollView scrollView;

	DialogCancelHandler(HomePageScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onCancel() {
		
		// Removes only while the list is longer than the index, so an index past the end is
		// skipped; the event is posted in either case.
		if(GameApplication.downloadedGames.size() > scrollView.index){
			GameApplication.downloadedGames.remove(scrollView.index);
		}
		
		EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
	}

	
}
