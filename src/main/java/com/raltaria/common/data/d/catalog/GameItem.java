package com.raltaria.common.data.d.catalog;

/** 分类游戏项 */
public final class GameItem {
    /** 游戏ID */
    public int gid;

    /** 游戏名称 */
    public String gname;

    /** 海报 */
    public String poster;

    /** 游戏类型 */
    public int gameType;

    /** 用户评价 */
    public double grade;

    /** 额外文字 */
    public String extraText;
    /** 额外数字 */
    public int extraCount;
}
