/*
 * Returns the distribution channel string cached in AppUpdatePreference, filling the cache on
 * first use from an integer meta-data entry in the app's manifest.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionChannelObject {
    
    private Context con;
    
    public VersionChannelObject(Context con)
    {
        this.con = con;
    }
   
    /**获取渠道号，为空时从 meta-data 读取并保存*/
    public final String resolveVersionChannel()
    {
        String currentVC = "";
        AppUpdatePreference mPref = new AppUpdatePreference(con);
        // An empty stored value means the channel is not yet cached.
        if(("").equals(mPref.getVersionChannel())) {
            
            try {
                ApplicationInfo appInfo = con.getPackageManager().getApplicationInfo(con.getPackageName(), PackageManager.GET_META_DATA); 
                // Bundle.getInt returns 0 for a missing key, so an absent entry is cached as "0".
                // A swallowed NameNotFoundException leaves "" stored, and the method returns ""
                // and retries on the next call.
                mPref.setVersionChannel(appInfo.metaData.getInt("UMENG_CHANNEL") + "");
            } catch (PackageManager.NameNotFoundException e) {
            }
        Log.i("mPref.getPreVersionChannel", "为空String");
        currentVC = mPref.getVersionChannel();
        }else{
            Log.i("mPref.getPreVersionChannel已经存在",mPref.getVersionChannel());
            currentVC = mPref.getVersionChannel();
        }
        return currentVC;
    }
}
