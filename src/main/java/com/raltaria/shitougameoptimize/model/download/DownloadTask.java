/*
 * Background task that fetches the splash picture for a StartingItem into the owning Downloader's
 * cache directory. onPreExecute records on the Downloader whether external storage is mounted. The
 * download step does nothing when it is not, and keeps an existing "openning.png" whose MD5
 * matches the item. Otherwise it downloads to a ".temp" file and renames that into place only when
 * the MD5 matches. Setting the Downloader's paused flag ends the copy loop early, and the temp
 * path is stored in its tempPath.
 */
package com.raltaria.shitougameoptimize.model.download;

import android.os.AsyncTask;
import android.os.Environment;

import com.raltaria.common.data.cms.starting.StartingItem;
import com.raltaria.common.data.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends AsyncTask
{
    final Downloader owner;

    private DownloadTask(Downloader downloader)
    {
        super();
        owner = downloader;
    }

    DownloadTask(Downloader downloader, byte byte1)
    {
        this(downloader);
    }

    @Override
    protected final void onPreExecute()
    {
        // Runs on the UI thread before doInBackground, so the flag is set before download() reads
        // it.
        if ("mounted".equals(Environment.getExternalStorageState()))
            owner.sdCardMounted = true;
        else
            owner.sdCardMounted = false;
    }

    /**
     * Returns null when storage is not mounted, when the cached picture is already current, or
     * when an error occurs before the temp file is created. Otherwise it returns the File for the
     * ".temp" path, even if that file has since been renamed away.
     */
    private File download(StartingItem aitem[])
    {
        File file;
        if (!owner.sdCardMounted)
        {
            file = null;
        } else
        {
            StartingItem item = aitem[0];
            // cacheDir is concatenated directly, so it must end with a path separator:
            // "/sdcard/app/" gives "/sdcard/app/openning.png".
            String s = (new StringBuilder(String.valueOf(owner.cacheDir))).append("openning.png").toString();
            file = null;
            // download only when the picture is missing or its checksum differs
            if (!new File(s).exists() || !Md5Util.getFileMd5(s).equals(item.md5))
            {
                InputStream inputstream = null;
                FileOutputStream fileoutputstream = null;
                try
                {

                    HttpURLConnection httpurlconnection = (HttpURLConnection) (new URL(
                        item.picture)).openConnection();
                    httpurlconnection.setConnectTimeout(15000);
                    httpurlconnection.connect();
                    int i = httpurlconnection.getResponseCode();
                    httpurlconnection.getContentLength();
                    if (i == 200)
                        inputstream = httpurlconnection.getInputStream();
                    File file1 = new File(owner.cacheDir);
                    // mkdir creates only the last directory level; missing parent directories are
                    // not created.
                    if (!file1.exists())
                        file1.mkdir();
                    owner.tempPath = (new StringBuilder(String.valueOf(s)))
                        .append(".temp").toString();
                    file = new File(owner.tempPath);
                    if (file.exists())
                        file.delete();
                    fileoutputstream = new FileOutputStream(file);
                    byte byte0[] = new byte[512];
                    int j;
                    // Copies in 512-byte blocks until read returns 0 or -1. Checking paused after
                    // each write lets another thread stop the copy and leave a partial temp file,
                    // which then fails the MD5 check and is not renamed.
                    do
                    {
                        j = inputstream.read(byte0);
                        if (j <= 0)
                            break;
                        fileoutputstream.write(byte0, 0, j);
                        if (owner.paused)
                            break;
                    } while (true);
                    // A mismatch leaves the ".temp" file on disk and the previous picture in
                    // place.
                    String s1 = Md5Util.getFileMd5(owner.tempPath);
                    if (s1.equals(item.md5))
                        file.renameTo(new File(s));
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                } finally
                {
                    if (inputstream != null)
                        try
                        {
                            inputstream.close();
                        }
                        catch (IOException ioexception1)
                        {
                            ioexception1.printStackTrace();
                        }
                    if (fileoutputstream != null)
                        try
                        {
                            fileoutputstream.close();
                        }
                        catch (IOException ioexception)
                        {
                            ioexception.printStackTrace();
                        }
                }
            }
        }
        return file;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // AsyncTask passes the varargs given to executeOnExecutor, here a one-element
        // StartingItem[].
        return download((StartingItem[]) aobj);
    }
}
