/*
 * Starts a cache size query for every installed package and leaves the summing to
 * CacheSizeObserver. That observer updates the static cacheCount, totalCacheSize and cacheEntries,
 * and flags the end of the scan on the last index. Each request passes an observer tagged with the
 * package's position. Because the totals are static, they are shared by every instance and by
 * CleanCounter, which reads totalCacheSize.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CacheInfoProvider
{
    /**
     * Copied from collectCacheSizes so that observers can recognise a MODE_THREE scan. It is -1
     * until the first call.
     */
    int mode;
    Context context;
    AUtils utils;
    public static List cacheEntries;
    public static long totalCacheSize;
    public static int cacheCount;
    /**
     * Set before any request goes out, so that observers can tell which index is the last one.
     */
    int packageCount;
    private final String statsMethodName;
    private PackageManager packageManager;
    
    static {
        CacheInfoProvider.totalCacheSize = 0L;
        CacheInfoProvider.cacheCount = 0;
        CacheInfoProvider.cacheEntries = new ArrayList();
    }
    
    public CacheInfoProvider(final Context context) {
        this.statsMethodName = "getPackageSizeInfo";
        this.packageCount = 0;
        this.mode = -1;
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.utils = new AUtils(this.context);
    }
    
    public final void collectCacheSizes(final int mode) {
        this.mode = mode;
        // 8192 is the GET_UNINSTALLED_PACKAGES flag, so packages removed while keeping their data
        // are also listed.
        final List<PackageInfo> installedPackages = this.packageManager.getInstalledPackages(8192);
        this.packageCount = installedPackages.size();
        for (int i = 0; i < this.packageCount; ++i) {
            // totalCacheSize is zeroed only before the first request, so a device with no packages
            // keeps the old total.
            if (i == 0) {
                CacheInfoProvider.totalCacheSize = 0L;
            }
            final String packageName = installedPackages.get(i).packageName;
            try {
                // Hidden API, called by reflection; results arrive in CacheSizeObserver.
                PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class).invoke(this.packageManager, packageName, new CacheSizeObserver(this, packageName, i));
            }
            catch (Exception e) {
                // A failed lookup is printed and the loop moves on. If it was the last package, no
                // observer for that index exists and scanDone is not set.
                e.printStackTrace();
            }
        }
    }
}
