/*
 * Finds background app processes that can be killed, estimates the memory they hold, and later
 * kills them by package name. scan() walks the running processes and skips the launcher, this app,
 * and packages that AUtils.removeSystemPackage flags. It stores the remaining package names in the
 * static killCandidates and the summed Dalvik private dirty memory of their processes in the
 * static releasedMemory. killProcesses() reads that shared list, can post one progress message per
 * package to a Handler, and then resets both statics and CleanCounter.processCount. Nothing is
 * killed unless scan() has filled the list first.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;

import com.raltaria.shitougameoptimize.clean.callback.Callback;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;

import java.util.ArrayList;
import java.util.List;

public class CleanCpu
{

    private Context context;
    private ActivityManager activityManager = null;
    /**
     * Shared by scan(), which replaces the list, and killProcesses(), which iterates it and then
     * empties it; it holds package name Strings, not pids.
     */
    public static List killCandidates = new ArrayList();
    /**
     * Bytes of Dalvik private dirty memory held by the candidate processes at the last scan; set
     * back to 0 after killing.
     */
    public static long releasedMemory = 0;
    /**
     * Filled by scan() and passed to AUtils.removeSystemPackage for each package name checked.
     */
    private List installedPackages;
    AUtils utils;

    public CleanCpu(Context context_)
    {
        context = context_;
        activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        utils = new AUtils(context);
    }

    /**
     * Unboxes the pid list into an int array because getProcessMemoryInfo takes int[].
     * dalvikPrivateDirty is reported in kilobytes, so each value is multiplied by 1024: two
     * processes with 3000 kB and 500 kB give 3,584,000 bytes.
     */
    private void measureMemory(List pids)
    {
        int[] pidArray = new int[pids.size()];
        for (int i = 0; i < pids.size(); i++)
        {
            pidArray[i] = (Integer) pids.get(i);
        }
        Debug.MemoryInfo[] memoryInfo = activityManager
            .getProcessMemoryInfo(pidArray);
        long dirtyMemory = 0;
        for (int i = 0; i < memoryInfo.length; i++)
        {
            dirtyMemory = dirtyMemory + memoryInfo[i].dalvikPrivateDirty * 1024;
        }
        releasedMemory = dirtyMemory;
    }

    public final void scan()
    {
        String launcherPackageName = utils.getLauncherPackageName();
        String consumeLog = "CleanCpu.scan()_launcherPackageName : "
            + launcherPackageName;
        // If getRunningAppProcesses returns null, the loop is skipped and killCandidates ends up
        // as an empty list.
        List appProcesses = activityManager.getRunningAppProcesses();
        List killList = new ArrayList();
        List list = new ArrayList();
        if (appProcesses != null)
        {
            installedPackages = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < appProcesses.size(); i++)
            {
                ActivityManager.RunningAppProcessInfo thread = (ActivityManager.RunningAppProcessInfo) appProcesses
                    .get(i);
                // only processes less important than visible ones are candidates
                if (thread.importance > 200)
                {
                    boolean add = false;
                    String pkgList[] = thread.pkgList;
                    for (int j = 0; j < pkgList.length; j++)
                    {
                        // When the launcher name is empty, no package is excluded as the launcher.
                        // A process that hosts several packages adds each eligible package name to
                        // killList, but its pid is added to the pid list only once, if any of its
                        // packages qualified.
                        if ("".equals(launcherPackageName)
                            || (!pkgList[j].equals(launcherPackageName)))
                        {
                            if (!(pkgList[j].equals(context.getPackageName())))
                            {
                                if(!AUtils.removeSystemPackage(installedPackages, pkgList[j]))
                                {
                                    add = true;
                                    killList.add(pkgList[j]);
                                }
                            }
                            
                        }
                    }
                    if (add)
                    {
                        list.add(Integer.valueOf(thread.pid));
                    }
                }
            }
        }
        killCandidates = killList;
        measureMemory(list);
    }

    /**
     * Kills each candidate package with killBackgroundProcesses. When a handler is given, a
     * message with what = msg and obj = a fixed prefix plus the app label is posted before each
     * kill, and the calling thread then sleeps. Without a handler nothing is posted and there is
     * no delay.
     */
    public final void killProcesses(Handler handler, int msg, Callback callback)
    {
        synchronized (killCandidates)
        {
            if ((killCandidates != null) && (killCandidates.size() != 0))
            {
                for (int i = 0; i < killCandidates.size(); i++)
                {
                    int totalTime = killCandidates.size();
                    int delayTime = 0;
                    // The delay per package shrinks the longer list: 10 candidates give 2*10+50 =
                    // 70 ms each, and 25 or more give a flat 50 ms.
                    delayTime = (totalTime >= 25) ? 50 : 2 * totalTime + 50;
                    if (handler != null)
                    {
                        Message message = Message.obtain();
                        message.what = msg;
                        message.obj = "\u6b63\u5728\u6e05\u7406 "
                            + utils.getAppLabel((String) killCandidates.get(i));
                        handler.sendMessage(message);
                        try
                        {
                            Thread.sleep(delayTime);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    activityManager.killBackgroundProcesses((String) killCandidates
                        .get(i));
                }

            }
        }

        // The callback runs after every kill but before the shared state is reset, so it can still
        // read releasedMemory and killCandidates.
        if (callback != null)
        {
            callback.execute();
        }
        killCandidates.removeAll(killCandidates);
        releasedMemory = 0;
        CleanCounter.processCount = 0;
    }
}
