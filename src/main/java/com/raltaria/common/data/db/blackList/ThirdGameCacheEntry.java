/*
 * Carries one cached third-party app as an AppInfo subtype, keeping its own copies of the row id,
 * package name and label behind the overridden AppInfo accessors. InstalledLocalGamesFactory
 * writes and reads the package name, gid, label, signature, icon URI, game type, both flags and
 * version code. The icon, available and silent fields are set only in memory.
 */
package com.raltaria.common.data.db.blackList;

import android.graphics.drawable.Drawable;

import com.raltaria.common.data.task.AppInfo;

import java.io.Serializable;

public final class ThirdGameCacheEntry extends AppInfo implements Serializable {

    public ThirdGameCacheEntry() {
    }
    /**
     * Row id taken from the _id column, exposed through the overridden getRowId and setRowId.
     */
    private int recordId;
    private String packageName2;
    private int gid;
    private String appLabel2;
    private String signature;
    private Drawable icon;
    private boolean available;
    private boolean silent;
    private String iconUri;
    private long versionCode;
    private int gameType;
    /**
     * versionFlag and signFlag are public and are read and written directly by
     * InstalledLocalGamesFactory, without accessors.
     */
    public int versionFlag;
    public int signFlag;

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int aGameType) {
        gameType = aGameType;
    }

    public void setVersionCode(long aVersionCode) {
        versionCode = aVersionCode;
    }

    public void setIcon(Drawable aIcon) {
        icon = aIcon;
    }

    public void setIconUri(String aIconUri) {
        iconUri = aIconUri;
    }

    public void setSilent(boolean aSilent) {
        silent = aSilent;
    }

    @Override
    public int getRowId() {
        return recordId;
    }

    @Override
    public void setRowId(int aRowid) {
        recordId = aRowid;
    }

    @Override
    public void setPackageName(String aPackageName) {
        packageName2 = aPackageName;
    }

    public void setAvailable(boolean aAvailable) {
        available = aAvailable;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int aGid) {
        gid = aGid;
    }

    @Override
    public void setAppLabel(String aAppLabel) {
        appLabel2 = aAppLabel;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setSignature(String aSignature) {
        signature = aSignature;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @Override
    public String getPackageName() {
        return packageName2;
    }

    @Override
    public String getAppLabel() {
        return appLabel2;
    }

    public String getSignature() {
        return signature;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isAvailable() {
        return available;
    }
}
