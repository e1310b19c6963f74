/*
 * Card that inflates one SelectItemView on first use and fills it with the detail object and
 * episode given to setSelectData; the constructor sets the card's weight and ratio.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.common.data.d.detail.EpisodeBase;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.view.detail.SelectItemView;

final public class DetailMetroItem extends BaseCard {
	private EpisodeBase fillInfo;
	private VodDetailObj fillItem;
	private SelectItemView selectItemView;
	
	public DetailMetroItem(double w,double h){
		super();
		weight = w;
		ratio = h;
	}

	@Override
	public View createView(Context cxt) {
		// The view is inflated and filled only once, so setSelectData must come before the first
		// createView; data set later never reaches the returned view.
		if(selectItemView==null) {
			selectItemView = (SelectItemView) LayoutInflater.from(cxt).inflate(R.layout.select_item, null);
			selectItemView.fillViewData(fillItem, fillInfo);
		}
		return selectItemView;
	}


	public void setSelectData(VodDetailObj item, EpisodeBase info){
		fillItem = item;
		fillInfo = info;
	}

	@Override
	public void bindView(Context cxt) {
		
	}
}
