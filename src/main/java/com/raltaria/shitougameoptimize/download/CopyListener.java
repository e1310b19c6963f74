/*
 * Callback that DataCopier invokes once a copy task reports success.
 */
package com.raltaria.shitougameoptimize.download;

public interface CopyListener {
	public void onCopyComplete();
}
