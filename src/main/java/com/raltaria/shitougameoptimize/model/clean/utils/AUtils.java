/*
 * Shared helpers for the cleaning code. They cover integer mode codes that tag where a result is
 * routed, scaling against a 1920x1080 design, splitting a label into a name and a trailing part,
 * package manager lookups for an app label and the home launcher, and pulling a system package out
 * of a list. Scaling, splitting and removal are static. The label and launcher lookups use the
 * Context given to the constructor.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.umeng.common.Log;

import java.util.List;

public class AUtils {
	/**
	 * Plain int codes 1 to 8. The TYPE_ fields and speedViewOption below reuse these values, so
	 * two fields with equal numbers are interchangeable wherever modes are compared.
	 */
	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;
	public static int MODE_THREE = 3;
	public static int MODE_FOUR = 4;
	public static int MODE_FIVE = 5;
	public static int MODE_SIX = 6;
	public static int MODE_SEVEN = 7;
	public static int MODE_EIGHT = 8;
	/**
	 * Who a cleaner or speed test reports to: StorageCleaner's CleanObserver, AndroidDataCleaner
	 * and TestNetSpeedUtils compare their mode with these. MODE_THREE is the score scan.
	 */
	public static int TYPE_FLOAT_SERVICE = MODE_ONE;
	public static int TYPE_PROGRESS = MODE_TWO;
	public static int TYPE_CONTROLLER = MODE_FOUR;
	public static int TYPE_CLEAN_ACTIVITY = MODE_FIVE;
	public static int TYPE_NOTIFIER = MODE_SIX;
	public static int speedViewOption = MODE_SEVEN;
	
	private Context context;
	
	public AUtils(Context context) {
		this.context = context;
	}
	
	// Scales a length given for a 1920 px wide layout to the screen width.
	public static int scaleWidth(double value) {
		// For example, on a 1080 px wide screen a value of 100 gives 1080 / 19.2 = 56.25, which is
		// cast down to 56. A value of 0 makes the divisor infinite, so the result is 0.
		return ((int) (GameApplication.widthPixels / (1920.0 / value)));
	}

	// Scales a length given for a 1080 px high layout to the screen height.
	public static int scaleHeight(double value) {
		return ((int) (GameApplication.heightPixels / (1080.0 / value)));
	}
	
	/**
	 * Returns a two-element array holding the rewritten label and the trailing part taken from it.
	 * The rules differ depending on whether the label has a dot, and a null label throws from
	 * contains.
	 */
	public static String[] splitNameAndSuffix(String label) {
		String suffix = "";
		if (label.contains(".")) {
			// The part starts two characters after the last dot, skipping the dot and the
			// character that follows it. If fewer than two characters follow the dot, substring or
			// charAt throws, and that exception is not caught here.
			suffix = label.substring(label.lastIndexOf(".") + 2);
			try {
				String first = new StringBuilder(String.valueOf(suffix.charAt(0))).toString();
				// This only tests whether the part starts with a digit. The parsed value is
				// dropped, and a non-digit falls into the catch.
				Integer.valueOf(first);
				if (label.contains(" ")) {
					suffix = suffix.replace(first,"");
				} else {
						suffix = suffix.replace(first," ");
				}
				// Every occurrence of the part is removed, not only the trailing one. For example,
				// with "Speed1.05" the part is "5" and there is no space, so the part becomes " ".
				// The label loses its "5" and the result is {"Speed1.0 ", " "}.
				label = label.replace(label.substring(label.lastIndexOf(".") + 2),"");
				label += suffix;
			} catch (NumberFormatException e) {
				if (!label.contains(" ")) {
					// A space is inserted before every occurrence of the part. A label that
					// already contains a space comes back unchanged, with the part also unchanged.
					label = label.replace(suffix," " + suffix);
					suffix = " " + suffix;
				}
				Log.e("nena", "CleanActivity MakeOne() : ", e);
			}
		} else {
			// Index of the first non-digit character after the first one, or 0 if there is none.
			int index = 1;
			while (true) {
				if (index >= label.length()) {
					index = 0;
					break;
				}
				try {
					Integer.valueOf(new StringBuilder(String.valueOf(label.charAt(index))).toString());
					index++;
				} catch(Exception e) {
					System.err.println(e);
					break;
				}
			}
			// For example, "3Dgame" stops at index 1, so the part is "Dgame" and the label becomes
			// "3 Dgame". For "12" every later character is a digit, index falls back to 0, and the
			// whole label is the part, left unsplit. An empty label gives {"", ""}.
			suffix = "" + label.substring(index, label.length());
			System.out.println(suffix.toString());
			if (index > 0 && !label.contains(" ")) {
				label = label.substring(0, index) + " " + label.substring(index);
			}
			System.out.println(label.toString());
		}
		String[] array = new String[2];
		array[0] = label;
		array[1] = suffix;
		return array;
	}
	
	
	
	public final String getAppLabel(String packageName) {
		PackageManager packageManager = this.context.getPackageManager();
		try {
			// Returns null when the package is not installed, so callers that store or display the
			// label have to allow for null.
			return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			android.util.Log.e("nena", "CleanCpu.getProgramNameByPackageName():" + e);
			return null;
		}
	}

	public final String getLauncherPackageName() {
		try {
			// Resolves the default MAIN/HOME activity. An empty string means no usable answer: no
			// match, an empty name, the "android" package that resolveActivity reports when it
			// would show the system chooser, or any exception.
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
			if (resolveInfo != null && resolveInfo.activityInfo != null
					&& resolveInfo.activityInfo.packageName != null
					&& !"".equals(resolveInfo.activityInfo.packageName)) {
				if (resolveInfo.activityInfo.packageName.equals("android")) {
					return "";
				} else {
					return resolveInfo.activityInfo.packageName;
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			android.util.Log.e("nena", "CleanCpu.getLauncherPackageName()_e : " + e);
			return "";
		}
	}
	// Removes the given package from the list if it is a system app; returns whether it was.
	public static boolean removeSystemPackage(final List packageInfos, final String packageName) {
	    boolean isSystemPackage = false;
	    int i = 0;
	    // The loop stops at the first match, so only one entry is removed even if the package
	    // appears twice. Every entry must be a PackageInfo, or the cast throws ClassCastException.
	    for (int n = packageInfos.size(); i < n; ++i) {
	      final ApplicationInfo applicationInfo = ((PackageInfo) packageInfos.get(i)).applicationInfo;
	      // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM. A matching package without that bit stays in
	      // the list and false is returned.
	      if (packageName.equals(applicationInfo.packageName) && (applicationInfo.flags & 0x1) > 0) {
	        isSystemPackage = true;
	        break;
	      }
	    }
	    if (isSystemPackage) {
	      packageInfos.remove(i);
	    }
	    return isSystemPackage;
	}

}
