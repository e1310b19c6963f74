/*
 * Holds the state for one splash-picture download and starts a DownloadTask on AsyncTask's shared
 * thread pool. The task reads and writes paused, sdCardMounted, cacheDir and tempPath directly
 * through package access.
 */
package com.raltaria.shitougameoptimize.model.download;

import android.os.AsyncTask;

import com.raltaria.common.data.cms.starting.StartingItem;

public final class Downloader
{
    boolean paused = false;

    boolean sdCardMounted = true;

    private StartingItem resource;

    private DownloadTask task;

    String cacheDir;

    String tempPath;

    private boolean finished;

    public Downloader(StartingItem item, String directory)
    {
        resource = item;
        cacheDir = directory;
    }

    /**
     * Calls cancel(true) on the previous task before starting a new one, so only the newest task
     * is tracked. A cancelled task may still be running when the new one starts.
     */
    public final void startDownload()
    {
        if (task != null)
        {
            task.cancel(true);
            task = null;
        }

        finished = false;
        task = new DownloadTask(this, (byte) 0);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new StartingItem[]
        { resource });
    }
}
