package com.raltaria.common.data.d.catalog;

/** 分类项 */
public final class CatalogItem {
    /** id **/
    public int id;
    /** 分类名 **/
    public String cname;
    /** api url **/
    public String api;
    /** ID **/
    public int cid;
    /** rcid **/
    public int rcid;
    /** 条目数量 **/
    public int count;
}
