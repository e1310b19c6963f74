package com.raltaria.common.data.update;

/** A release newer than the running app, as the update server describes it. */
public class UpdateInfo {

    /**
     * Package-private so UpdateTask fills them; a key missing from the reply leaves 0 or null,
     * which reads as a forced update to offer.
     */
    int versionCode;

    String versionName;

    String updateLog;

    /** 1: the user may skip it; 0: forced. */
    int updateModel;

    /** 0: offer it. */
    int status;

    String url;

    String md5;

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final String getUpdateLog() {
        return updateLog;
    }

    public final int getUpdateModel() {
        return updateModel;
    }

    public final int getStatus() {
        return status;
    }

    /** Address of the APK. */
    public final String getUrl() {
        return url;
    }

    /** MD5 of the APK file. */
    public final String getMd5() {
        return md5;
    }
}
