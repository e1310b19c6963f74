/*
 * Layout for one source entry: its background is set at construction, its logo view is looked up
 * after inflation, and initView picks a bundled logo asset from the SiteObj's site id.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.SiteObj;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.ScaleAsyncImageView;

public class VirtualSourceItemView extends RelativeLayout {
	
	private ScaleAsyncImageView imageView;

	public VirtualSourceItemView(Context context) {
		this(context, null);
	}
	
	public VirtualSourceItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public VirtualSourceItemView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.drawable.shap_select);
	}
	
	/**
	 * Needs imageView from onFinishInflate, so call it only on an inflated view. Ids other than 1,
	 * 2, 3, 5, 6 and 7 leave the image untouched, and putting the literal first makes a null id
	 * compare false instead of throwing.
	 */
	public void initView(SiteObj siteObj) {
		String siteId = siteObj.getSiteId();
		if ("1".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_youku.png");
		} else if("2".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_tudou.png");
		} else if("3".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_sohu.png");
		} else if("5".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_aiqiyi.png");
		} else if("6".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_letv.png");
		} else if("7".equals(siteId)) {
			imageView.setImageUrl("assets://icon/virtual_logo_tencent.png");
		}
	}
	
	@Override
	protected void onFinishInflate() {
		imageView = (ScaleAsyncImageView) findViewById(R.id.virtual_source_item_image);
	}
	
}
