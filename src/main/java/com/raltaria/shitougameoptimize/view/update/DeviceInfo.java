/*
 * Gathers identity details for outgoing reports from the context, the package manager, Build,
 * Settings.Secure and AccountInfo, and reads them again on each call. The two version getters
 * share getPackageInfo, which turns any exception into null. getVersionCode then falls back to 0
 * and getVersionName to an empty string. getChannel builds a new VersionChannelObject for each
 * call.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.raltaria.common.data.account.AccountInfo;

/**
 * The box and app details that update checks and usage reports send.
 */
public class DeviceInfo {
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getAppPackage() {
        return context.getPackageName();
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getChannel() {
        return new VersionChannelObject(context).resolveVersionChannel();
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getMacAddress() {
        return AccountInfo.getMacAddress();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
