/*
 * Downloads the update APK on an AsyncTask worker thread and streams it into the storage directory
 * that StorageLocator picks. It reports percentage progress, and hands the finished file to the
 * owning AppUpdateDownloader's listener only when the file's MD5 matches the one in the update
 * info. doInBackground passes the UpdateInfo array to downloadApk. downloadApk writes the shared
 * apkDir and fileName values, which onPostExecute later reads on the main thread to hash the same
 * file. The owner's cancelled flag is polled after each chunk, so cancelling stops the copy loop.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.os.AsyncTask;
import android.util.Log;

import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.common.data.util.Md5Util;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadTask extends AsyncTask {
    final AppUpdateDownloader downloader;
    /**
     * Set by downloadApk before any network call, then concatenated directly after apkDir with no
     * separator added, both for writing and for the MD5 check.
     */
    String fileName = "";

    ApkDownloadTask(AppUpdateDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    protected final void onPostExecute(Object obj) {
        File file = (File) obj;
        // The file at apkDir + fileName is hashed and compared with the expected MD5. A mismatch
        // is only logged, and the listener never hears of the file.
        if (downloader.updateInfo.getMd5().equals(Md5Util.getFileMd5(downloader.apkDir + fileName))) {
            Log.i("downloaded", "MD5验证成功");
            if (downloader.listener != null) {
                downloader.listener.onDownloaded(file);
            }
        } else {
            Log.i("downloaded", "MD5验证失败");
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onProgressUpdate(Object[] progresses) {
        // downloadApk publishes a single Integer percentage, so only the first element is
        // forwarded.
        Integer progress[] = (Integer[]) progresses;
        super.onProgressUpdate(progress);
        if (downloader.listener != null) {
            downloader.listener.onProgress(progress[0].intValue());
        }
    }

    /**
     * Returns the File once it has been created, even if the copy later stopped through
     * cancellation or an exception. It returns null when the failure came before that point.
     */
    private File downloadApk(UpdateInfo updateInfo[]) {
        File file;
        HttpURLConnection connection;
        file = null;
        connection = null;
        FileOutputStream outputStream;
        int fileLength;

        outputStream = null;
        fileLength = 0;
        InputStream inputStream;
        inputStream = null;

        UpdateInfo info = updateInfo[0];
        fileName = "stoneApp.apk";

        try {
            connection = (HttpURLConnection) (new URL(info.getUrl())).openConnection();
            connection.setConnectTimeout(15000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Used below as the divisor for the progress percentage.
            fileLength = connection.getContentLength();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                // A non-200 response becomes an IOException so that it takes the same catch path
                // as network failures.
                throw new IOException("HTTP " + responseCode);
            }
            // Storage is resolved only after a successful response. It is stored on the downloader
            // so onPostExecute hashes the same path that was written.
            MountInfo info1 = StorageLocator.locateStorage(downloader.context);
            downloader.apkDir = info1.getPath();
            File directory1 = new File(downloader.apkDir);
            if (!directory1.exists()) {
                // mkdir creates only the last directory level and fails if a parent is missing.
                directory1.mkdir();
            }
            file = new File(downloader.apkDir + fileName);
            if (file.exists()) {
                // Removes an earlier download at the same path before a new stream is opened on
                // it.
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            byte buf[] = new byte[512];
            int len = 0;
            do {
                int read = inputStream.read(buf);
                len = len + read;

                // Example: 2560 bytes read of a 10240 byte file gives 0.25 × 100 = 25. The value
                // is published before the end-of-stream check, so the final read also publishes.
                publishProgress(new Integer[] { Integer.valueOf((int) (((float) len / (float) fileLength) * 100F)) });
                // read returns -1 at end of stream, and the loop leaves before writing anything
                // for that read.
                if (read <= 0) {
                    break;
                }
                outputStream.write(buf, 0, read);
            } while (!downloader.cancelled);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Every exception in the download path, including a non-200 response, sets the
            // preference flag through markUpdateVerified.
            downloader.preference.markUpdateVerified();
        } finally {

            // Each stream is closed in its own try, so an error closing one does not skip closing
            // the other.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioex) {
                    ioex.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast requires an UpdateInfo[] argument, which startDownload supplies.
        return downloadApk((UpdateInfo[]) params);
    }

}
