package com.raltaria.common.data.d.detail;

import com.raltaria.common.data.db.game.GameInfo;

/** 游戏记录 */
public final class GameRecord extends GameInfo {
    /** 游戏名称 */
    public String name;

    /** 等级 */
    public int rank = 0;

    /** 状态 */
    public int status = 0;

    /** 最后一次玩游戏的时间 */
    public long lastPlayed = 0;

    /** 总共玩游戏的时间 */
    public long totalTime = 0;

    public GameRecord() {
        flag = 0;
    }

}
