/*
 * Callback through which a clicked item reports its SiteObj to a listener.
 */
package com.raltaria.shitougameoptimize.view.detail;

import com.raltaria.common.data.d.detail.SiteObj;

public interface VirtualItemClickListener {

	void virtualItemClick(SiteObj object);
	
}
