/*
 * Fetches a page over HTTP, reads it as GBK, and stores part of its text as the operator in
 * AppUpdatePreference, along with the current time. The part stored is the last space-separated
 * token after the closing markup is stripped. A non-200 status or any exception stores nothing,
 * and the connection is disconnected in every case by the finally block.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.util.Log;

import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkIpFetcher implements Runnable {
	final TestNetSpeedUtils utils;
	private final AppUpdatePreference preference;

	NetworkIpFetcher(TestNetSpeedUtils utils, AppUpdatePreference preference) {
    super();
    this.utils = utils;
    this.preference = preference;
  }
  
  public final void run() {
    HttpURLConnection localHttpURLConnection = null;
    try {
    	URL url = new URL("http://1111.ip138.com/ic.asp");
      localHttpURLConnection = (HttpURLConnection)url.openConnection();
      localHttpURLConnection.setRequestProperty("contentType", "gb2312");
      // Only the connect phase is capped at 5 s. No read timeout is set here.
      localHttpURLConnection.setConnectTimeout(5000);
      if (localHttpURLConnection.getResponseCode() == 200) {
      	InputStream localInputStream = localHttpURLConnection.getInputStream();
      	BufferedReader localBufferedReader = 
      			new BufferedReader(new InputStreamReader(localInputStream, "GBK"));
      	// Lines are joined with no separator, so the only token breaks come from spaces inside the
      	// lines.
      	StringBuffer localStringBuffer = new StringBuffer();
        while (true) {
          String str1 = localBufferedReader.readLine(); // 读取一行
          if (str1 == null) // 读完了
          {
            String str2 = localStringBuffer.toString();
            Log.i("nena", "MyStr : " + str2);
            // Example: "x Y</center></body></html>" becomes "x Y", and the text after the last
            // space is "Y". With no space, lastIndexOf gives -1 and the whole stripped text is
            // kept.
            this.preference.setOperator(str2.replace("</center></body></html>", "")
                .substring(str2.replace("</center></body></html>", "").lastIndexOf(" ") + 1,
                str2.replace("</center></body></html>", "").length()).trim());
            this.preference.setLastOperatorTime(Long.valueOf(System.currentTimeMillis()));
            return;
          }
          localStringBuffer.append(str1);
        }
      }
    }
    catch (Exception localException) {
      Log.e("nena", "My nena : ", localException);
      return;
    }
    finally {
      if (localHttpURLConnection != null) {
        localHttpURLConnection.disconnect();
      }
    }
  }
}
