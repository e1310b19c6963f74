/*
 * Shows a full-height popup menu beside a game tile with up to three buttons whose labels and
 * actions depend on a mode: download, install, run, or run with the 900000 id rule on the third
 * button. show() must run first. It stores the context, item, mode and package name in fields,
 * inflates and sizes the views, and makes this object the click and focus listener of each
 * configured button. onClick then dispatches on mode and button id. It reads and changes the
 * shared GameApplication.downloadedGames records and the GameDbHelper download rows, starts
 * services or activities, and then dismisses the popup. Download record status codes 1, 2, 4 and 9
 * decide both the first button's label and what it does.
 */
package com.raltaria.shitougameoptimize.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.ChannelDetailActivity;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.download.AppDataCopyService;
import com.raltaria.shitougameoptimize.download.AppDownloadService;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.home.HomeBackImageItem;

import java.io.File;

// ------------------------------------------------------
// 类名：UserGameSelectPopup
// 描述：popupmenu的创建、销毁、按键及相应
// ------------------------------------------------------
public final class UserGameSelectPopup implements
						OnClickListener, 
						OnFocusChangeListener {

	/**
	 * These drawables are shared by every popup instance. They are built once on the first show()
	 * from that call's context resources and reused by all later instances; onFocusChange swaps
	 * them as buttons gain or lose focus.
	 */
	static GradientDrawable selectedBackground = null;
	static GradientDrawable normalBackground   = null;

	/**
	 * These fields are filled by show() and read by onClick and the helper methods, so the helpers
	 * rely on show() having run; before that, context and gameItem are null.
	 */
	Context context = null;

	HomeBackImageItem gameItem = null;
	View itemView = null;
	
	View menuView = null;
	/**
	 * Created in show(). onClick calls dismiss on it after handling any click, whichever mode or
	 * button it was.
	 */
	PopupWindow popupWindow = null;
	/**
	 * Created and registered by registerPackageReceiver, only from the two run modes, just before
	 * an uninstall is requested; receiverRegistered becomes true at that point.
	 */
	UninstallReceiver packageRemovedReceiver = null;
	boolean receiverRegistered = false;

	// 'title' area view components
	// '标题'区域的视图控件
	TextView titleView = null;

	/**
	 * litterTwoView and litterTwoAlias are looked up with the same view id, so they refer to the
	 * same TextView.
	 */
	TextView litterOneView = null;
	TextView litterTwoView = null;
	TextView litterTwoAlias = null;
	
	// 'transparent' areas
	// '透明'区域
	TextView leftTransView = null;
	TextView rightTransView = null;

	// 'button' area view components
	// '按钮'区域的视图控件
	Button firstButton = null;
	Button secondButton = null;
	Button thirdButton = null;
	
	//mode:决定按钮显示方式或显示个数
	private int mode = -1;
	/**
	 * Instance fields initialised with constant expressions are constant variables in Java, which
	 * is what lets them serve as case labels in the switches on mode below.
	 */
	public final int MODE_DOWNLOAD = 0;
	public final int MODE_INSTALL = 1;
	public final int MODE_RUN = 2;
	public final int MODE_RUN_WITH_ABOUT = 3;
	
	/**
	 * The package launched or uninstalled by the run-mode buttons, passed in by show().
	 */
	private String packageName = "";

	/**
	 * Reused by setupButton for each button it configures, so afterwards it holds the params of
	 * the last configured button.
	 */
	LayoutParams menuParams = null;
	
	// show
	public final PopupWindow show(Context contextGiven, final View anchorView, HomeBackImageItem contentGiven, View itemView, int showMode, String packName) {
		
		// retrieve the objects references
		context = contextGiven;
		// mode decides both the labels set in show() and the branch taken in onClick. A value
		// other than the four MODE constants leaves all three buttons without text from
		// setupButton and without a click listener.
		mode = showMode;
		gameItem = contentGiven;
		this.itemView = itemView;
		packageName = packName;
		
		// Only the first show() in the process builds these, so later calls reuse colours resolved
		// from that first context.
		if (selectedBackground == null) {
			selectedBackground = new GradientDrawable();
			selectedBackground.setShape(GradientDrawable.RECTANGLE);
			selectedBackground.setStroke(2, Color.WHITE);
			int selectedColor = context.getResources().getColor(R.color.select_popupwindow_textback_select);
			selectedBackground.setColor(selectedColor);
		}
		if (normalBackground == null) {
			normalBackground = new GradientDrawable();
			int normalColor = context.getResources().getColor(R.color.select_popupwindow_textback_normal);
			normalBackground.setColor(normalColor);
		}

		// With a null root the attachToRoot flag has no effect, and the returned view is the
		// layout's own root, which becomes the popup content.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.usergame_select_popupwindowmenu, null, true);

		// register an on-key listener
		// 实例化对按键的响应
		anchorView.setOnKeyListener(new PopupKeyListener(this));
		
		// create a popup window
		int anchorWidth = anchorView.getWidth();

		// getLocationOnScreen overwrites the same array, so only screen coordinates are used
		// below; location[0] is the anchor's left edge in pixels.
		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		
		anchorView.getLocationOnScreen(location);
		
		// Example: a first-row size of 100 px makes the popup 300 px wide. setupButton also uses
		// this size as each button's height.
		int popupWidth = SizeUtils.getFirstRowSize() * 3; // 3 buttons 
		
		// The popup is as tall as GameApplication.heightPixels and focusable (last argument true),
		// so it takes key input while it is shown.
		popupWindow = new PopupWindow(menuView, popupWidth, (int)GameApplication.heightPixels, true);
		//需要设置一个后台，点击其他区域可以隐藏Popup
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// setup the 'on-dismiss' listener
		popupWindow.setOnDismissListener(new PopupDismissListener(this));

		// setup sub views
		titleView = (TextView)menuView.findViewById(R.id.usergame_select_tv_first);
		LayoutParams layoutParams = titleView.getLayoutParams();
		// Example: a screenHeight of 1080 gives a title height of (int)(1080 / 5.1) = 211 px, and
		// the padding below gives about 19 px on the left and 63 px at the bottom.
		layoutParams.height = (int)(GameApplication.screenHeight / 5.1);
		titleView.setLayoutParams(layoutParams);
		// Example: a scaledHeight of 1080 gives a text size of 1080 / 43 ≈ 25.1.
		titleView.setTextSize(GameApplication.scaledHeight / 43.0F);
		titleView.setPadding( (int)(GameApplication.screenHeight / 54.85),0,0,(int) (GameApplication.screenHeight / 17.14));
		titleView.setText(contentGiven.item.title);

		leftTransView = (TextView)menuView.findViewById(R.id.usergame_select_bt_trans_left);
		rightTransView = (TextView)menuView.findViewById(R.id.usergame_select_bt_trans_right);
		LayoutParams layoutTransLeft = leftTransView.getLayoutParams();
		// Multiplying before dividing keeps integer precision. A unit of 540 gives 5400 / 1080 = 5
		// px, whereas 540 / 1080 * 10 would give 0.
		layoutTransLeft.width = (10 * SizeUtils.getUnitFour()/1080);
		leftTransView.setLayoutParams(layoutTransLeft);
		LayoutParams layoutTransRight = rightTransView.getLayoutParams();
		layoutTransRight.width = (10 * SizeUtils.getUnitFour()/1080);
		rightTransView.setLayoutParams(layoutTransRight);
		
		litterOneView = (TextView)menuView.findViewById(R.id.usergame_select_tv_litter_one);
		LayoutParams newLayoutParams = litterOneView.getLayoutParams();
		newLayoutParams.height = GameApplication.iconSize; 
		litterOneView.setLayoutParams(newLayoutParams);

		litterTwoView = (TextView)menuView.findViewById(R.id.usergame_select_tv_litter_two);
		LayoutParams updateLayoutParams = litterTwoView.getLayoutParams();
		updateLayoutParams.height = GameApplication.iconSize; 
		litterTwoView.setLayoutParams(updateLayoutParams);

		litterTwoAlias = (TextView)menuView.findViewById(R.id.usergame_select_tv_litter_two);
		LayoutParams newItem = litterTwoAlias.getLayoutParams();
		newItem.height = GameApplication.iconSize;
		litterTwoAlias.setLayoutParams(newLayoutParams);
		
		// The ids are resolved inside the inflated menu view, not in the hosting activity.
		firstButton = (Button)menuView.findViewById(R.id.usergame_select_button_1);
		secondButton = (Button)menuView.findViewById(R.id.usergame_select_button_2);
		thirdButton = (Button)menuView.findViewById(R.id.usergame_select_button_3);
		
		
		switch(mode)
		{
		case MODE_DOWNLOAD:
			// canStartDownload is evaluated now, from the live download record. onClick evaluates
			// it again at click time, so if the record's status changes in between, the click
			// follows the new status rather than the label shown.
			if(canStartDownload())
			{
				setupButton(firstButton, R.string.select_popupwindow_pause);
			}
			else
			{
				setupButton(firstButton, R.string.select_popupwindow_continue);
			}
			setupButton(secondButton, R.string.select_popupwindow_cancel);
			setupButton(thirdButton, R.string.select_popupwindow_aboutgame);
			break;
		case MODE_INSTALL:
			setupButton(firstButton, R.string.select_popupwindow_install);
			setupButton(secondButton, R.string.select_popupwindow_delete);
			setupButton(thirdButton, R.string.select_popupwindow_aboutgame);
			break;
		case MODE_RUN:
			setupButton(firstButton, R.string.select_popupwindow_run);
			setupButton(secondButton, R.string.select_popupwindow_uninstall);
			setupButton(thirdButton, R.string.select_popupwindow_aboutgame);
			break;
		// When the item id is 900000 or higher, thirdButton is never passed to setupButton. It
		// keeps its layout text, gets no click or focus listener, and its height is not set from
		// the row size.
		case MODE_RUN_WITH_ABOUT:
			setupButton(firstButton, R.string.select_popupwindow_run);
			setupButton(secondButton, R.string.select_popupwindow_uninstall);
			// games with ids of 900000 and above get no 'about game' button
			if( contentGiven.item.id < 900000 )
			{
				setupButton(thirdButton, R.string.select_popupwindow_aboutgame);
			}
			break;
			
		}

		// Chooses which side of the anchor to use. If the space from the anchor's right edge to
		// screenHeight exceeds popupWidth, the popup opens to the right; otherwise it opens to the
		// left. Example: left edge 600, anchor width 200, screenHeight 1080 and popupWidth 300
		// leave 280, not more than 300, so the popup opens at x = 600 - 300 = 300.
		if(GameApplication.screenHeight - (location[0]+anchorWidth)  > popupWidth)
		{
			// y is 0 because the popup spans the full height.
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorWidth+location[0], 0);
		}
		else
		{
			popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0]-popupWidth , 0);
		}
		return popupWindow;
	}
	

	/**
	 * Gives the button the row height and text size, sets its label, and makes this object its
	 * click and focus listener. Button extends TextView, so every menu button fits the parameter
	 * type.
	 */
	private void setupButton(TextView menuText, int menuTextId) {
		menuParams = menuText.getLayoutParams();
		menuParams.height = SizeUtils.getFirstRowSize();
		menuText.setLayoutParams(menuParams);
		menuText.setText(menuTextId);
		menuText.setTextSize(GameApplication.scaledHeight / 40.0F);
		menuText.setOnClickListener(this);
		menuText.setOnFocusChangeListener(this);
	}

	// onClick
	@Override
	public final void onClick(View view) {
		// Dispatches first on mode and then on the clicked view's id. Every branch, including the
		// early breaks taken on errors in the install branch, ends at the dismiss call at the
		// bottom.
		switch(mode)
		{
		case MODE_DOWNLOAD:
			// canStartDownload is false only for a found record with status 2 or 4. This branch
			// therefore covers every other status and games missing from the list, and the else
			// branch covers statuses 2 and 4.
			if(canStartDownload())
			{
				switch (view.getId()) {
				case R.id.usergame_select_button_1:
					if (gameItem != null) {	
						int downloadIndex = GameApplication.indexOfGame(gameItem.item.id);
						if (downloadIndex != -1) {
							GameRecord record = GameApplication.downloadedGames.get(downloadIndex);
							// The list entry is changed in place: status 1 becomes 2 and status 9
							// becomes 4. Each change is followed by a broadcast with the download
							// service action, and other holders of GameApplication.downloadedGames
							// see the new value.
							if (record.status == 1) {

								// 此游戏正在下载
								GameApplication.downloadedGames.get(downloadIndex).status = 2;
								Intent intent = new Intent();
								intent.setAction("com.raltaria.shitougame.action.appdownloadservice");
								context.sendBroadcast(intent);								
							} else if(record.status == 9)
							{
								GameApplication.downloadedGames.get(downloadIndex).status = 4;
								Intent intent = new Intent();
								intent.setAction("com.raltaria.shitougame.action.appdownloadservice");
								context.sendBroadcast(intent);
							}
							// Posted whenever the record was found, even if its status matched
							// neither case, so the home download list refreshes.
							EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
						}
					}
					break;
					
				case R.id.usergame_select_button_2:
					cancelDownload();
					break;
				case R.id.usergame_select_button_3:
					openDetail();
					break;
				default:
					break;
				}
			}
			else
			{
				switch (view.getId()) {
				case R.id.usergame_select_button_1:
					if (gameItem != null) {	
						int downloadIndex = GameApplication.indexOfGame(gameItem.item.id);
						if (downloadIndex != -1) {
							GameRecord record = GameApplication.downloadedGames.get(downloadIndex);
							// Both status 2 and status 4 start AppDownloadService with the whole
							// record copied into extras. Only the status-2 case moves the record
							// to 3. Example: a record at status 2 becomes 3, and the service
							// receives its id, url, size and the other fields.
							if (record.status == 2) {
								Intent intent = new Intent(context, AppDownloadService.class);
								Bundle bundle = new Bundle();
								// 将此游戏重新下载
								bundle.putInt("id", GameApplication.downloadedGames.get(downloadIndex).gameId);
				        		bundle.putString("gname",GameApplication.downloadedGames.get(downloadIndex).gameName);
				        		bundle.putString("downloadurl", GameApplication.downloadedGames.get(downloadIndex).downloadUrl);
				        		bundle.putString("poster", GameApplication.downloadedGames.get(downloadIndex).poster);
				        		bundle.putDouble("grade", GameApplication.downloadedGames.get(downloadIndex).grade);
				        		bundle.putString("version", GameApplication.downloadedGames.get(downloadIndex).version);
				        		bundle.putLong("size", GameApplication.downloadedGames.get(downloadIndex).size);
				        		bundle.putString("author", GameApplication.downloadedGames.get(downloadIndex).author);
				        		bundle.putLong("downloadtimes", GameApplication.downloadedGames.get(downloadIndex).downloadTimes);
				        		bundle.putInt("gametype", GameApplication.downloadedGames.get(downloadIndex).gameType);
				        		bundle.putString("describe", GameApplication.downloadedGames.get(downloadIndex).description);
				        		bundle.putString("postersmall", GameApplication.downloadedGames.get(downloadIndex).posterSmall);
				        		// The "md5result" key carries the record's name field.
				        		bundle.putString("md5result", GameApplication.downloadedGames.get(downloadIndex).name);					
								intent.putExtras(bundle);
								// Set before startService, which only queues the start, so the
								// status is already 3 when the service begins.
								GameApplication.downloadedGames.get(downloadIndex).status = 3;
								context.startService(intent);		
								
							} else if(record.status == 4)
							{
								Intent intent = new Intent(context, AppDownloadService.class);
								Bundle bundle = new Bundle();							
								// 将此游戏继续下载
								bundle.putInt("id", GameApplication.downloadedGames.get(downloadIndex).gameId);
				        		bundle.putString("gname",GameApplication.downloadedGames.get(downloadIndex).gameName);
				        		bundle.putString("downloadurl", GameApplication.downloadedGames.get(downloadIndex).downloadUrl);
				        		bundle.putString("poster", GameApplication.downloadedGames.get(downloadIndex).poster);
				        		bundle.putDouble("grade", GameApplication.downloadedGames.get(downloadIndex).grade);
				        		bundle.putString("version", GameApplication.downloadedGames.get(downloadIndex).version);
				        		bundle.putLong("size", GameApplication.downloadedGames.get(downloadIndex).size);
				        		bundle.putString("author", GameApplication.downloadedGames.get(downloadIndex).author);
				        		bundle.putLong("downloadtimes", GameApplication.downloadedGames.get(downloadIndex).downloadTimes);
				        		bundle.putInt("gametype", GameApplication.downloadedGames.get(downloadIndex).gameType);
				        		bundle.putString("describe", GameApplication.downloadedGames.get(downloadIndex).description);
				        		bundle.putString("postersmall", GameApplication.downloadedGames.get(downloadIndex).posterSmall);
				        		bundle.putString("md5result", GameApplication.downloadedGames.get(downloadIndex).name);					
								intent.putExtras(bundle);						
								context.startService(intent);
							}
							EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
						}
					}
					break;
					
				case R.id.usergame_select_button_2:
					cancelDownload();
					break;
				case R.id.usergame_select_button_3:
					openDetail();
					break;
				default:
					break;
				}
			}
			break;
		case MODE_INSTALL:
			switch (view.getId()) 
			{
			case R.id.usergame_select_button_1:
				if (gameItem != null) {
					InstalledGameEntry tempObj;
					//获取对应于id的游戏信息
					int contentId = gameItem.sortOrder;
					// The game id and suffix are appended to this path with no separator, so the
					// path must already end with one.
					String saveInfoRootDir = CommonUtils.prepareStorage(context).getPath();
					GameDbHelper gameDbHelper = GameDbHelper.getInstance(context);
					// The download row is looked up by gameItem.sortOrder, the same value later
					// used to delete it, while file names are built from the row's gameId.
					GameDownloadEntry dbGameContent = gameDbHelper.getDownload("id", String.valueOf(contentId));
		    		// Every failure below follows one pattern: show the same error toast, then
		    		// delete the download row if it still exists. The popup is dismissed
		    		// afterwards as usual.
		    		if(dbGameContent == null)
		    		{
		    			//missing the game from database
		    			CommonUtils.showToast(context, context.getString(R.string.download_notice), 
		    					context.getString(R.string.detail_download_error_message));
		    			gameDbHelper = GameDbHelper.getInstance(context);
		    			if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
		    			{
		    				gameDbHelper = GameDbHelper.getInstance(context);
		    				gameDbHelper.deleteDownload(contentId);
		    			}
		    		}
		    		else
		    		{
		    			String checkingUrl = dbGameContent.downloadUrl;
		    			int postFixIndex = checkingUrl.length();
		    			// The last four characters of the url become the file suffix, such as
		    			// ".apk" or ".zip". A url shorter than four characters throws
		    			// StringIndexOutOfBoundsException here.
		    			String postFix = checkingUrl.substring(postFixIndex - 4, postFixIndex);
		    			// Example: root "R/", game id 123 and a url ending in ".zip" give
		    			// "R/123.zip".
		    			String checkingTarget = saveInfoRootDir + String.valueOf(dbGameContent.gameId) + postFix; //file to check compressed file
		    			File targetFile = new File(checkingTarget);
		    			if(!targetFile.exists())
		    			{
		    				//missing the game file in game directory
		    				CommonUtils.showToast(context, context.getString(R.string.download_notice), 
			    					context.getString(R.string.detail_download_error_message));
		    				gameDbHelper = GameDbHelper.getInstance(context);
			    			if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
			    			{
			    				gameDbHelper = GameDbHelper.getInstance(context);
			    				gameDbHelper.deleteDownload(contentId);
			    			}
		    			}
		    			else if(targetFile.length() != dbGameContent.size)
		    			{
		    				//length mismatch between database and file
		    				CommonUtils.showToast(context, context.getString(R.string.download_notice), 
			    					context.getString(R.string.detail_download_error_message));
		    				// The stored size must equal the file length exactly, so both a
		    				// shorter and a longer file count as broken and lose their row.
		    				gameDbHelper = GameDbHelper.getInstance(context);
			    			if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
			    			{
			    				gameDbHelper = GameDbHelper.getInstance(context);
			    				gameDbHelper.deleteDownload(contentId);
			    			}
		    			}
		    			else
		    			{
		    				// Copies descriptive fields from the download row. packageName is
		    				// filled in only after the package is parsed, and the object becomes
		    				// GameApplication.currentInstalledEntry only when one of the two
		    				// install paths finishes without a break.
		    				PackageManager pm = context.getPackageManager();
		    				tempObj = new InstalledGameEntry();
		    				tempObj.gameId = dbGameContent.gameId;
							tempObj.gameName = dbGameContent.gameName;
							tempObj.downloadUrl = dbGameContent.downloadUrl;
							tempObj.poster = dbGameContent.poster;
							tempObj.grade = dbGameContent.grade;
							tempObj.version = dbGameContent.version;
							tempObj.size = dbGameContent.size;
							tempObj.downloadTimes = dbGameContent.downloadTimes;
							tempObj.gameType = dbGameContent.gameType;
							tempObj.description = dbGameContent.description;
							tempObj.posterSmall = dbGameContent.posterSmall;
		    				
		    				//处理apk文件格式
		    				boolean isApk = dbGameContent.downloadUrl.substring(dbGameContent.downloadUrl.length() - 4, dbGameContent.downloadUrl.length()).toLowerCase().equals(".apk");
		    				// The suffix comparison ignores case, so ".APK" also takes the
		    				// direct-install path. Any other suffix is treated as an archive
		    				// already unpacked into a directory named after the game id.
		    				if(isApk)
		    				{
		    					// getPackageArchiveInfo returns null when the file cannot be
		    					// parsed as a package, and that case is handled like a missing
		    					// file.
		    					PackageInfo info = pm.getPackageArchiveInfo(saveInfoRootDir + String.valueOf(dbGameContent.gameId)+".apk",PackageManager.GET_ACTIVITIES);
		    					File mFile = new File(saveInfoRootDir + String.valueOf(dbGameContent.gameId)+".apk");
		    					if(info == null)
			    				{
			    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
			    		    				context.getString(R.string.detail_download_error_message));
			    					gameDbHelper = GameDbHelper.getInstance(context);
									if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
					    			{
					    				gameDbHelper = GameDbHelper.getInstance(context);
					    				gameDbHelper.deleteDownload(contentId);
					    			}
									// This break leaves the switch on the view id and skips the
									// assignment to currentInstalledEntry.
									break;
			    				}
		    					else
		    					{
		    						if(!mFile.exists())
				    				{
				    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
				    		    				context.getString(R.string.detail_download_error_message));
				    					gameDbHelper = GameDbHelper.getInstance(context);
										if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
						    			{
						    				gameDbHelper = GameDbHelper.getInstance(context);
						    				gameDbHelper.deleteDownload(contentId);
						    			}
										break;
				    				}
		    						tempObj.packageName = info.applicationInfo.packageName;
		    						Intent intent = new Intent(Intent.ACTION_VIEW);  
									// Hands the package to the system installer through a file
									// URI. startActivityForResult needs an Activity, so context
									// must be one here, or the cast throws ClassCastException.
									intent.setDataAndType(Uri.parse("file://" + mFile.toString()), "application/vnd.android.package-archive");
									Activity contentActivity = (Activity)context;
									contentActivity.startActivityForResult(intent, 0);	
		    					}
		    						
		    				}
		    				else 
		    				{
		    					// Example: root "R/" and game id 123 give the directory "R/123",
		    					// which must hold the unpacked contents.
		    					String searchDirectory = saveInfoRootDir + String.valueOf(dbGameContent.gameId);
		    					File decompressDirectory = new File(searchDirectory);
		    					// listFiles returns null when the directory does not exist or
		    					// cannot be read, which the next check turns into the error path.
		    					File[] resultDecompress = decompressDirectory.listFiles();
				    			File resultFile = null;
				    			File resultDir = null;
		    					
		    					if(resultDecompress == null)
		    					{
		    						//missing the decompressed directory
		    	    				CommonUtils.showToast(context, context.getString(R.string.download_notice), 
		    	    					context.getString(R.string.detail_download_error_message));
		    	    				gameDbHelper = GameDbHelper.getInstance(context);
		    		    			if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
		    		    			{
		    		    				gameDbHelper = GameDbHelper.getInstance(context);
		    		    				gameDbHelper.deleteDownload(contentId);
		    		    			}
		    						break;
		    					}
		    					
		    					// Only a directory with exactly two entries is understood.
		    					// Whichever entry is a file becomes the package and the other
		    					// becomes its data directory; the isFile check is needed because
		    					// listFiles gives no order. Any other count leaves resultFile
		    					// null.
		    					if(resultDecompress.length == 2)
		    					{
		    						if(resultDecompress[0].isFile())
		    						{
		    							resultFile = resultDecompress[0];
		    							resultDir = resultDecompress[1];
		    						}
		    						else
		    						{
		    							resultFile = resultDecompress[1];
		    							resultDir = resultDecompress[0];
		    						}
		    					}
		    					
		    					// an unexpected directory layout is handled like an unreadable package
		    					PackageInfo info = resultFile == null ? null : pm.getPackageArchiveInfo(resultFile.toString(),PackageManager.GET_ACTIVITIES);
		    					if(info == null)
			    				{
			    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
			    		    				context.getString(R.string.detail_download_error_message));
			    					gameDbHelper = GameDbHelper.getInstance(context);
									if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
					    			{
					    				gameDbHelper = GameDbHelper.getInstance(context);
					    				gameDbHelper.deleteDownload(contentId);
					    			}
									break;
			    				}
		    					else
		    					{
		    						// Reached only with a parsed package, so resultFile is not
		    						// null here.
		    						if(!resultFile.exists())
				    				{
				    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
				    		    				context.getString(R.string.detail_download_error_message));
				    					gameDbHelper = GameDbHelper.getInstance(context);
										if(gameDbHelper.hasDownload("id", String.valueOf(contentId)))
						    			{
						    				gameDbHelper = GameDbHelper.getInstance(context);
						    				gameDbHelper.deleteDownload(contentId);
						    			}
										break;
				    				}
		    						tempObj.packageName = info.applicationInfo.packageName;
		    						Intent intent = new Intent(Intent.ACTION_VIEW);  
									intent.setDataAndType(Uri.parse("file://" + resultFile.toString()), "application/vnd.android.package-archive");
									Activity contentActivity = (Activity)context;
									contentActivity.startActivityForResult(intent, 0);
									
									// copy the game's data directory
			    					Intent intentSave = new Intent(context, AppDataCopyService.class);
				    				// The data copy service starts right after the installer
				    				// activity, without waiting for that activity's result.
				    				Bundle bundleSave = new Bundle();
				    				bundleSave.putInt("id", dbGameContent.gameId);
				    				bundleSave.putString("gname", dbGameContent.gameName);
				    				bundleSave.putString("downloadurl", dbGameContent.downloadUrl);
				    				bundleSave.putString("poster", dbGameContent.poster);
				    				bundleSave.putDouble("grade", dbGameContent.grade);
				    				bundleSave.putString("version", dbGameContent.version);
				    				bundleSave.putLong("size", dbGameContent.size);
				    				bundleSave.putString("author", " ");
				    				bundleSave.putLong("downloadtimes", dbGameContent.downloadTimes);
				    				bundleSave.putInt("gametype", dbGameContent.gameType);
				    				bundleSave.putString("describe", dbGameContent.description);
				    				bundleSave.putString("postersmall", dbGameContent.posterSmall);
				    				// datapath is the data directory found in the unpacked folder,
				    				// and resultpath is the external storage root. The author
				    				// extra is a single space here rather than a value taken from
				    				// the row.
				    				bundleSave.putString("datapath", resultDir.toString());
				    				bundleSave.putString("resultpath", Environment.getExternalStorageDirectory().toString());
				    				intentSave.putExtras(bundleSave);
				    				context.startService(intentSave);
			    					
		    					}
		    				}
		    				// Reached only when the apk or archive path ran to its end without
		    				// hitting a break.
		    				GameApplication.currentInstalledEntry = tempObj;
		    			}
		    		}
				}
				break;
			case R.id.usergame_select_button_2:
				//列表长按点击软件第二个按钮时
				if (gameItem != null) {
	    			// Second install-mode button: the row is looked up by sortOrder but checked
	    			// and deleted by its gameId.
	    			String rootDir = CommonUtils.prepareStorage(context).getPath();
	    			GameDbHelper gameDbHelper = GameDbHelper.getInstance(context);
	    			GameDownloadEntry gdEntry = gameDbHelper.getDownload("id",String.valueOf(gameItem.sortOrder));
	    			if(gdEntry == null)
	    			{
	    				//missing item from database
	    				CommonUtils.showToast(context, context.getString(R.string.download_notice), 
	    	    				context.getString(R.string.detail_download_error_message));
	    			}
	    			else
	    			{
	    				String checkCompressUrl = gdEntry.downloadUrl;
	    				int postFixIndex = checkCompressUrl.length();
	    				// The same four-character suffix rule applies, so a url shorter than four
	    				// characters throws here too.
	    				String postFix = checkCompressUrl.substring(postFixIndex - 4, postFixIndex);
	    				String deleteTarget = rootDir + String.valueOf(gdEntry.gameId) + postFix;
	    				File file = new File(deleteTarget);
	    				// Both branches show the same toast and delete the row the same way;
	    				// whether the file exists only changes which branch runs.
	    				if(file.exists())
	    				{
	    					//find the downloaded compressed file
	    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
	        	    				gdEntry.gameName + context.getString(R.string.clear_download_file_message));
	    					gameDbHelper = GameDbHelper.getInstance(context);
	    	    			if(gameDbHelper.hasDownload("id",String.valueOf(gdEntry.gameId)))
	    	    			{
	    	    				gameDbHelper = GameDbHelper.getInstance(context);
	    	    				gameDbHelper.deleteDownload(gdEntry.gameId);
	    	    			}
	    				}
	    				else
	    				{
	    					//can not find file, use same information
	    					CommonUtils.showToast(context, context.getString(R.string.download_notice), 
	        	    				gdEntry.gameName + context.getString(R.string.clear_download_file_message));
	    					gameDbHelper = GameDbHelper.getInstance(context);
	    	    			if(gameDbHelper.hasDownload("id",String.valueOf(gdEntry.gameId)))
	    	    			{
	    	    				gameDbHelper = GameDbHelper.getInstance(context);
	    	    				gameDbHelper.deleteDownload(gdEntry.gameId);
	    	    			}
	    				}
	    				
	    				// 更新下载管理界面
	    				EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
	    			}
				}
				break;
				
			case R.id.usergame_select_button_3:
				openDetail();
				break;
			default:
				break;
			}
			break;
		case MODE_RUN:
			switch (view.getId()) {
			case R.id.usergame_select_button_1:
				launchGame();
				break;
				
			case R.id.usergame_select_button_2:
				// 注册卸载广播
				registerPackageReceiver(context);
				// The receiver was registered on the line above, before the uninstall prompt
				// starts, so a PACKAGE_REMOVED broadcast sent once the user confirms can reach it.
				// Each click registers a new receiver instance.
				uninstallGame();
				break;
			case R.id.usergame_select_button_3:
				openDetail();
				break;
			default:
				break;
			}
			break;
		case MODE_RUN_WITH_ABOUT:
			switch (view.getId()) {
			case R.id.usergame_select_button_1:
				launchGame();
				break;
				
			case R.id.usergame_select_button_2:
				// 注册卸载广播
				registerPackageReceiver(context);
				// Same order as in MODE_RUN: the receiver is registered first, then the uninstall
				// prompt starts.
				uninstallGame();
				break;
			case R.id.usergame_select_button_3:
				openDetail();
				break;
			default:
				break;
			}
			break;
		}
		// Runs for every mode and button, after any service or activity start above.
		popupWindow.dismiss();
	}


	// onFocusChange
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// The same two drawable instances are set on every configured button of every popup.
		if (hasFocus) {
			view.setBackgroundDrawable(selectedBackground);
		} else {
			view.setBackgroundDrawable(normalBackground);
		}
	}
	
	
	/**
	 * The FloatNotifier is constructed before the launch intent is checked, so it is created even
	 * when the method returns early because the package has no launch intent.
	 */
	private void launchGame() {
		if (gameItem != null) {			
			//从前台浮动服务开始，
			new FloatNotifier(context, TopFloatService.class,4,"石头游戏正在进行游戏加速",null,null,"",null);
			
			PackageManager packageManager = context.getPackageManager();
			// getLaunchIntentForPackage returns null when packageName has no launchable activity,
			// and the method then stops without starting anything.
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent == null) {
				return;
			}
					
			//==============统计游戏加速相关的数据===================//
			 AnalyticsUtils.sendEvent(context, "startgame",
					 "gid",String.valueOf(gameItem.item.id),
					 "gname",gameItem.item.title,
					 "start_from","4",
					 "start_app","com.raltaria.shitougame",
					 "start_app_name","石头游戏");
			// Builds a query string from the same fields as the analytics event, with "4" as the
			// leading argument. It is queued for background resend together with the default
			// parameters, all before the game activity starts.
			String resendStr = CommonUtils.buildQueryString("4",
					 "gid",String.valueOf(gameItem.item.id)
					,"gname",gameItem.item.title
					,"start_from","4"
					,"start_app","com.raltaria.shitougame"
					,"start_app_name","石头游戏");
			
			DacReporter.getInstance(context).resendInBackground(resendStr);
			DacReporter.getInstance(context).resendInBackground(CommonUtils.getDefaultQueryParams());
			
			context.startActivity(intent);
		}
	}
	
	private void uninstallGame() {
		if (gameItem != null) {				
			// Example: a package "a.b" yields the URI "package:a.b", which ACTION_DELETE turns
			// into the system uninstall prompt.
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// startActivity returns without waiting for the user, so pendingGameId is set while
			// the prompt is still open.
			context.startActivity(uninstallIntent);
			
			//set pending information
			GameApplication.pendingGameId = gameItem.sortOrder;
			
		}
	}

	/**
	 * The filter needs the "package" data scheme because PACKAGE_REMOVED broadcasts carry a
	 * package: URI, and a filter with no scheme does not match an intent that has data.
	 */
	private void registerPackageReceiver(Context contextGiven) {
		packageRemovedReceiver = new UninstallReceiver(this);
		IntentFilter packageRemovedFilter = new IntentFilter();
		packageRemovedFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageRemovedFilter.addDataScheme("package");
		contextGiven.registerReceiver(packageRemovedReceiver, packageRemovedFilter);
		// Records that packageRemovedReceiver is now registered on contextGiven.
		receiverRegistered = true;
	}

	private void openDetail() {
		if (gameItem != null) {
			Intent intent = new Intent(context, ChannelDetailActivity.class);
			// The detail screen receives sortOrder under DETAIL_ID_EXTRA, the same value used as
			// the download row id.
			intent.putExtra("DETAIL_ID_EXTRA", gameItem.sortOrder);
			context.startActivity(intent);
		}
	}
	
	/**
	 * A status-1 record is first set to 2 and announced by broadcast, then reported and removed
	 * from GameApplication.downloadedGames. The home list refresh is posted even when the game is
	 * not in the list.
	 */
	private void cancelDownload() {
		if (gameItem != null) {	
			int downloadIndex = GameApplication.indexOfGame(gameItem.item.id);
			if (downloadIndex != -1) {
				if (GameApplication.downloadedGames.get(downloadIndex).status == 1) {

					// 此游戏正在下载
					GameApplication.downloadedGames.get(downloadIndex).status = 2;
					Intent intent = new Intent();
					intent.setAction("com.raltaria.shitougame.action.appdownloadservice");
					context.sendBroadcast(intent);
				}
				
				MountInfo mountInfo = StorageLocator.locateStorage(context);
				// Maps the storage type to the reported location code: INNER_SDK and DATA give 1,
				// USB gives 3, and any other type gives 0. The initial 1 is always overwritten by
				// the switch.
				int displayStorageId = 1;
				switch(mountInfo.getType())
				{
				case INNER_SDK:
					displayStorageId = 1;
					break;
				case USB:
					displayStorageId = 3;
					break;
				case DATA:
					displayStorageId = 1;
					break;
				default:
					displayStorageId = 0;
					break;
				}
				
				// Reports down_state 2 with the record's size and GameApplication.retryCount in
				// the dspeed field. Both reports read the record by index, so they must run before
				// it is removed below.
				AnalyticsUtils.sendEvent(context, "download", 
						"gid", String.valueOf(gameItem.item.id), 
						"gname", gameItem.item.title, 
						"gsize", String.valueOf(GameApplication.downloadedGames.get(downloadIndex).size), 
						"dlocation", String.valueOf(displayStorageId) , 
						"down_state", "2", 
						"dspeed", String.valueOf(GameApplication.retryCount));
				String resendStr = CommonUtils.buildQueryString("2","gid", String.valueOf(gameItem.item.id), 
						"gname", gameItem.item.title, 
						"gsize", String.valueOf(GameApplication.downloadedGames.get(downloadIndex).size), 
						"dlocation", String.valueOf(displayStorageId), 
						"down_state", "2",
						"dspeed", String.valueOf(GameApplication.retryCount));
		    	DacReporter.getInstance(context).resendInBackground(resendStr);
				
				// Removing by index shifts later records down, so an index from indexOfGame must
				// not be reused after this line.
				GameApplication.downloadedGames.remove(downloadIndex);
				
			}
			// 更新下载管理界面
			EventBus.getInstance().post(new EventMessage("HOMEDOWNLOAD"));
		}
	}
	
	/**
	 * Returns false only for a found record with status 2 or 4; an id missing from the list gives
	 * true. It reads gameItem directly, so it relies on show() having set it.
	 */
	private boolean canStartDownload(){
		int downloadIndex = GameApplication.indexOfGame(gameItem.item.id);
		if (downloadIndex != -1) {
			GameRecord record = GameApplication.downloadedGames.get(downloadIndex);
			if (record.status == 2) {
				return false;
			} else if(record.status == 4)
			{
				return false;
			}
		}
		return true;
	}

}
