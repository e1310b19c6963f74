/*
 * Holds a running byte total and the size of the last read, and turns the total into an average
 * speed since construction. The download thread adds to the public counters, and the monitor
 * thread reads the average on each tick.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

import android.content.Context;

public class CleanNetworkSpeedInfo {
    private Context context;
    public long totalBytes;
    public double lastChunkBytes;
    private long startTime;

    public CleanNetworkSpeedInfo(Context context) {
        this.lastChunkBytes = 0;
        this.totalBytes = 0;
        this.context = null;
        this.startTime = 0;
        this.context = context;
        startTime = System.currentTimeMillis();
    }

    /**
     * 获取自开始测速以来的平均速度
     * @return 网络速度(kb/s)
     */
    public final float getSpeed() {
        long currentTime = System.currentTimeMillis() ;
        // Elapsed time in seconds, so 2500 ms gives 2.5. totalBytes / 1024 is integer division, so
        // 5000 bytes count as 4 KB and the result is 4 / 2.5 = 1.6 kb/s.
        double costTime = (currentTime - startTime) / 1000.0;

        //计算速度
        float speed = (float) (totalBytes / 1024 / costTime);

        return speed;
    }
}
