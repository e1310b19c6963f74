/*
 * Abstract detail-page card that inflates one DetailMainControlView, initialises it once from its
 * DetailControlConfig and leaves data binding to subclasses. The config's height and width ratios
 * become the card's ratio and weight in the constructor, so the config must not be null.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.view.detail.DetailMainControlView;

public abstract class DetailBaseItem extends BaseCard {
	protected DetailControlConfig detailInfo;
	protected Context context;
	protected DetailMainControlView controlView;
	public DetailBaseItem(Context context, DetailControlConfig info) {
		this.context = context;
		this.detailInfo = info;
		this.ratio = info.heightRatio;
		this.weight = info.widthRatio;
	}
	@Override
	public View createView(Context context) {
		// The view is built and initialised only on the first call, and every later call returns
		// the same instance.
		if(controlView == null){
			 controlView = (DetailMainControlView )
                     LayoutInflater.from(context).inflate(R.layout.detail_main_control, null);

			controlView.initView(detailInfo);
		}
		return controlView;
	}
	@Override
	public final void bindView(Context context) {
		// Binding passes the context captured in the constructor, not the one given to this
		// method.
		bindData(this.context, detailInfo);
	}
	abstract void bindData(Context _context, DetailControlConfig model);
}
