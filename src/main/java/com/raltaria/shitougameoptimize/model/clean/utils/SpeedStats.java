/*
 * Tracks a run that began at startDate. elapsedMillis measures the time since then, and
 * formatAverageSpeed divides the public totalElapsed by the whole seconds elapsed.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;

import java.util.Date;

public final class SpeedStats
{
    public int count;
    public int lastReadBytes;
    public long totalElapsed;
    private Context context;
    private Date startDate;
    public final String interruptedLabel;
    
    public SpeedStats(final Context context, final Date startDate) {
        this.count = 0;
        this.totalElapsed = 0L;
        this.interruptedLabel = "测试中断";
        this.context = null;
        this.startDate = null;
        this.context = context;
        this.startDate = startDate;
    }
    
    public final String formatAverageSpeed() {
        // Under one full second this returns interruptedLabel instead of a number. For example,
        // totalElapsed 5000 after 2.7 s gives 5000 / 2 = "2500".
        final long seconds = this.elapsedMillis() / 1000L;
        if (seconds > 0L) {
            return new StringBuilder(String.valueOf(this.totalElapsed / seconds)).toString();
        }
        return this.interruptedLabel;
    }
    
    public final long elapsedMillis() {
        // startDate must be non-null. If the clock is set back, the result can be negative and the
        // label is returned.
        return new Date().getTime() - this.startDate.getTime();
    }
}
