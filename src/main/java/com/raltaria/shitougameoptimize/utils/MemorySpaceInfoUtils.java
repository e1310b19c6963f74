/*
 * Reports memory and storage sizes. Static methods read total RAM from /proc/meminfo and free or
 * total space of external storage. Instance methods use the held Context for available RAM and for
 * formatting sizes. formatSize replaces that Context, so later getAvailableMemory calls use the
 * one passed last.
 */
package com.raltaria.shitougameoptimize.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 内存空间信息工具类
 */
public class MemorySpaceInfoUtils
{
    /**
     * Replaced by formatSize, so getAvailableMemory uses whichever Context was set most recently.
     */
    Context context;

    public MemorySpaceInfoUtils(Context mContext)
    {
        this.context = mContext;
    }

    /**
     * 获得总内存大小
     */
    public static long getTotalMemory()
    {
        long ln = 0L;
        try
        {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Only the first line is read; it is expected to hold the total, e.g. "MemTotal:
            // 2048000 kB".
            String str = br.readLine();
            // Splitting on whitespace runs gives ["MemTotal:", "2048000", "kB"], so index 1 is the
            // number in kB.
            String[] arrarOfStr = str.split("\\s+");
            for (String num : arrarOfStr)
            {
                // Logs each token, using the whole line as the log tag.
                Log.i(str, num + "\t");
            }

            // 读取的系统总内存单位是KB，换算为字节
            long initialMemory = Integer.valueOf(arrarOfStr[1]).intValue() * (long) ONE_KB;
            br.close();
            ln = initialMemory;
        }
        catch (IOException localIOException)
        {}

        // 0 when reading fails.
        return ln;
    }

    /**
     * 获得剩余扩展内存大小
     */
    public static long getFreeExternalStorage()
    {
        long ln = 0L;
        // Returns 0 unless external storage is mounted and its root directory exists.
        if (isExternalStorageMounted())
        {
            File path1 = new File(Environment.getExternalStorageDirectory().getPath());
            if (path1.exists() == true)
            {
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs stat = new StatFs(path);
                // 获取单个数据块的大小，单位为Byte
                long blockSize = stat.getBlockSize();
                // 空闲的数据块的数量
                long freeBlocks = stat.getAvailableBlocks();

                // 返回 空闲/可用 内存大小
                ln = freeBlocks * blockSize;
            }
        }

        return ln;
    }

    /**
     * 获得扩展内存总大小
     */
    public static long getTotalExternalStorage()
    {
        long ln = 0L;
        // Same guards as the free-space method: 0 when unmounted or the directory is missing.
        if (isExternalStorageMounted())
        {
            File path1 = new File(Environment.getExternalStorageDirectory().getPath());
            if (path1.exists() == true)
            {
                String path = Environment.getExternalStorageDirectory().getPath();
                StatFs stat = new StatFs(path);
                // 获取单个数据块的大小，单位为Byte
                long blockSize = stat.getBlockSize();
                // 获取数据块的总数
                long totalBlocks = stat.getBlockCount();

                // 返回 总内存大小
                ln = totalBlocks * blockSize;
            }
        }

        return ln;

    }

    /**
     * 判断外部存储是否已挂载
     */
    private static boolean isExternalStorageMounted()
    {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        boolean flag = state.equals(Environment.MEDIA_MOUNTED);

        return flag;
    }

    /**
     * 获得可用内存大小
     */
    public final long getAvailableMemory()
    {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 返回 可用内存大小
        return mi.availMem;
    }

    /**
     * 格式化内存大小
     */
    public final String formatSize(Context context, long size)
    {
        // Overwrites the Context held since construction.
        this.context = context;
        String str1 = Formatter.formatFileSize(this.context, size);

        // 转换格式化的内存大小
        if (str1.contains(" "))
        {
            String[] numText = str1.split(" ");
            // Drops the space between number and unit, e.g. "1.50 GB" becomes "1.50GB"; any parts
            // after the second are discarded.
            String str = numText[0].trim() + numText[1].trim();

            return str;
        }
        // Strings without a space are returned unchanged.
        return str1;
    }

    /**
     * 常量数
     */
    private static final int ONE_KB = 1024;
}
