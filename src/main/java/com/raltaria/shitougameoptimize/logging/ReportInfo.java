package com.raltaria.shitougameoptimize.logging;

/**
 * The app and device values sent with each usage report; CommonUtils.collectAppInfo fills them.
 */
public final class ReportInfo {
    public String defaultParam;
    public String model;
    public String packageName;
    public String versionName;
    /**
     * Every value is kept as text, versionCode included.
     */
    public String versionCode;
    public String osVersion;
    public String channel;
    public String reportTime;
}
