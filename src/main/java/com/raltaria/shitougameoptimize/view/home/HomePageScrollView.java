/*
 * Horizontal scroll container that owns one HomeMetroView and fills it with item views built from
 * a layout, game records or CMS items. After the views are built, the tile IDs 1001–5001 inside
 * the metro view are filled with score, cleaning, memory and network text. The static state in
 * GameApplication drives the downloading, installed and uninstalled refreshes. Those refreshes
 * walk each tile as MetroItemView, then BaseMetroItemView, then a HomeBackImageView. Menu and
 * long-press handling use the same walk from the focused tile, and then open a popup or a delete
 * dialog.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaria.common.data.cms.home.HomeItem;
import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.game.AppItem;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.shitougameoptimize.base.BaseMetroItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.home.HomeBackImageItem;
import com.raltaria.shitougameoptimize.model.home.HomeItemHandler;
import com.raltaria.shitougameoptimize.model.home.HomeItemInfo;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.utils.UserGameSelectPopup;
import com.raltaria.shitougameoptimize.view.MetroItemView;
import com.raltaria.shitougameoptimize.view.TvHorizontalScrollView;
import com.raltaria.shitougameoptimize.view.clean.MemoryProgressView;
import com.raltaria.shitougameoptimize.view.dialog.OnCancelListener;
import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;
import com.raltaria.shitougameoptimize.view.dialog.SmallDialogImp;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.ArrayList;

public class HomePageScrollView extends TvHorizontalScrollView {
	private HomeMetroView mMetroView;
	public HomePageScrollView(Context context) {
		this(context,null);
	}

	public HomePageScrollView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public HomePageScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// The container draws nothing of its own and leaves all drawing to its children.
		setWillNotDraw(true);
		setSmoothScrollingEnabled(true);
	}

	/**
	 * On the first call this creates and attaches the metro view. Later calls reuse the same
	 * instance, clearing its items and detaching its children without a layout pass, so each
	 * list-based createView starts from empty.
	 */
	private void createMetroView(boolean isAutoFocus) {
		if (null == mMetroView) {
			mMetroView = new HomeMetroView(getContext());
			mMetroView.isAutoFocus = isAutoFocus;
			addView(mMetroView);
		} else {
			mMetroView.isAutoFocus = isAutoFocus;
			mMetroView.clear();
			mMetroView.removeAllViewsInLayout();
		}
	}

	public void destroy() {
		if (null != mMetroView) {
			mMetroView.destroy();
		}
	}
	
	/**
	 * Unlike the list overloads, this does not clear the metro view, so the layout's items are
	 * appended to any already present. Items the factory returns as null are skipped. The view is
	 * attached only when the layout has items and it has no parent yet.
	 */
	public void createView(HomeLayout layout) {
		if(mMetroView == null){
			mMetroView = new HomeMetroView(getContext());
		}
		if (layout.count > 0) {
			mMetroView.setId(layout.count);
		}
		
		int size = layout.items.size();
		for (int i = 0; i < size; i++) {
			HomeItemHandler item = HomeLayoutFactory.createItem((HomeItemInfo) layout.items.get(i));
			if (null != item) {
				mMetroView.addMetroItem(item);
			}
		}
		if(layout.items.size() != 0 && mMetroView.getParent() == null)
			addView(mMetroView);
	}
	
	/**
	 * Rebuilds the view and itemDatas from scratch with auto focus on. Each game item is created
	 * knowing the total list size.
	 */
	public void createView(ArrayList<AppItem> items) {
		createMetroView(true);
		itemDatas = new ArrayList<HomeItemHandler>();
		int count = items.size();
		
		int size = items.size();
		for (int i = 0; i < size; i++) {
			HomeItemHandler item = HomeLayoutFactory.createFromGame(items.get(i),items.size());
			itemDatas.add(item);
			mMetroView.addMetroItem(item);
		}
		mMetroView.requestLayout();
	}
	
	/**
	 * Rebuilds the view and itemDatas from CMS items, and the caller decides whether the metro
	 * view gets auto focus.
	 */
	public void createView(ArrayList<HomeItem> items,boolean isAutoFocus) {
		createMetroView(isAutoFocus);
		itemDatas =  new ArrayList<HomeItemHandler>();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			HomeItemHandler item = HomeLayoutFactory.createFromCms(items.get(i));
			itemDatas.add(item);
			mMetroView.addMetroItem(item);
		}
		mMetroView.requestLayout();
	}
	
	/**
	 * Holds the handlers from the last list-based createView, in display order; it stays null
	 * until one of those overloads runs.
	 */
	private ArrayList<HomeItemHandler> itemDatas;
	
	public ArrayList<HomeItemHandler> getItemData(){
		return itemDatas;
	}
	
	public HomeMetroView getMetroView() {
		if (null == mMetroView) {
			mMetroView = new HomeMetroView(getContext());
		}
		return mMetroView;
	}
	
	public int getMetroViewCount(){
		return mMetroView.getChildCount();
	}
	
	ScoreScanner getScore;
	/**
	 * Returns false when there is no metro view or no score text view (id 1001). A set
	 * isDownloadPaused flag is consumed here and the cached score text is shown. Otherwise a new
	 * scan is started, and its callback receives the score view.
	 */
	public boolean setScore(){
		if(mMetroView == null) return false;
		TextView score = (TextView) mMetroView.findViewById(1001);
		if(score == null) return false;
		
		if(GameApplication.isDownloadPaused){
			GameApplication.isDownloadPaused = false;
			score.setText(getScoreText(score));
		}else{
			getScore = new ScoreScanner(this,new CleanCounter());
			getScore.startScan(new ScoreScanCallback(this,score));
		}
		return true;
	}
	/**
	 * Returns null when deviceToken is empty. Otherwise the last character of the text is shrunk
	 * to a quarter of the view's text size: a text size of 24 gives a span of 24 / 12 × 3 = 6 px.
	 */
	final SpannableStringBuilder getScoreText(TextView score){
		SpannableStringBuilder style = null;
		if (!"".equals(GameApplication.deviceToken)) {
			String temp = GameApplication.deviceToken + "分";
			style = new SpannableStringBuilder(temp);
			style.setSpan(new AbsoluteSizeSpan((int)(score.getTextSize() / 12.0f * 3), false), temp.length() - 1, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}
	
	/**
	 * Returns at once unless the score tile exists. While the running-tasks service is active, it
	 * sets isDownloadPaused first, so the setScore call below shows cached text instead of
	 * starting a second scan. The other tiles (1002, 2001, 2002, 3001, 4001, 5001) are then
	 * assumed to be present.
	 */
	public void cleanUpdateView(){
		if(mMetroView == null || (TextView) mMetroView.findViewById(1001) == null) return;
		
		if(AboutRunningTasksService.running){
			GameApplication.isDownloadPaused = true;
		}
		AUtils utils = new AUtils(getContext());
		AppUpdatePreference pre = new AppUpdatePreference(mContext);
		setScore();
		
		TextView d1002 = (TextView) mMetroView.findViewById(1002);
		String[] memorySize = AUtils.splitNameAndSuffix(Formatter.formatFileSize(mContext,pre.getHistoryMemoryValue()));
		String[] discSize = AUtils.splitNameAndSuffix(Formatter.formatFileSize(mContext,pre.getHistoryDiscValue()));
		// Only the number part of each formatted size is shown, because splitNameAndSuffix splits
		// it from its unit.
		d1002.setText("累计清理内存 " + memorySize[0] + "\n累计清理存储 " + discSize[0]);
		
		MemorySpaceInfoUtils mem = new MemorySpaceInfoUtils(mContext);
		// Memory in use is derived from the free ratio. For example, 1.5 GB free of 4 GB gives
		// 0.375, (int) 37.5 = 37, and 100 − 37 = 63 %. A negative ratio is clamped to 0, which
		// gives 100 %.
		double temp = ((double)mem.getAvailableMemory() / (double)MemorySpaceInfoUtils.getTotalMemory());
		if(temp <= 0) temp = 0;
		int percent = 100 - (int)(temp * 100);
		MemoryProgressView d2001 = (MemoryProgressView) mMetroView.findViewById(2001);
		d2001.setProgress(percent);
		
		TextView d2002 = (TextView) mMetroView.findViewById(2002);
		String tempPer = percent + "%";
		// 100 % is shown as 99 %, so a full reading never displays as 100.
		if(tempPer.equals("100%"))tempPer = "99%";
		SpannableStringBuilder style = new SpannableStringBuilder(tempPer);
		// Only the "%" sign is resized, to 7/12 of the text size; a text size of 24 gives 14 px.
		style.setSpan(new AbsoluteSizeSpan((int)(d2002.getTextSize() / 12.0f * 7), false), tempPer.length() - 1, tempPer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		d2002.setText(style);
		
		TextView d3001 = (TextView) mMetroView.findViewById(3001);
		if(pre.isCleanVideoOn()){
			d3001.setText("已开启");
		}else{
			d3001.setText("未开启");
		}
		
		((TextView) mMetroView.findViewById(4001)).setText("0.0 B可以清理");
		
		TextView d5001 = (TextView) mMetroView.findViewById(5001);
		String net = pre.getCleanNetSpeed();
		// The string must have at least three characters or charAt(2) throws.
		if(!"".equals(net)){
			d5001.setText(net.charAt(1) + " " + net.charAt(2));
		}
	}
	
	//处理遥控器响应事件 
	
	public void keypush(int keyCode,KeyEvent event){
		//点击事件
		View view = mMetroView.getFocusedChild();
		if(view instanceof MetroItemView){
			((MetroItemView)view).onClickDown();
		}
	}
	
	public final int STATUS_DOWNLOADING = 0;
	public final int STATUS_DOWNLOADED = 1;
	public final int STATUS_INSTALLED = 2;
	
	public int index = 0;
	
	UserGameSelectPopup popUtils;
	PopupWindow popWindow;
	/**
	 * The status values are checked in this order. 1 means the game has a download record. 2 means
	 * it is installed, and its package name is passed on. 3 means it is not in the downloaded list
	 * but has a blacklist package name. Otherwise the status stays 0. When a game is missing from
	 * the list and has no blacklist name, no popup opens.
	 */
	public void OnMenuPush(){
		int status = 0;
		String packageName = "";
		
		View view = mMetroView.getFocusedChild();
		if(view instanceof MetroItemView){
			view =  ((MetroItemView)view).getChildAt(0);
			if(view != null){
				view = ((BaseMetroItemView)view).getChildAt(0);
				if(view instanceof HomeBackImageView){
					HomeBackImageItem info = ((HomeBackImageView)view).getBackImageData();
					GameDbHelper.getInstance(getContext());
					InstalledGameEntry temp = GameDbHelper.getInstalled("id", String.valueOf(info.item.id));
					GameDbHelper.getInstance(getContext());
					if(GameDbHelper.hasDownload("id", String.valueOf(info.item.id))){
						status = 1;
					}else if(null != temp){
						status = 2;
						packageName = temp.packageName;
					}else if(GameApplication.indexOfGame(info.item.id) == -1){
						packageName = GameApplication.findBlackListName(info.item.id);
						if(packageName == null) return;
						status = 3;
					}
					openPopupWindowMenu(view, info, status, packageName);
				}
			}
		}
	}
	/**
	 * Looks up the focused game's position by its sort order and stores it in the public index
	 * field. It returns without a dialog when the game is not in downloadedGames. Otherwise it
	 * shows a delete-confirmation dialog wired to the two handlers below.
	 */
	public void EnterLongPress(){
		
		View view = mMetroView.getFocusedChild();
		
		if(view instanceof MetroItemView){
			view =  ((MetroItemView)view).getChildAt(0);
			if(view != null){
				view = ((BaseMetroItemView)view).getChildAt(0);
				if(view instanceof HomeBackImageView){
					HomeBackImageView v = ((HomeBackImageView)view);
					index = GameApplication.indexOfGame(v.getBackImageData().sortOrder);
					if (index < 0) {
						return;
					}
					GameRecord r = GameApplication.downloadedGames.get(index);
					String getTitle = r.gameName;
					String getIcon = r.posterSmall;
					
					SmallDialogImp sd = new SmallDialogImp(mContext);		
					sd.showContent(getIcon, getTitle, "确定是否要删除？", "yes");		
					sd.setCallback(VersionDialogconformListener);
					sd.setDismissListener(VersionDialogCancelListener);
					sd.show();		
				}
			}
		}
	}

	
	private OnConfirmListener VersionDialogconformListener = new DialogConfirmHandler(this);

	private OnCancelListener VersionDialogCancelListener = new DialogCancelHandler(this);
	Context mContext;
	public void openPopupWindowMenu(View info,HomeBackImageItem data,int status,String packageName){
		// Because && binds tighter than ||, a popup opens in two cases. The first is when a
		// context exists and an earlier popup exists but is hidden. The second is on the very
		// first call, when neither popUtils nor popWindow exists yet.
		if(null != mContext && null != popWindow && ! popWindow.isShowing() || null == popUtils && null == popWindow){
			popUtils = new UserGameSelectPopup();
			popWindow = popUtils.show(mContext,info,data, info,status,packageName);
		}
	}

	public void UpdateDownloadingItemView(){//游戏管理视图更新
		int count = mMetroView.getChildCount();
		
		if(count <= 0) return;
		
		// The first downloaded game with status 1 supplies the id. A value of 0 means no such
		// game, and nothing is refreshed.
		int gameId = 0;
		for (int m = 0; m < GameApplication.downloadedGames.size(); m++) {
			if (GameApplication.downloadedGames.get(m).status == 1) {
				gameId = GameApplication.downloadedGames.get(m).gameId;
				break;
			}
		}
		if(gameId == 0) return;
		for(int i = 0 ;i < count; i++){
			View v = mMetroView.getChildAt(i);
			if(null == v) continue;
			
			// The cast assumes every child of the metro view is a MetroItemView whose first child
			// is a BaseMetroItemView.
			v = ((MetroItemView)v).getChildAt(0);
			if(null == v) continue;
			
			v = ((BaseMetroItemView)v).getChildAt(0);
			
			if(null != v && v instanceof HomeBackImageView){
				HomeBackImageView temp = ((HomeBackImageView)v);
				if(temp.getBackImageData().item.sortOrder == gameId){
					temp.UpdateDownloadingImageView();
					temp.invalidate();
				}
			}
		}
	}

	public void UpdateInstallItemView(){
		int count = mMetroView.getChildCount();
		
		if(count <= 0) return;
		// Nothing needs refreshing when there is neither an installed entry nor a pending game id
		// (−1).
		if(GameApplication.currentInstalledEntry == null && GameApplication.pendingGameId == -1) return;
		
		for(int i = 0 ;i < count; i++){
			View v = mMetroView.getChildAt(i);
			if(null == v) continue;
			
			v = ((MetroItemView)v).getChildAt(0);
			if(null == v) continue;
			
			v = ((BaseMetroItemView)v).getChildAt(0);
			
			if(null != v && v instanceof HomeBackImageView){
				HomeBackImageView temp = ((HomeBackImageView)v);
				HomeBackImageItem item = temp.getBackImageData();
				// After a match, pendingGameId is reset to −1, so only the first tile with that id
				// is refreshed for it. The continue skips the installed-entry check for that same
				// tile.
				if(item.item.sortOrder == GameApplication.pendingGameId){
					temp.UpdateBackImageView();
					temp.invalidate();
					GameApplication.pendingGameId = -1;
					continue;
				}
				if(GameApplication.currentInstalledEntry != null 
					&& item.item.sortOrder == GameApplication.currentInstalledEntry.gameId){
					temp.UpdateBackImageView();
					temp.invalidate();
				}
			}
		}
	}
	
	public void UpdateUnInstallItemView(){
		int count = mMetroView.getChildCount();
		
		if(count <= 0) return;
		// −1 means no pending uninstall, so the walk is skipped.
		if(GameApplication.pendingGameId == -1) return;
		
		for(int i = 0 ;i < count; i++){
			View v = mMetroView.getChildAt(i);
			if(null == v) continue;
			
			v = ((MetroItemView)v).getChildAt(0);
			if(null == v) continue;
			
			v = ((BaseMetroItemView)v).getChildAt(0);
			
			if(null != v && v instanceof HomeBackImageView){
				HomeBackImageView temp = ((HomeBackImageView)v);
				HomeBackImageItem item = temp.getBackImageData();
				if(item.item.sortOrder == GameApplication.pendingGameId){
					temp.UpdateBackImageView();
					temp.invalidate();
					GameApplication.pendingGameId = -1;
					continue;
				}
			}
		}
	}
}
