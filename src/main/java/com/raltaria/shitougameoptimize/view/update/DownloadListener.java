/*
 * Callbacks from the APK download: a percentage, the MD5-verified file, and dismissal on cancel.
 */
package com.raltaria.shitougameoptimize.view.update;

import java.io.File;

public interface DownloadListener {
    public void onDismiss();

    public void onDownloaded(File file);

    public void onProgress(int progress);
}
