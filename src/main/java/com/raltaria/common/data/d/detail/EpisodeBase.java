package com.raltaria.common.data.d.detail;

/** 剧集信息 JSON/XML解析类 */
public abstract class EpisodeBase {

    /** 标题 */
    public abstract String getTitle();

}
