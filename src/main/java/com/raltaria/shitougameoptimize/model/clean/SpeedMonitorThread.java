/*
 * Polls once a second while utils.running is true. Each tick moves the bytes downloaded since the
 * last tick into stats.count, resets the counter, and reads the elapsed time into startTime. Under
 * 100 ms it posts a retry to the UI thread, and under 1900 ms it keeps polling. After that it
 * clears running, takes the average speed from stats, and reports it according to callType. The
 * notifier gets a label or advice text, CleanActivity gets a size per second, and the controller
 * handler gets a message with what=6.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.app.Activity;
import android.os.Message;
import android.text.format.Formatter;

import com.raltaria.shitougameoptimize.CleanActivity;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;

final class SpeedMonitorThread extends Thread {
  final TestNetSpeedUtils utils;
  
  SpeedMonitorThread(TestNetSpeedUtils utils) {
    super();
    this.utils = utils;
  }
  
  /**
   * speedRanges holds a [min, max] pair per label at indexes 2i and 2i+1, and the last label is
   * also open upward. With ranges {0,100,101,500} and two labels, 800 matches the second label. No
   * match returns "".
   */
  private String speedLevel(long speed) {
    for (int i = 0;; i++) {
      if (i >= this.utils.speedLabels.length) {
        return "";
      }
      if (((speed >= this.utils.speedRanges[(i * 2)]) && (speed <= this.utils.speedRanges[(1 + i * 2)]))
      		|| ((i == this.utils.speedLabels.length - 1) && (speed >= this.utils.speedRanges[(i * 2)]))) {
        return this.utils.speedLabels[i];
      }
    }
  }
  
  public final void run() {
    String str;
    for (;;) {
      if (!this.utils.running) {
        return;
      }
      Message localMessage;  
      try { Thread.sleep(1000L); } 
      catch (InterruptedException e) {
        String sleepError = "InterruptedException by sleep :" + e;
      }
      // Hands over the bytes for the last interval, and zeroing the counter starts the next
      // interval at 0.
      utils.stats.count = utils.downloadedBytes;
      utils.downloadedBytes = 0;
      utils.startTime = utils.stats.elapsedMillis();
      if (utils.startTime < 100L) {
        ((Activity)utils.context).runOnUiThread(new SpeedRefreshTask(this));
      }
      if (utils.startTime < 1900L) {
        continue;
      }
          utils.running = false;
  	      str = this.utils.stats.formatAverageSpeed();
  	      if (this.utils.callType == AUtils.TYPE_NOTIFIER) {
  	        // "测试中断" is the only failure value checked here. Anything else is parsed with
  	        // Long.parseLong, so it must be a whole number of bytes per second.
  	        if (!str.equals("测试中断")) {
  	          long l = Long.parseLong(str);
  	          String sizeText = "~~~ " + Formatter.formatFileSize(this.utils.context, Long.valueOf(str).longValue()) + " : " + l;
  	          if (utils.hasSpeedInfo) {
  	            // Divides by 1024 before the lookup, so speedRanges are compared in KB/s.
  	            l /= 1024L;
  	            str = speedLevel(l) ; 
  	          } 
  	          else{
  	            long l2 = l / 1024L; //KB/S
  	            boolean isTelecom =this.utils.cachedVersion.contains("电信");
  	            // Carrier text containing "电信" uses a 512 KB/s threshold and anything else 1024.
  	            // At 700 KB/s the first case gets the good-network text and the second the average
  	            // text. The else-if is the exact complement, so one branch always sets str.
  	            if(isTelecom && l2 >512 || !isTelecom && l2 > 1024){ // 512KB/s * 2
  	            	 str = "网络不错哦，建议播放 高清";
  	            }else if(isTelecom && l2<=512 || !isTelecom && l2 <=1024) { // 512KB/s * 2
  	            	 str = "网速一般哦，建议播放 标清";
  	            }
  	          }
  	        }
  	        else{
  	        	str = "网络不通哦，建议检查下网络"; 
  	        }
  	          this.utils.notifier.onResult(str);
  	      }
  	      else if (utils.callType == AUtils.TYPE_CLEAN_ACTIVITY) { 
  	        if (!str.equals("测试中断")) {
  	          // Turns the numeric byte rate into a readable size, and "/s" is appended next.
  	          StringBuilder localStringBuilder = new StringBuilder(String.valueOf(Formatter.formatFileSize(this.utils.context, Long.parseLong(str))));
  	          str = localStringBuilder + "/s";
  	        } else {
  	          str = "网络未连接";
  	        } 
  	        ((CleanActivity)this.utils.context).onSpeedTestResult(str);
  	      }
  	      else if (this.utils.callType == AUtils.TYPE_CONTROLLER) { 
  	        if (str.equals("测试中断")) {
  	          str = "网络连接异常";
  	        }
  	        // what=6 carries the speed text, or the failure text, to the controller's handler.
  	        localMessage = new Message();
  	        localMessage.what = 6;
  	        localMessage.obj = str;
  	        this.utils.handler.sendMessage(localMessage);
  	      }
          return;
    }
  }
}
