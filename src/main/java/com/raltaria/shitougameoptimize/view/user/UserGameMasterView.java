/*
 * Shows the user's games as a tab strip over a paged grid, with a storage bar that compares free
 * external space to total space. After inflation the pager and the tab view are wired to each
 * other, so a page change selects its tab and a tab choice moves the pager. createView lays out
 * the storage bar and builds two shared lists. The first holds installed games from the installed
 * table plus third-party entries appended to it. The second holds finished downloads and then
 * in-progress ones. The installed list feeds the pager, and resume, reload and
 * reloadDownloadFinished rebuild the lists later. pause and resume stop and start the tab view's
 * auto focus around this.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.AppItem;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.GameDownloadFactory;
import com.raltaria.common.data.db.game.GameInstalledFactory;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.user.TabData;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.utils.SizeUtils;
import com.raltaria.shitougameoptimize.view.UserGameTabView;
import com.raltaria.shitougameoptimize.view.ChangeListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserGameMasterView extends RelativeLayout implements
		ViewPager.OnPageChangeListener,ChangeListener {

	/**
	 * Index of the selected tab. It is changed by the shoulder keys, by onChange and by
	 * createView, and onKeyLeftRight reads it to decide whether to jump.
	 */
	private int mTabIndex;
	private UserGameTabView mTabView;
	private ArrayList sTabDatas;

	/**
	 * Both factories are created on the first load and reused on every later reload.
	 */
	private GameInstalledFactory mInstallfactory;
	private GameDownloadFactory mDownloadfactory;
	private UserViewPager userviewPager;
	private int mLastIndex = -1;
	// 第一展示数据install
	private ArrayList InstallgridViewdata = new ArrayList(64);
	// 第二展示数据下载
	private ArrayList ManagegridViewdata = new ArrayList(64);
	
	
	
	private Context mContext;
	MemorySpaceInfoUtils memorySpaceInfoUtils;
	TextView textUseful;
	TextView textSystem;
	TextView partUseful;
	TextView partUseless;
	TextView textFirst;
	
	public UserGameMasterView(Context context) {
		this(context, null);
	}

	public UserGameMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
	}

	private void clear() {
	}

	/**
	 * Sizes the storage bar in screen units: twice getUnitFour wide and a 36th of the screen
	 * height tall. The bar is then split into a used part and a free part by layout weight, so
	 * neither part needs a pixel width.
	 */
	private void initStatusUsefulAndSystemSpace() {
		LinearLayout spacePart = (LinearLayout) findViewById(R.id.tv_status_space_part);
		ViewGroup.LayoutParams spaceParams = spacePart.getLayoutParams();
		spaceParams.width = SizeUtils.getUnitFour() * 2;
		spaceParams.height = GameApplication.screenHeight / 36;
		spacePart.setLayoutParams(spaceParams);
		spacePart.setPadding(GameApplication.baseUnit, 0, GameApplication.baseUnit, 0);
		memorySpaceInfoUtils = new MemorySpaceInfoUtils(mContext);
		long systemSpace = MemorySpaceInfoUtils.getTotalExternalStorage();
		long usefulSpace = MemorySpaceInfoUtils.getFreeExternalStorage();
		// Locale.US keeps the decimal separator a dot, so Float.valueOf can parse the formatted
		// text back. The two-place rounding of the percentage happens through this string.
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		format.setMaximumFractionDigits(2);
		// 可用空间所占百分比，保留两位小数
		float usefulPercent = Float.valueOf(format.format((float) usefulSpace / systemSpace * 100.0F));
		textUseful = (TextView) findViewById(R.id.tv_status_space_usefulspase);
		textUseful.setPadding(0, 0, GameApplication.baseUnit, 0);
		textSystem = (TextView) findViewById(R.id.tv_status_space_systemspace);
		textSystem.setPadding(GameApplication.baseUnit, 0, 0, 0);
		String systemText = memorySpaceInfoUtils.formatSize(mContext, systemSpace);
		String usefulText = memorySpaceInfoUtils.formatSize(mContext, usefulSpace);
		textUseful.setTextSize(GameApplication.scaledHeight / 60.0F);
		textUseful.setText("可用空间:" + usefulText);
		textSystem.setTextSize(GameApplication.scaledHeight / 60.0F);
		textSystem.setText("系统空间:" + systemText);
		partUseless = (TextView) findViewById(R.id.tv_status_space_part_uselessspase);
		partUseful = (TextView) findViewById(R.id.tv_status_space_part_usefulspase);
		// The two weights add up to 100. With 8 GB free of 32 GB, usefulPercent is 8 / 32 * 100 =
		// 25, so the used part gets weight 75 and the free part gets weight 25, both at a 54th of
		// the screen height.
		partUseless.setLayoutParams(new LinearLayout.LayoutParams(0, GameApplication.screenHeight / 54, 100.0F - usefulPercent));
		partUseful.setLayoutParams(new LinearLayout.LayoutParams(0, GameApplication.screenHeight / 54, usefulPercent));
	}

	/**
	 * Builds five tabs: the first has the localized title and the other four hold a single space.
	 * The loop runs exactly once.
	 */
	private void initTabData() {
		sTabDatas = new ArrayList(1);
		for (int i = 0; i <= 0; i++) {
			sTabDatas.add(new TabData(mContext.getResources()
					.getString(R.string.usergame_game_uninstall)));
			sTabDatas.add(new TabData(" "));
			sTabDatas.add(new TabData(" "));
			sTabDatas.add(new TabData(" "));
			sTabDatas.add(new TabData(" "));
		}
	}

	/**
	 * Forwards the long press to the pager, which acts on its current page.
	 */
	public  void EnterLongPress(){
		userviewPager.triggerLongPress();
	}

	// 接口调用
	public void createView(int tabIndex) {
		// Must run after onFinishInflate, because both steps reach views found there. The index is
		// stored before loadDatas passes it to the tab view.
		mTabIndex = tabIndex;
		initStatusUsefulAndSystemSpace();
		loadDatas();
	}

	/**
	 * Stops the receiver before tearing down the pager's pages.
	 */
	public void destroy() {
		onStopReceiver();
		userviewPager.destroyPages();
	}
	public void initView(int index,String Clist){
		loadFirst();
	}
	public void isIvArrowsRightNeedShow(View mIvArrowsRight) {
		userviewPager.setArrowVisibility(mIvArrowsRight);
	}

	public boolean isNeedBtFocus() {
		return userviewPager.isFirstPageNeedFocus();
	}

	/**
	 * L1 and R1 step the tab left and right through tabSelected, and the center key goes to the
	 * pager's current page. These three keys return true even when the index does not move, as
	 * with L1 at tab 0. Any other key goes to RelativeLayout.onKeyUp, and its result is returned.
	 */
	public boolean keypush(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_L1:
			if (mTabIndex > 0) {
				mTabIndex--;
				mTabView.tabSelected(mTabIndex);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			if (mTabIndex <= mTabView.getChildCount()) {
				mTabIndex++;
				mTabView.tabSelected(mTabIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			userviewPager.sendKeyToCurrentPage(keyCode, event);
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	/**
	 * Order matters here. loadInstallDatas clears the installed list before filling it, so
	 * loadThirdInstallDatas must run after it or the third-party games would be lost. The old tabs
	 * are removed before the new ones are handed to the tab view.
	 */
	protected void loadDatas() {
		initTabData();
		mTabView.removeAllTabs();
		// tab由install和management控制
		loadInstallDatas();//加载安装游戏数据
		loadManageDatas();//加载下载和下载线程数据
		loadThirdInstallDatas();//加载平行进口安装游戏数据
		
		 userviewPager.setPagedItems(InstallgridViewdata);
		mTabView.createView(sTabDatas, mTabIndex);// 传递参数给tab组建
	}
	public void loadFirst(){
		
	}
	/**
	 * Copies each installed-table row into a new AppItem, storing the package name in name. When
	 * queryAll returns null, the previous list is left as it was.
	 */
	protected void loadInstallDatas() {
		if (mInstallfactory == null) {
			mInstallfactory = new GameInstalledFactory(mContext);
		}
		ArrayList mInstallarrayList = mInstallfactory.queryAll();
		if (mInstallarrayList != null) {
			if (InstallgridViewdata.size() > 0) {
				InstallgridViewdata.clear();
			}
			for (int j = 0; j < mInstallarrayList.size(); j++) {
				com.raltaria.common.data.db.game.AppItem hgameDetail = new com.raltaria.common.data.db.game.AppItem();
				hgameDetail.author = ((InstalledGameEntry) mInstallarrayList
						.get(j)).author;
				hgameDetail.downloadUrl = ((InstalledGameEntry) mInstallarrayList
						.get(j)).downloadUrl;
				hgameDetail.gameType = ((InstalledGameEntry) mInstallarrayList
						.get(j)).gameType;
				hgameDetail.gameName = ((InstalledGameEntry) mInstallarrayList
						.get(j)).gameName;
				hgameDetail.description = ((InstalledGameEntry) mInstallarrayList
						.get(j)).description;
				hgameDetail.gameId = ((InstalledGameEntry) mInstallarrayList
						.get(j)).gameId;

				hgameDetail.name = ((InstalledGameEntry) mInstallarrayList
						.get(j)).packageName;

				hgameDetail.posterSmall = ((InstalledGameEntry) mInstallarrayList
						.get(j)).posterSmall;

				hgameDetail.poster = ((InstalledGameEntry) mInstallarrayList
						.get(j)).poster;

				hgameDetail.size = ((InstalledGameEntry) mInstallarrayList
						.get(j)).size;

				InstallgridViewdata.add(hgameDetail);
			}
		}
		
	}
	// 加载游戏管理数据
	protected void loadManageDatas() {
		// Finished downloads from GameApplication.downloadedGames are added first, then
		// in-progress ones from the download table. When the table query returns null, nothing is
		// cleared or added, and that includes the finished games.
		if (mDownloadfactory == null) {
			mDownloadfactory = new GameDownloadFactory(mContext);
		}
		ArrayList mDownloadarrayList = mDownloadfactory.queryAll();
		if (mDownloadarrayList != null) {
			if (ManagegridViewdata.size() > 0) {
				ManagegridViewdata.clear();
			}
			// 加入游戏下载信息
			// 游戏下载完成信息
			for (int i = 0; i < GameApplication.downloadedGames.size(); i++) {
				com.raltaria.common.data.db.game.AppItem detailDown = new com.raltaria.common.data.db.game.AppItem();
				detailDown.author = ((GameRecord) GameApplication.downloadedGames
						.get(i)).author;

				detailDown.downloadUrl = ((GameRecord) GameApplication.downloadedGames
						.get(i)).downloadUrl;

				detailDown.gameType = ((GameRecord) GameApplication.downloadedGames
						.get(i)).gameType;

				detailDown.gameName = ((GameRecord) GameApplication.downloadedGames
						.get(i)).gameName;

				detailDown.description = ((GameRecord) GameApplication.downloadedGames
						.get(i)).description;

				detailDown.gameId = ((GameRecord) GameApplication.downloadedGames
						.get(i)).gameId;

				detailDown.posterSmall = ((GameRecord) GameApplication.downloadedGames
						.get(i)).posterSmall;

				detailDown.poster = ((GameRecord) GameApplication.downloadedGames
						.get(i)).poster;

				detailDown.size = ((GameRecord) GameApplication.downloadedGames
						.get(i)).size;

				detailDown.version = ((GameRecord) GameApplication.downloadedGames
						.get(i)).version;
				// For a finished game, the record's status goes into id and its rank goes into
				// sortOrder.
				detailDown.id = ((GameRecord) GameApplication.downloadedGames
						.get(i)).status;
				detailDown.sortOrder = ((GameRecord) GameApplication.downloadedGames
						.get(i)).rank;

				ManagegridViewdata.add(detailDown);
			}
			// 游戏下载中信息
			for (int j = 0; j < mDownloadarrayList.size(); j++) {
				com.raltaria.common.data.db.game.AppItem gameHeadDown = new com.raltaria.common.data.db.game.AppItem();
				gameHeadDown.author = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).author;
				gameHeadDown.downloadUrl = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).downloadUrl;
				gameHeadDown.gameType = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).gameType;
				gameHeadDown.gameName = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).gameName;
				gameHeadDown.description = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).description;
				gameHeadDown.gameId = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).gameId;
				gameHeadDown.posterSmall = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).posterSmall;

				gameHeadDown.poster = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).poster;
				gameHeadDown.size = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).size;
				gameHeadDown.version = ((GameDownloadEntry) mDownloadarrayList
						.get(j)).version;

				// An id of -1 marks in-progress downloads, while finished ones carry their status
				// in id.
				gameHeadDown.id = -1;
				ManagegridViewdata.add(gameHeadDown);

			}
		}
	}

	// 加载平行导入（黑名单）安装游戏数据(回来也要加载)
	protected void loadThirdInstallDatas() {
		// Only appends and never clears. Callers run loadInstallDatas first so that entries are
		// not doubled across reloads.
		List<ThirdGameCacheEntry> blackList = GameApplication.blackList;
		for (int k = 0; k < blackList.size(); k++) {
			ThirdGameCacheEntry blackGame = blackList.get(k);
			com.raltaria.common.data.db.game.AppItem blackGameDetail = new com.raltaria.common.data.db.game.AppItem();
			blackGameDetail.author = null;
			blackGameDetail.downloadUrl = null;
			blackGameDetail.gameType = 1;
			blackGameDetail.gameName = blackGame.getAppLabel();
			blackGameDetail.description = null;
			blackGameDetail.gameId = blackGame.getGid();
			blackGameDetail.name = blackGame.getPackageName();
			blackGameDetail.posterSmall = blackGame.getIconUri();
			blackGameDetail.poster = null;
			blackGameDetail.size = 0L;
			// Third-party entries have no url, poster, description or size. Their id is fixed at 1
			// and their gameType is taken from the cache entry.
			blackGameDetail.id = 1;
			blackGameDetail.gameType = blackGame.getGameType();
			blackGameDetail.icon=blackGame.getIcon();
			InstallgridViewdata.add(blackGameDetail);
		}
	}

	public void makeFirstOnFocus() {
		userviewPager.requestFirstFocus();
	}

	public void makeNoOneChecked() {
		userviewPager.clearOverlays();

	}

	// 选中某一个游戏管理的tab
	@Override
	public void onChange(int tabIndex) {
		// Acts only when the pager shows a different page, so choosing the tab that is already
		// shown leaves both the pager and mTabIndex unchanged.
		if (userviewPager.getCurrentItem() != tabIndex) {
			userviewPager.setCurrentItem(tabIndex);
			mTabIndex = tabIndex;
		}
	}

	/**
	 * Finds the pager and tab view and registers this view as listener on both. Every method that
	 * touches them depends on inflation having run first.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		userviewPager = (UserViewPager) findViewById(R.id.user_viewpage);
		mTabView = (UserGameTabView) findViewById(R.id.usergame_tablayout);
		mTabView.setSelectChanngeListener(this);
		userviewPager.setOnPageChangeListener(this);// 注册page变化事件
	}

	//判断按下左右键的事件
	public boolean onKeyLeftRight(int keyCode, KeyEvent event) {
		// On tab 1 with no installed games, left jumps to tab 0. On tab 0 with no download
		// entries, right jumps to tab 1. Both cases return true whatever the other list holds, and
		// all other keys and states fall through to RelativeLayout.onKeyDown.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (mTabIndex == 1) {
				if (InstallgridViewdata.size() == 0) {
					if (ManagegridViewdata.size() != 0) {
						mTabView.tabSelected(0);
					}
					if (ManagegridViewdata.size() == 0) {
						mTabView.tabSelected(0);
					}
					return true;
				}
			} 
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (mTabIndex == 0) {
				if (ManagegridViewdata.size() == 0) {
					if (InstallgridViewdata.size() != 0) {
						mTabView.tabSelected(1);
					}
					if (InstallgridViewdata.size() == 0) {
						mTabView.tabSelected(1);
					}
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab strip in step with any page change of the pager.
		mTabView.tabSelected(position);
	}

	//安装应用广播
		public void onStartReceiver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addDataScheme("package");
		}

		public void onStopReceiver() {

		}

		
	public void onstart() {
		onStartReceiver();
	}

	/**
	 * Stops the tab view's auto focus; resume starts it again after reloading.
	 */
	public void pause() {
		mTabView.autoFocusStop();
	}

	/**
	 * Rebuilds only the installed list and leaves the download list as it is. The null check skips
	 * the work before inflation. Old pages are destroyed before the list is handed back to the
	 * pager.
	 */
	public void reload() {
		if (userviewPager != null) {
			loadInstallDatas();//加载已安装数据
			loadThirdInstallDatas();//加载平行进口安装数据
			
			userviewPager.getAdapter();
			InstallgridViewdata.size();
			InstallgridViewdata.size();
			userviewPager.destroyPages();
			userviewPager.setPagedItems(InstallgridViewdata);
		}
		
	}

	public void reloadDatas() {
	}

	public void reloadDownload() {
		userviewPager.refreshDownloadView();
	}

	/**
	 * Rebuilds the download list and pushes it to the pager's first page.
	 */
	public void reloadDownloadFinished() {
		if (userviewPager != null) {
			// 更新游戏管理中的数据
			loadManageDatas();
			// 数据通知更新
			userviewPager.refreshFirstPage(ManagegridViewdata);

		}
		
	}
	/**
	 * Games whose package name appears in the completed tasks are removed, third-party entries
	 * from the list and recorded ones from the installed table, before reloading; then the
	 * completed tasks are emptied so they are not matched again.
	 */
	public void resume() {
		List<String> completedTasks = GameApplication.completedTasks;
		List<ThirdGameCacheEntry> blackList = GameApplication.blackList;
		List<ThirdGameCacheEntry> tempList = new ArrayList<>();
		for(int i = 0; i < completedTasks.size(); i++) {
			// The installed-table row for each completed package name is looked up and, if found,
			// deleted by its gameId.
			GameDbHelper dbHelper = GameDbHelper.getInstance(mContext);
			InstalledGameEntry gone = dbHelper.getInstalled("packagename", completedTasks.get(i));
			if (gone != null) {
				dbHelper.deleteInstalled(gone.gameId);
			}
			for(int j = 0; j< blackList.size(); j++) {
				ThirdGameCacheEntry blackGame = blackList.get(j);	
				if(completedTasks.get(i).equals(blackGame.getPackageName())) {
					tempList.add(blackGame);
				}
			}		
		}
		// Matching third-party entries are gathered in tempList and removed in one pass after the
		// loops, so blackList is not changed while it is being walked.
		GameApplication.blackList.removeAll(tempList);
		tempList.removeAll(tempList);
		// Calling removeAll on itself empties completedTasks in place, so every holder of the
		// shared list sees it emptied.
		GameApplication.completedTasks.removeAll(GameApplication.completedTasks);		
		this.reload();
		// Restarts the auto focus that pause stopped, after the lists are rebuilt.
		mTabView.autoFocusStart();
	
	}

	public void setVpOnPageChange(View userrightimg, View userleftimg) {
		userviewPager.setPageArrows(userrightimg, userleftimg);
	}

}
