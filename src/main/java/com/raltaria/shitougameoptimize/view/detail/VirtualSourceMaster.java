/*
 * Container view that builds a VirtualSourceMetroView from a VodDetailObj's site list, with one
 * VirtualSourceItem per SiteObj and this view as each item's click listener. It also keeps a
 * dialog passed in through dialogRef.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.SiteObj;
import com.raltaria.common.data.d.detail.VodDetailObj;
import com.raltaria.shitougameoptimize.model.detail.VirtualSourceItem;

import java.util.List;

public class VirtualSourceMaster extends RelativeLayout implements VirtualItemClickListener{
	
	private Dialog mDialog;
	private Context mContext;
	private VirtualSourceMetroView mMetroView;
	
	public VirtualSourceMaster(Context context) {
		this(context, null);
	}
	
	public VirtualSourceMaster(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public VirtualSourceMaster(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void createView(VodDetailObj detail) {
		mMetroView = new VirtualSourceMetroView(mContext);
		List list = detail.getSiteObjs();
		// A null or empty site list still produces an empty metro view, which is added below.
		if (null != list && list.size() > 0) {
			int size = list.size();
			for(int i = 0; i < size; i++) {
				VirtualSourceItem item = new VirtualSourceItem();
				item.setInfo((SiteObj)list.get(i));
				item.setListener(this);
				mMetroView.addMetroItem(item);
			}
		}
		// Inserted at index 0 with match-parent size; the final true is addViewInLayout's
		// preventRequestLayout, so no layout request is made. Each createView call adds one more
		// metro view and points mMetroView at the newest.
		addViewInLayout(mMetroView, 0,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT), true);
	}

	@Override
	public void virtualItemClick(SiteObj obj) {
		
	}

	public void dialogRef(Dialog dialog) {
		mDialog = dialog;
	}
	
}
