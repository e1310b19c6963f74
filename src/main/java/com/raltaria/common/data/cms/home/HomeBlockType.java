package com.raltaria.common.data.cms.home;

public enum HomeBlockType {
	
	HOMEVIDEO, 
	
	/** 热点专题 */
	SPCIAL, 
	
	/** 分类 */
	CATEGORY, 
	
	/** 本地 */
	LOCAL, 
	
	/** 播放 */
	PLAYER, 
	
	/** 未知 */
	UNKNOW, 

}
