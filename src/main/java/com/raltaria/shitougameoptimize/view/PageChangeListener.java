/*
 * Inherits every method of ViewPager.OnPageChangeListener and declares none of its own.
 */
package com.raltaria.shitougameoptimize.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
	//pageview页面监听接口
}
