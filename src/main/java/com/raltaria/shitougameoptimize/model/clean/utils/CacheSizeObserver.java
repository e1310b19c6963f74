/*
 * Receives the stats that the reflected getPackageSizeInfo call returns for one package, and adds
 * any non-zero cache size to CacheInfoProvider's static totals, together with the app's label.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

final class CacheSizeObserver extends IPackageStatsObserver.Stub
{
    final CacheInfoProvider provider;
    
    @Override
    public final void onGetStatsCompleted(final PackageStats packageStats, final boolean succeeded) {
        // Packages with no cache are skipped. The added label is null if getAppLabel cannot find
        // the package.
        if (packageStats.cacheSize > 0L) {
            CacheInfoProvider.cacheCount++;
            CacheInfoProvider.totalCacheSize += packageStats.cacheSize;
            CacheInfoProvider.cacheEntries.add(this.provider.utils.getAppLabel(this.packageName));
        }
        // The last package of a MODE_THREE scan marks the scan as done.
        if (this.index == this.provider.packageCount - 1 && this.provider.mode == AUtils.MODE_THREE) {
            CleanCounter.scanDone = true;
        }
    }
    
    private final String packageName;
    /**
     * The package's position in the provider's list. A MODE_THREE scan is treated as finished when
     * the last position answers, whether or not earlier callbacks have already arrived.
     */
    private final int index;
    
    CacheSizeObserver(final CacheInfoProvider provider, final String packageName, final int index) {
        super();
        this.provider = provider;
        this.packageName = packageName;
        this.index = index;
    }
}
