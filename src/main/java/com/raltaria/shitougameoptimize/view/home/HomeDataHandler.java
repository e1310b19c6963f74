/*
 * On success, builds category layouts from the response and GameApplication.installedGames, fills
 * the gallery's first page from master.MyGamegridViewdata and calls onItemChanged(0), fills the
 * second page with the layouts and hands them to insertToDb with 1; failure fills the first page
 * and shows the HTTP failure notice.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.utils.GameUtils;

import java.util.ArrayList;

final class HomeDataHandler extends com.raltaria.common.data.BaseDataPanel{
	
	final HomeMasterLayout master;

	HomeDataHandler(HomeMasterLayout master) {
		this.master = master;
	}

	@Override
	public final void onSuccess(Object backData) {
		ArrayList datas = (ArrayList) backData;
		ArrayList<HomeLayout> layouts = HomeLayoutFactory.addCategoryItems(
				datas, GameApplication.installedGames);
		master.loadThirdInstallDatas();
		master.mGallery.updateFirstItemView(master.MyGamegridViewdata);
		master.onItemChanged(0);
		master.mGallery.updateSecondItemView(layouts);
		master.insertToDb(layouts, 1);

		// Repeats the first-page fill and onItemChanged(0) when MyGamegridViewdata has entries.
		if(master.MyGamegridViewdata.size()>0){
			master.mGallery.updateFirstItemView(master.MyGamegridViewdata);
			master.onItemChanged(0);
		}
	}

	@Override
	public final void onFailure() {
		master.loadThirdInstallDatas();
		master.mGallery.updateFirstItemView(master.MyGamegridViewdata);
		GameUtils.showHttpFailNotice(master.getContext());
		
	}

}
