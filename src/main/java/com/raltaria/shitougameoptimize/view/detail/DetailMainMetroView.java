/*
 * Builds the action panel of a game detail screen: one column holding a download button and a
 * store button. setData keeps the game detail, clears old items, builds the download item and then
 * the store item, and asks for a new layout. setItemPosition stacks the items as they are added.
 * Each new download controller registers its receivers when created, and the previous controller's
 * receivers are unregistered when it is replaced or when stop runs.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseCard;
import com.raltaria.shitougameoptimize.base.BaseDetailMetroView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.DetailBaseItem;
import com.raltaria.shitougameoptimize.model.detail.DetailControlConfig;
import com.raltaria.shitougameoptimize.model.detail.DetailControlType;
import com.raltaria.shitougameoptimize.model.detail.DetailMainController;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.detail.StoreActionController;

import java.util.ArrayList;
import java.util.List;

public class DetailMainMetroView extends BaseDetailMetroView {
	private VideoDetail detailObject;
	private Context context;
	/**
	 * Every download or store item that is created is appended here, and nothing in this class
	 * removes entries.
	 */
	private List controlBaseList = new ArrayList(4);

	/**
	 * Current download controller, kept so its receivers can be unregistered before it is replaced
	 * and in stop.
	 */
	DetailBaseItem controlBase;
	BroadcastReceiver broadcastReceiver = new DetailMainMetroReceiver(this);
	
	public DetailMainMetroView(Context context) {
		this(context, null);
	}

	public DetailMainMetroView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		//设置左右留白
		setPadding(GameApplication.gapSmall, GameApplication.barHeight, 
				GameApplication.gapSmall, 0);
	}
		
	/**
	 * Picks the button title in order of precedence. First it chooses install if a download is
	 * recorded, else download. Installed overrides that with open. If the game is not installed
	 * and is on the blacklist, the title is open. Otherwise the first matching record in
	 * downloadedGames sets the title by status: 1 is downloading, 2 or 9 is continue, 0 or 3 is
	 * waiting, and any other status is continue. For example, a game that is not installed and has
	 * a record with status 9 shows continue.
	 */
	private DetailBaseItem createDownload() {		
		DetailControlConfig config = new DetailControlConfig();
		config.widthRatio = 2;
		config.heightRatio = 1;
		
		//判断一下文字
		GameDbHelper.getInstance(getContext());
		if (GameDbHelper.hasDownload("id", String.valueOf(detailObject.getId()))){
			config.title = context.getString(R.string.detail_main_install);
		} else {
			config.title = context.getResources().getString(R.string.detail_main_download);
		}
		
		// 当游戏已经安装时，显示打开
		GameDbHelper.getInstance(getContext());
		// This check runs after the download check, so open replaces the install or download
		// title.
		if (GameDbHelper.hasInstalled("id", String.valueOf(detailObject.getId()))) {
			config.title = context.getString(R.string.detail_main_open);
		}
		else {
			if (GameApplication.findBlackListItem(detailObject.getId()) == null) {
				// 判断一下该游戏是否在下载列表中，如果存在，设置按钮文字
				for (int i = 0; i < GameApplication.downloadedGames.size(); i++) {
					// The loop stops at the first record whose gameId matches. With no match, the
					// title chosen by the download check stays.
					if (detailObject.getId() == ((GameRecord) GameApplication.downloadedGames
							.get(i)).gameId) {
						// 正在下载
						if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 1) {
							config.title = context
									.getString(R.string.detail_main_downloading);
							break;
						}
						// 继续下载
						else if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 2) {
							config.title = context.getString(R.string.detail_main_continue);
							break;
						}
						// 继续下载
						else if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 9) {
							config.title = context.getString(R.string.detail_main_continue);
							break;
						}
						// 等待中
						else if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 0) {
							config.title = context.getString(R.string.detail_main_waiting);
							break;
						}
						else if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 3) {
							config.title = context.getString(R.string.detail_main_waiting);
							break;
						} else {
							config.title = context.getString(R.string.detail_main_continue);
							break;
						}
					}
				}
			}
			else config.title = context.getString(R.string.detail_main_open);
		}
		
		config.action = DetailControlType.DOWN;
		config.category = detailObject;
		// Without this, the old controller's receivers would stay registered after a second
		// setData call.
		if (controlBase != null) {
			((DetailMainController)controlBase).unregisterReceivers();
		}
		controlBase = new DetailMainController(context, config);	
		controlBase.spanCount = 1001;
		controlBaseList.add(controlBase);
		((DetailMainController)controlBase).registerReceivers();
		return controlBase;
	}
	
	/**
	 * The store button, placed under the download button by setData.
	 */
	private DetailBaseItem createStore() {
		DetailControlConfig config = new DetailControlConfig();
		config.widthRatio = 2;
		config.heightRatio = 1;
		
		//判断一下文字
		GameDbHelper.getInstance(getContext());
		if (GameDbHelper.hasStore("id", String.valueOf(detailObject.getId()))){
			config.title = context.getString(R.string.detail_main_stored);
		} else {
			config.title = context.getString(R.string.detail_main_store);
		}
		
		config.category = detailObject;
		DetailBaseItem storeItem = new StoreActionController(context, config);
		// The download item uses 1001, so the two items carry different span values.
		storeItem.spanCount = 1002;
		controlBaseList.add(storeItem);
		return storeItem;
	}
	
	/**
	 * One column, so the items stack vertically.
	 */
	@Override
	protected int getColumenNumber() {
		return 1;
	}
	
	/**
	 * The item unit size comes from GameApplication.navBarHeight.
	 */
	@Override
	protected int getItemUnitNumber() {
		return GameApplication.navBarHeight;
	}
	
	@Override
	protected boolean isRelection(BaseCard target) {
		return false;
	}
	
	public void restart() {
		
	}
	
	public void start() {
		
	}
	
	/**
	 * Only the download controller registers receivers, so it is the only one released here.
	 */
	public void stop() {
		//取消注册监听器
		if (controlBase != null) {
			((DetailMainController)controlBase).unregisterReceivers();
		}
	}

	/**
	 * The order matters: setItemPosition puts the first item added at the top, so download sits
	 * above store.
	 */
	public void setData(VideoDetail detailObject) {
		this.detailObject = detailObject;
		this.clear();
		addMetroItem(createDownload());
		addMetroItem(createStore());
		requestLayout();
	}
	
	/**
	 * 定义2:1格子特性
	 */
	@Override
	protected RelativeLayout.LayoutParams setItemPosition(BaseCard item, int width, int height) {
		// The first item (x == 0) sits at the top. A later item gets topMargin (y-1)*height +
		// width/2. For example, with both counters starting at 0, the second item sees y == 1, so
		// a 200x100 cell gets a topMargin of 0 + 100 = 100, just below the first item.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.leftMargin = GameApplication.screenHeight;
		if (mCurrentPoint.x == 0) lp.topMargin = 0;
		else {
			lp.topMargin = (mCurrentPoint.y-1)*height + width/2;
		}
		// Both counters move on each call, so the next item is placed under this one.
		mCurrentPoint.y++;
		mCurrentPoint.x++;
		return lp;
	}
	
}
