/*
 * Asks the system to free cached app data by calling PackageManager.freeStorageAndNotify through
 * reflection. It passes a CleanObserver that uses the requestType given here to decide whom to
 * signal when the request completes.
 */
package com.raltaria.shitougameoptimize.model.clean;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Method;

public final class StorageCleaner
{
    Context context;

    /**
     * CleanObserver compares this against AUtils type constants to choose which static flag to set
     * on completion.
     */
    int requestType = -1;

    private final String methodName = "freeStorageAndNotify";

    public StorageCleaner(Context context_, int callType)
    {
        context = context_;
        requestType = callType;
    }

    /**
     * Any reflection failure, such as the method not existing or the invocation throwing, is only
     * logged; callers get no return value or exception.
     */
    @SuppressWarnings(
    { "unchecked", "rawtypes" })
    public final void cleanAllCache()
    {
        // the hidden freeStorageAndNotify API is reached through reflection
        PackageManager mPackageManager = context.getPackageManager();
        try
        {
            // The parameter types must match the hidden method's (long, IPackageDataObserver)
            // signature exactly, or getDeclaredMethod throws NoSuchMethodException.
            Method mFreeStorage = PackageManager.class.getDeclaredMethod(methodName,
                new Class[]
                { long.class, IPackageDataObserver.class });
            mFreeStorage.setAccessible(true);
            CleanObserver observer = new CleanObserver(this);
            mFreeStorage.invoke(mPackageManager, new Object[]
            { new Long(1024 * 10000 * 1000L), observer });
        }
        catch (Exception e)
        {
            Log.e("optimize", "cleanAllCache   __" + e);
        }
    }

}
