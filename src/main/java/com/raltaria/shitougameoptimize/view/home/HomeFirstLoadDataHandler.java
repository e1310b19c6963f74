/*
 * On success, turns the response into default layouts for the gallery's second page and passes the
 * raw response list to insertToDb with 1; failure changes nothing.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;

import java.util.ArrayList;

final class HomeFirstLoadDataHandler extends com.raltaria.common.data.BaseDataPanel{

	final HomeMasterLayout master;

	HomeFirstLoadDataHandler(HomeMasterLayout master) {
		this.master = master;
	}

	@Override
	public final void onSuccess(Object backData) {
		ArrayList datas = (ArrayList) backData;
		ArrayList<HomeLayout> layouts = HomeLayoutFactory.addDefaultItems(datas);
		master.mGallery.updateSecondItemView(layouts);
		master.insertToDb(datas, 1);
	}

	@Override
	public final void onFailure() {
	}

}
