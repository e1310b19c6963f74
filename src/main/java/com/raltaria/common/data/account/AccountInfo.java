package com.raltaria.common.data.account;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.raltaria.common.data.local.SysCacheFactory;

import java.io.BufferedReader;
import java.io.FileReader;

/** The device and app values shared by the app, set up in GameApplication.onCreate. */
public final class AccountInfo {

    /**
     * Must be set before getMacAddress or getUuid; without it the version getters return "" and 0.
     */
    public static Context appContext;

    /** The box model, as the box-info search takes it. */
    public static String defaultAccount = Build.MODEL;

    /**
     * mac, device and osVersion are only holders; nothing in this class fills them.
     */
    public static String mac;

    public static String device;

    public static String osVersion;

    public static String uuid;

    private AccountInfo() {
    }

    /** The wired MAC address, else the Wi-Fi one, else "". */
    public static String getMacAddress() {
        try {
            final BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/eth0/address"));
            try {
                final String address = reader.readLine();
                // A blank first line counts as no wired address and falls through to Wi-Fi.
                if (address != null && address.trim().length() > 0) {
                    return address.trim();
                }
            } finally {
                reader.close();
            }
        } catch (final Exception e) {
            // no wired interface
        }
        final WifiManager wifi = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final String address = wifi == null || wifi.getConnectionInfo() == null ? null
                : wifi.getConnectionInfo().getMacAddress();
        // Empty when there is no Wi-Fi service, connection info or address.
        return address == null ? "" : address;
    }

    public static String getVersionName() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (final Exception e) {
            return "";
        }
    }

    public static int getVersionCode() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (final Exception e) {
            return 0;
        }
    }

    /** The device's random id, made once and kept by SysCacheFactory. */
    public static String getUuid() {
        // Cached for the process after the first call.
        if (uuid == null) {
            uuid = new SysCacheFactory(appContext).getUuid();
        }
        return uuid;
    }

    /** The device id that each usage report carries as uuid. */
    public static String getDefaultParam() {
        return getUuid();
    }

    /** Background of a home tile whose own one isn't a resource. */
    public static String getBackgroundName() {
        return "drawable/home_other_itemview_bg";
    }
}
