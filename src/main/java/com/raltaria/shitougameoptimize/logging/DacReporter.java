/*
 * Sends report strings to a DAC server as HTTP GET requests and stores failed ones for a later
 * retry. report builds a query from app and device fields plus the message, URL-encodes it and
 * sends it. It then resends stored failures, and only after that stores the current request if it
 * failed. resendInBackground runs report on a new thread through ResendTask, so the network work
 * happens off the caller's thread.
 */
package com.raltaria.shitougameoptimize.logging;

import android.content.Context;
import android.net.ConnectivityManager;

import com.raltaria.common.data.db.game.DACLocalFactory;
import com.raltaria.common.data.db.game.DacFailedEntry;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class DacReporter {
    private Context           context;
    /**
     * Stores full request URLs of failed sends until a later resend succeeds.
     */
    private DACLocalFactory   dacStore;

    private DacReporter(Context context) {
        this.context = context;
        this.dacStore = new DACLocalFactory(context);
    }

    /**
     * Each call builds a new reporter on the application context, so no activity is held.
     */
    public static DacReporter getInstance(Context context) {
        return new DacReporter(context.getApplicationContext());
    }

    /**
     * Runs only when there is an active, available network; each stored URL is resent and deleted
     * only when the send succeeds. Exceptions are swallowed, so a retry never fails the caller's
     * report.
     */
    private void resendPending() {
        try {
            if (this.context != null) {
                ArrayList<DacFailedEntry> pendingList = this.dacStore.getAll();
                if (pendingList.size() > 0) {
                    boolean bIsNetReady = false;
                    if (this.context == null) {
                        bIsNetReady = false;
                    } else {
                        ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        bIsNetReady = (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isAvailable());
                    }

                    if (bIsNetReady) {
                        for (DacFailedEntry entry : pendingList) {
                            boolean bResult = false;
                            try {
                                bResult = DacReporter.requestDac(entry.getMsg());
                            } catch (Exception e) {
                                String logMsg = "Resend DAC Failed." + entry.getMsg();
                            }

                            if (bResult) {
                                this.dacStore.deleteById(entry.getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any status code not starting with "5" counts as success, so 404 gives true and 503 gives
     * false; a connection failure throws IOException to the caller.
     */
    private static boolean requestDac(String url) throws IOException {
        boolean returnVal = false;
        URL requestUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
        connection.setRequestMethod("GET");
        String logMsg = "Send Request to DAC Server" + url;
        int responseCode = connection.getResponseCode();
        logMsg = "Send Request to DAC Server" + responseCode;
        String sResSign = String.valueOf(responseCode);
        if (sResSign != null) {
            returnVal = !sResSign.substring(0, 1).equals("5");
        } else {
            returnVal = true;
        }

        return returnVal;
    }

    public final void report(String msg) {
        boolean bIsSucceed = false;
        ReportInfo reportInfo = CommonUtils.collectAppInfo(context);
        StringBuilder postURL = new StringBuilder(String.format(
                "timestamp=%s&uuid=%s&packet=%s&vername=%s&vercode=%s&osver=%s&channel=%s&device=%s", reportInfo.reportTime, reportInfo.defaultParam,
                reportInfo.packageName, reportInfo.versionName, reportInfo.versionCode, reportInfo.osVersion, reportInfo.channel, reportInfo.model));
        // msg is appended right after the device field, with no separator added.
        postURL.append(msg);
        // The whole query string is encoded by CommonUtils.encodeParam before it is placed after
        // "?".
        String sendUrl = new StringBuilder("http://dac.stats.example/2.html").append("?").append(CommonUtils.encodeParam(postURL.toString()))
                .toString();
        try {
            bIsSucceed = DacReporter.requestDac(sendUrl);
        } catch (Exception e) {
            bIsSucceed = false;
        }

        // Stored failures are retried before the current request is added, so a request that just
        // failed isn't resent in the same call.
        resendPending();
        if (!bIsSucceed) {
            if (this.context != null) {
                DacFailedEntry failedEntry = new DacFailedEntry();
                failedEntry.setMsg(sendUrl);
                // The full send URL is stored, so a resend repeats it unchanged; addIfAbsent keeps
                // out duplicate entries.
                dacStore.addIfAbsent(failedEntry);
            }
        }
    }

    /**
     * Every call starts its own thread, so report's network I/O never runs on the caller's thread.
     */
    public final void resendInBackground(String msg) {
        synchronized (msg) {
            (new Thread(new ResendTask(this, msg))).start();
        }
    }
}
