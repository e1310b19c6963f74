/*
 * Builds lists of installed non-system apps as ThirdGameCacheEntry objects and reconciles them
 * with stored records. collectGameInfos branches on the first-start preference. On first start it
 * describes every app not in excludedPackages. After that it reuses stored records: each stored
 * record that matches an installed app gets its flags and icon applied and goes into
 * GameApplication.blackList. New entries are built only for apps that are neither stored nor in
 * the blacklist store. mergeInstalledGame compares a record with a freshly collected one and sets
 * the signFlag and versionFlag values that the later path reads back.
 */
package com.raltaria.shitougameoptimize.location.installed.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.raltaria.common.data.db.blackList.BlackListEntry;
import com.raltaria.common.data.db.blackList.GameBlackListFactory;
import com.raltaria.common.data.db.blackList.InstalledLocalGamesFactory;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.ArrayList;
import java.util.List;

public class ObtainLocationGameInfomation {

	private String logTag = "localgames";
    private Context context;
    private GameBlackListFactory blackListFactory;
    private InstalledLocalGamesFactory installedLocalGamesFactory ;
    private AppUpdatePreference appUpdatePreference;
    /**
     * Static and shared by all instances; holds BlackListEntry objects that the first-start path
     * of collectGameInfos checks by package name.
     */
    public static List excludedPackages = new ArrayList();
    
    
    public ObtainLocationGameInfomation(Context context) {
        this.context = context;
        this.blackListFactory = new GameBlackListFactory(context);
        this.installedLocalGamesFactory = new InstalledLocalGamesFactory(context);
        this.appUpdatePreference = new AppUpdatePreference(context);
    }

    /**
     * Linear scan returning true on the first entry whose packageName equals the given name; an
     * empty list gives false. Every element must be a BlackListEntry.
     */
    private static boolean containsPackage(List blackList, String packageName) {
        int n = blackList.size();
        for (int i = 0; i < n; i++) {
            String packageName2 = ((BlackListEntry)blackList.get(i)).packageName;
            if (packageName2.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public final List collectGameInfos() {
        PackageManager packageManager = this.context.getPackageManager();
        List infos = new ArrayList();
        List<PackageInfo> pkgInfos = context.getPackageManager().getInstalledPackages(0); 
        for (int i = 0; i < pkgInfos.size(); i++) {
        	PackageInfo packageInfo = pkgInfos.get(i);
        	// Only apps without FLAG_SYSTEM are considered; all system packages are skipped in
        	// both branches.
        	if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { 
	        	ThirdGameCacheEntry localGame = new ThirdGameCacheEntry();
	        	String packageName = packageInfo.packageName;
	        	// On first start neither store is consulted; only excludedPackages filters the
	        	// result.
	        	if(appUpdatePreference.isGameFirstStart())  {
	        		if (!containsPackage(ObtainLocationGameInfomation.excludedPackages, packageName)) {
	                    String appLabel = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
	                    int versionCode = packageInfo.versionCode;
	                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
	                    String signature = CommonUtils.getPackageSignature(context, packageName);
	                    localGame.setPackageName(packageName);
	                    localGame.setAppLabel(appLabel);
	                    localGame.setVersionCode(versionCode);
	                    localGame.setIcon(icon);
	                    localGame.setSignature(signature);
	                    infos.add(localGame);
	                }
	        	}else {
	        		// A stored record takes precedence over building a new entry: its flags are
	        		// turned into availability and silence, and its icon is refreshed from the
	        		// installed package.
	        		ThirdGameCacheEntry thirdGame = this.installedLocalGamesFactory.findByKey("PackageName", packageName);
	        		if(thirdGame != null) {
	        			packageInfo.applicationInfo.loadLabel(packageManager);
	                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
	                    thirdGame.setIcon(icon);
	                    // signFlag 1 is what mergeInstalledGame stores when the collected
	                    // signature equals the stored one.
	                    if(thirdGame.signFlag == 1) {
	                    	thirdGame.setAvailable(true);
	                    }else {
	                    	thirdGame.setAvailable(false);
	                    }
	                    // versionFlag 1 is what mergeInstalledGame stores when the collected
	                    // version code is lower than the record's.
	                    if(thirdGame.versionFlag == 1) {
	                    	thirdGame.setSilent(true);
	                    }else {
	                    	thirdGame.setSilent(false);
	                    }
	                    GameApplication.blackList.add(thirdGame);
	                    Log.i(logTag,"call GetLocationGameInfos:"+thirdGame.getAppLabel());
	        		}
	                // A new entry is described only for a package found in neither the blacklist
	                // store nor the installed-games store, so stored games are not returned in
	                // infos.
	                if (this.blackListFactory.findByKey("packageName", packageName) == null && thirdGame == null) {
	                	String appLabel = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
	                    int versionCode = packageInfo.versionCode;
	                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
	                    String signature = CommonUtils.getPackageSignature(context, packageName);
	                    localGame.setPackageName(packageName);
	                    localGame.setAppLabel(appLabel);
	                    localGame.setVersionCode(versionCode);
	                    localGame.setIcon(icon);
	                    localGame.setSignature(signature);
	                    infos.add(localGame);
	                }
	        	}
	       }
       }
       return infos;
    }
    
    
    /**
     * Static variant that needs no stores or preferences; each returned entry has only its package
     * name set.
     */
    public static List listNonSystemPackages(Context context) {
    	PackageManager packageManager = context.getPackageManager();
    	List tg = new ArrayList();
    	List<PackageInfo> pkgInfos = context.getPackageManager().getInstalledPackages(0); 
    	for (int i = 0; i < pkgInfos.size(); i++) {
    		PackageInfo packageInfo = pkgInfos.get(i);
    		if((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) { 
    			ThirdGameCacheEntry pi = new ThirdGameCacheEntry();
    			String packageName = packageInfo.packageName;
	        	pi.setPackageName(packageName);
	        	tg.add(pi);
    		}
    	}
       return tg;
    }
    
    /**
     * Finds the record for packageName in list, then the entry with the same package in appList,
     * and updates the record in place from it. It returns that record, or null when the package is
     * missing from either list. Example: record versionCode 12 with appList versionCode 10 gives
     * silent true and versionFlag 1; equal codes give silent false and versionFlag 0.
     */
    public static ThirdGameCacheEntry mergeInstalledGame(String packageName,List appList,ArrayList list) {
		ThirdGameCacheEntry currentPackage = null;
		for(int i = 0;i < list.size();i++) {
			String name = ((ThirdGameCacheEntry)list.get(i)).getPackageName();
			// The first record with a matching package name wins; later duplicates in list are
			// ignored.
			if(packageName.equals(name)) {
				 currentPackage = ((ThirdGameCacheEntry)list.get(i));
				 Log.i("localgames","currentPackageName:"+currentPackage.getPackageName());
				 break;
			}
		}
		if(currentPackage != null) {
			for(int j = 0;j < appList.size();j++) {
				ThirdGameCacheEntry item = (ThirdGameCacheEntry)appList.get(j);
				if(item.getPackageName().equals(currentPackage.getPackageName())) {
					// The record takes its icon from the appList entry, and its flags come from
					// comparing the two entries.
					currentPackage.setIcon(item.getIcon());
					if(item.getSignature().equals(currentPackage.getSignature())) {
						currentPackage.setAvailable(true);
						currentPackage.signFlag = 1;
					}else {
						currentPackage.setAvailable(false);
						currentPackage.signFlag = 0;
					}
					if(item.getVersionCode() < currentPackage.getVersionCode()) {
						currentPackage.setSilent(true);
						currentPackage.versionFlag = 1;
					}else {
						currentPackage.setSilent(false);
						currentPackage.versionFlag = 0;
					}
					return  currentPackage;
				}
			}
			// The package is in list but not in appList, so no record is returned.
			return null;
		}
		// Reached only when no record in list matched, so this is null.
		return currentPackage;
		
	}
   
}
