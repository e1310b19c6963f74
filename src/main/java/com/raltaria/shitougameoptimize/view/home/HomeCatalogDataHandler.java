package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.model.GameApplication;

import java.util.ArrayList;

/**
 * Keeps the game categories where the list screen and the home category tiles read them, then
 * asks for the recommendations, which place those tiles.
 */
final class HomeCatalogDataHandler extends BaseDataPanel {

	final HomeMasterLayout master;

	HomeCatalogDataHandler(HomeMasterLayout master) {
		this.master = master;
	}

	@Override
	public final void onSuccess(Object backData) {
		// The unchecked cast throws ClassCastException if the result is not an ArrayList.
		GameApplication.installedGames = (ArrayList) backData;
		master.loadRecommend();
	}

	@Override
	public final void onFailure() {
		// Recommendations load either way. On failure installedGames keeps its earlier value.
		master.loadRecommend();
	}

}
