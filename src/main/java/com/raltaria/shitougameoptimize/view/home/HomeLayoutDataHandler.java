/*
 * Without the feature flag, drops the layout at index 1, passes the layouts and
 * master.MyGamegridViewdata to replaceLayoutItems, and gives the same list to the gallery and the
 * tab row. It opens page 0 when MyGamegridViewdata has entries, else page 1, then loads the second
 * page.
 */
package com.raltaria.shitougameoptimize.view.home;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.event.FeatureFlags;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.utils.GameUtils;

import java.util.ArrayList;

/**
 * 加载首页布局并初始化分页和标签
 */
final class HomeLayoutDataHandler extends com.raltaria.common.data.BaseDataPanel{
	
	final HomeMasterLayout master;

	HomeLayoutDataHandler(HomeMasterLayout master) {
		this.master = master;
	}

	@Override
	public final void onSuccess(Object backData) {
		
		ArrayList<HomeLayout> layouts = (ArrayList<HomeLayout>) backData;
		if (!FeatureFlags.isEnabled()) {
			// Later layouts shift down, so page 1 then shows what was index 2.
			layouts.remove(1);
		}
		master.loadThirdInstallDatas();
		HomeLayoutFactory.replaceLayoutItems(layouts, master.MyGamegridViewdata);
		master.mGallery.setItems(layouts);
		master.mTabView.createView(layouts);

		if(master.MyGamegridViewdata.size()>0){
			master.ChangeToScreen(0);
		}else{
			master.ChangeToScreen(1);
		}
		master.loadSecondPage();
	}

	@Override
	public final void onFailure() {
		GameUtils.showHttpFailNotice(master.getContext());
	}

}
