package com.raltaria.shitougameoptimize.utils;

import android.os.Environment;

/**
 * 内容存储路径
 */
public final class StoragePaths {
    /** SD卡根目录 */
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/shitougame/";
    /**图片下载路径**/
    public static final String imagesDir=rootDir+"images/";
    /**应用更新路径**/
    public static final String updateDir=rootDir+"update/";
    /**游戏下载路径**/
    public static final String downloadDir=rootDir + "gamedownload/";
    /** 启屏目录 */
    public static final String startScreenDir = rootDir + "startscreen/";
    /** 启屏图片 */
    public static final String startScreenImage = rootDir + "startscreen/openning.png";
}
