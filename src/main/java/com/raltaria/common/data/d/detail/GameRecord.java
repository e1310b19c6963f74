/*
 * Plain data holder extending GameInfo with public mutable fields; rank, status, lastPlayed and
 * totalTime start at zero, and the constructor sets flag to 0 on each new instance.
 */
package com.raltaria.common.data.d.detail;

import com.raltaria.common.data.db.game.GameInfo;

/** 游戏记录 */
public final class GameRecord extends GameInfo {
    /** 游戏文件的MD5 */
    public String name;

    /** 下载进度(百分比) */
    public int rank = 0;

    /** 状态 */
    public int status = 0;

    /** 已下载的字节数 */
    public long lastPlayed = 0;

    /** 文件总字节数 */
    public long totalTime = 0;

    public int flag;

    public String packageName;
    public int versionCode;
    public long updateTime;
    public String filePath;
    public int controlType;

    public GameRecord() {
        flag = 0;
    }

}
