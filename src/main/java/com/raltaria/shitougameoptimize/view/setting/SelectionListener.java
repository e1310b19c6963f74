/*
 * Callback for selection moves; this package's listeners pass 0 for left and 1 for right.
 */
package com.raltaria.shitougameoptimize.view.setting;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
	void onSelectionChanged(int direction);
}
