package com.raltaria.common.data.cms.starting;

/**
* <p>启动广告实体</p>
*/
public final class StartingItem {

	/** id */
	public String id;
	
	/** 图片Url */
	public String picture;
	
	/** md5 */
	public String md5;
}
