/*
 * Runs a download speed test and maps its outcome to playback-quality advice. initSpeedTest stores
 * the caller's notifier, handler and call type and can parse a table of speed ranges with labels
 * from a VideoInfo. It then sets the primary and fallback URLs and starts a SpeedTestThread with
 * this object. downloadTest streams a file, adds byte counts to the shared SpeedStats, and repeats
 * through retryTest until running is cleared. A download error is reported to a MessageNotifier, a
 * CleanActivity or a Handler, depending on callType.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.CleanActivity;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.MessageNotifier;
import com.raltaria.shitougameoptimize.model.clean.utils.SpeedStats;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;

public class TestNetSpeedUtils
{

    /**
     * Text sent to the notifier when a download fails under TYPE_NOTIFIER.
     */
    final String networkErrorMsg = "\u7f51\u7edc\u4e0d\u901a\u54e6\uff0c\u5efa\u8bae\u68c0\u67e5\u4e0b\u7f51\u7edc";
    MessageNotifier notifier = null;
    VideoInfo config = null;
    /**
     * Cleared by stopTest() and by a failed download; downloadTest checks it after each read, and
     * retryTest checks it before each retry.
     */
    boolean running = false;
    String downloadUrl = "";
    /**
     * Probed first by resolveUrl; defaultUrl below is what resolveUrl returns when that probe
     * fails.
     */
    String speedTestUrl = "http://downloads.example/network/speedtest1.zip";
    private String defaultUrl = "http://downloads.example/network/speedtest1.zip";
    /**
     * Running total of bytes read over all attempts; retries do not reset it.
     */
    int downloadedBytes = 0;
    long startTime = 1;
    SpeedStats stats;
    AppUpdatePreference updatePreference = null;
    int callType = -1;
    Handler handler = null;
    /**
     * Two ints per parsed entry, the lower bound at 2*i and the upper bound at 2*i+1, matching
     * speedLabels[i].
     */
    int speedRanges[] = null;
    String speedLabels[] = null;
    Context context;
    boolean hasSpeedInfo = false;
    String cachedVersion = "";

    public TestNetSpeedUtils(Context context_)
    {
        context = context_;
    }

    public TestNetSpeedUtils()
    {
    }

    /**
     * Returns true only when an active network exists and is both available and connected; any
     * exception thrown while checking gives false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService("connectivity");
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable())
            {
                if (info.isConnected())
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    static void startDownloadThread(TestNetSpeedUtils utils)
    {
        new SpeedMonitorThread(utils).start();
    }

    /**
     * Opens downloadUrl with 20 s connect and read timeouts and reads it in 1 MiB chunks. If
     * running turns false mid-stream, the method returns after the finally block closes the
     * stream, without a retry. A normal end of stream or an error falls through to retryTest,
     * which loops again only while running is still true. An error clears running, so a failure
     * ends the loop.
     */
    final void downloadTest()
    {
        InputStream inputStream = null;
        try
        {
            URL url = new URL(downloadUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            inputStream = urlConnection.getInputStream();
            byte[] data = new byte[1048576];
            int bytesRead = 0;
            while ((bytesRead = inputStream.read(data)) != -1)
            {
                if (!running)
                {
                    return;
                }
                downloadedBytes = downloadedBytes + bytesRead;
                stats.totalElapsed = stats.totalElapsed + bytesRead;
                stats.lastReadBytes = bytesRead;
            }
        }
        catch (Exception e)
        {
            Log.e("optimize", "TestNetSpeedUtils_init()_getFileFromUrl : " + e);
            running = false;
            // The error is reported through the one channel matching callType; any other callType
            // reports nothing.
            if (callType == AUtils.TYPE_NOTIFIER)
            {
                notifier.onResult(networkErrorMsg);
            }
            else if (callType == AUtils.TYPE_CLEAN_ACTIVITY)
            {
                ((CleanActivity) context).setSpeedPending(false);
                ((CleanActivity) context).showNetworkError();
                // After the activity is told the test is no longer pending and shows the error, a
                // NetworkTimeoutTask is scheduled to run 8000 ms later on a new Timer.
                new Timer().schedule(new NetworkTimeoutTask(this), 8000);
            }
            else if (callType == AUtils.TYPE_CONTROLLER)
            {
                // The handler receives what = 6 with a fixed text as obj.
                Message message = new Message();
                message.what = 6;
                message.obj = "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38";
                handler.sendMessage(message);
            }
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (Exception e)
                {
                    String clear_exception = "clear_exception : " + e.getMessage();
                }
            }
        }
        retryTest();
    }

    /**
     * Waits 500 ms and then calls downloadTest again, which calls back here in turn, so the same
     * file is downloaded repeatedly until running becomes false. An interrupt during the wait is
     * ignored and the retry still happens.
     */
    final void retryTest()
    {
        if (running)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                String clear_exception = "clear_InterruptedException by sleep ."
                    + e;
            }
            downloadTest();
        }
    }

    /**
     * Only checks that speedTestUrl can be opened within 5 s timeouts; the stream is closed
     * without being read. Returns speedTestUrl on success and defaultUrl on any exception.
     */
    final String resolveUrl()
    {
        InputStream inputStream = null;
        try
        {
            URL url = new URL(speedTestUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            inputStream = urlConnection.getInputStream();
        }
        catch (Exception e)
        {
            return defaultUrl;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return speedTestUrl;
    }

    public final SpeedStats getStats()
    {
        return stats;
    }

    public final void stopTest()
    {
        running = false;
    }

    /**
     * Starts a NetworkIpFetcher with this object and the preference on a new thread and returns
     * without waiting for it.
     */
    public final void startSpeedTest(AppUpdatePreference appUpdatePreference)
    {
        new Thread(new NetworkIpFetcher(this, appUpdatePreference)).start();
    }

    public final void initSpeedTest(AppUpdatePreference aup, MessageNotifier mn,
            VideoInfo info, int callType_, Handler handler_)
    {
        notifier = mn;
        updatePreference = aup;
        config = info;
        // With a null info nothing is parsed and the URLs keep their current values; only callType
        // and handler are set before the thread starts.
        if (info != null)
        {
            config = info;
            // App type 1 always parses the rate table. Any other type parses it only when the
            // stored operator string is empty, and that case also starts the background fetch.
            if (config.getAppType() == 1)
            {
                hasSpeedInfo = true;
            }
            else
            {
                cachedVersion = updatePreference.getOperator();
                // True when getOperator() returns an empty string.
                if ("".equals(cachedVersion))
                {
                    hasSpeedInfo = true;
                    startSpeedTest(updatePreference);
                }
                else
                {
                    hasSpeedInfo = false;
                }
            }

            if (hasSpeedInfo)
            {
                // getDataRate() is a comma-separated list of "low-high:label" entries. For
                // example, "0-200:A,200-500:B" gives speedRanges {0,200,200,500} and two labels,
                // if both labels match. Each label gets one of four fixed advice prefixes, chosen
                // by which fixed substrings, or "720" or "1080", it contains.
                String[] urls = config.getDataRate().split(",");
                int count = urls.length;
                speedRanges = new int[count * 2];
                speedLabels = new String[count];
                String[] temps = null;
                boolean judged = false;
                for (int i = 0; i < count; i++)
                {
                    judged = false;
                    temps = urls[i].split(":");
                    String label = temps[1];
                    if (label.contains("\u6807") || label.contains("\u6d41"))
                    {
                        judged = true;
                        speedLabels[i] = "\u7f51\u901f\u4e0d\u7406\u60f3\u54e6\uff0c\u5efa\u8bae\u64ad\u653e " + label;
                    }
                    else if (label.contains("\u9ad8"))
                    {
                        judged = true;
                        speedLabels[i] = "\u7f51\u901f\u4e00\u822c\u54e6\uff0c\u5efa\u8bae\u64ad\u653e " + label;
                    }
                    else if (label.contains("\u8d85") || label.contains("720"))
                    {
                        judged = true;
                        speedLabels[i] = "\u7f51\u901f\u4e0d\u9519\u54e6\uff0c\u5efa\u8bae\u64ad\u653e " + label;
                    }
                    else if (label.contains("\u5149") || label.contains("1080")
                        || label.contains("\u539f"))
                    {
                        judged = true;
                        speedLabels[i] = "\u7f51\u901f\u8d85\u5feb\u54e6\uff0c\u5efa\u8bae\u7545\u4eab " + label;
                    }
                    // An entry whose label matches none of the checks stops parsing. That entry
                    // and all later ones keep a null label and zero bounds.
                    if (judged == false)
                    {
                        break;
                    }
                    // parse the bounds of the speed range
                    String numStrs[] = temps[0].split("-");
                    // An entry with no ':' or '-', or with non-numeric bounds, throws out of
                    // initSpeedTest before the thread is started.
                    speedRanges[2 * i] = Integer.parseInt(numStrs[0]);
                    speedRanges[2 * i + 1] = Integer.parseInt(numStrs[1]);
                }
            }
            speedTestUrl = config.getLink();
            defaultUrl = config.getLinkTwo();
        }

        callType = callType_;
        handler = handler_;
        if (info != null)
        {
            speedTestUrl = info.getLink();
            defaultUrl = info.getLinkTwo();
        }
        // The thread is started on every call, including when info is null, and receives callType
        // as it was passed in.
        SpeedTestThread speedTestThread = new SpeedTestThread(this, callType);
        speedTestThread.start();
    }
}
