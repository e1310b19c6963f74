package com.raltaria.shitougameoptimize.view;

/**
 * Callback that receives a single changed integer value.
 */
public interface ChangeListener extends OnPageChangeListener {
	/**
	 * 值改变监听
	 * @param value 当前值
	 */
	void onChange(int value);
}
