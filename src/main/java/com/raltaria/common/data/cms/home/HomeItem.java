/*
 * One entry parsed from the recommend feed by RecommendLoader and stored as a home_store row by
 * HomeLocalFactory.
 */
package com.raltaria.common.data.cms.home;

import java.util.ArrayList;

/**
* <p>精选Item</p>
*
*/
public final class HomeItem {
	
	public int type;
	
	public int id;
	
	public int gameId;
	
	public int gameType;
	
	public String title;
	
	public String img;
	
	/** 布局位置(left,top,right,bottom) */
	public ArrayList<Integer> position;
}
