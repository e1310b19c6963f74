/*
 * Drives a game detail page's main button, whose label text doubles as its state. bindData reads
 * the label and takes one of three actions: it starts a download through AppDownloadService; it
 * installs a finished download, which is either a single APK or a directory holding an APK plus
 * data and, in the second case, also starts AppDataCopyService; or it launches the installed game.
 * Three broadcast receivers, added by registerReceivers and removed by unregisterReceivers,
 * rewrite the label on progress, package-added and data-copy events. They share downloadComplete,
 * isApkFile and controlView with this class.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.download.AppDataCopyService;
import com.raltaria.shitougameoptimize.download.AppDownloadService;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.mountsmanager.MountInfo;
import com.raltaria.shitougameoptimize.mountsmanager.StorageUtils;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.detail.DetailMainControlView;

import java.io.File;

public final class DetailMainController extends DetailBaseItem {
	/**
	 * Set by PackageAddedReceiver once an install of this game is seen; DataCopyReceiver only
	 * shows the open label when this is already true.
	 */
	boolean downloadComplete = false;
	/**
	 * Set true by checkApkFile or DataCopyReceiver and never reset here; PackageAddedReceiver uses
	 * it to choose between the open label and the data-prepare label.
	 */
	boolean isApkFile = false;
	/**
	 * One reused entry, filled during install and published as
	 * GameApplication.currentInstalledEntry so PackageAddedReceiver can match it to this game.
	 */
	InstalledGameEntry installedGame = new InstalledGameEntry();
	BroadcastReceiver downloadReceiver = new DownloadProgressReceiver(this);
	BroadcastReceiver packageAddedReceiver = new PackageAddedReceiver(this);
	BroadcastReceiver dataCopyReceiver = new DataCopyReceiver(this);
	/**
	 * Blocks re-entry into bindData while one action is being processed; cleared at the end of
	 * that method.
	 */
	private boolean busy = false;
	private boolean marqueeable;
	/**
	 * Field initializers run after the superclass constructor returns, so this reads whatever
	 * context that constructor stored.
	 */
	String downloadDir = CommonUtils.prepareStorage(context).getPath();

	public DetailMainController(Context context,
			DetailControlConfig config) {
		super(context, config);
	}

	/**
	 * Checks free space and reports a failed download if it is too small; otherwise sets the label
	 * and hands the game's metadata to AppDownloadService.
	 */
	private void startDownload() {
		MountInfo mountInfo = CommonUtils.prepareStorage(context);
		downloadDir = mountInfo.getPath();
		// Location code reported as dlocation: INNER_SDK and DATA both map to 1, USB to 3, any
		// other mount type to 0.
		int location = 0;

		switch (mountInfo.getType()) {
		case INNER_SDK:
			location = 1;
			break;
		case USB:
			location = 3;
			break;
		case DATA:
			location = 1;
			break;
		default:
			location = 0;
			break;
		}

		long availableSpace = StorageUtils.getAvailableSpace(downloadDir);
		long gameSize = detailInfo.category.getSize();
		// checkApkFile also sets isApkFile here. An APK needs only its own size free; other
		// downloads need three times the size, e.g. 209715200 bytes needs 629145600, shown as
		// 629145600/1024/1024 = 600M.
		if (checkApkFile()) {
			if (gameSize > availableSpace) {
				CommonUtils.showToast(context,
						context.getString(R.string.download_notice),
						context.getString(R.string.space_not_enough)
								+ String.valueOf(gameSize / 1024 / 1024) + "M空间");
				// The shortfall is reported with down_state 4 and dspeed 0, both to DacReporter
				// and to analytics, before returning without starting the download.
				String queryString = CommonUtils.buildQueryString("2", "gid",
						String.valueOf(detailInfo.category.getId()),
						"gname", detailInfo.category.getGname(), "gsize",
						String.valueOf(detailInfo.category.getSize()),
						"dlocation", String.valueOf(location), "down_state",
						"4", "dspeed", "0");
				DacReporter.getInstance(context).resendInBackground(
						queryString);
				AnalyticsUtils.sendEvent(context, "download", "gid",
						String.valueOf(detailInfo.category.getId()),
						"gname", detailInfo.category.getGname(), "gsize",
						String.valueOf(detailInfo.category.getSize()),
						"dlocation", String.valueOf(location), "down_state",
						"4", "dspeed", "0");
				return;
			}
		} else {
			if ((gameSize * 3) > availableSpace) {
				CommonUtils.showToast(
						context,
						context.getString(R.string.download_notice),
						context.getString(R.string.space_not_enough)
								+ String.valueOf(gameSize * 3 / 1024 / 1024)
								+ "M空间");
				String queryString = CommonUtils.buildQueryString("2", "gid",
						String.valueOf(detailInfo.category.getId()),
						"gname", detailInfo.category.getGname(), "gsize",
						String.valueOf(detailInfo.category.getSize()),
						"dlocation", String.valueOf(location), "down_state",
						"4", "dspeed", "0");
				DacReporter.getInstance(context).resendInBackground(
						queryString);
				AnalyticsUtils.sendEvent(context, "download", "gid",
						String.valueOf(detailInfo.category.getId()),
						"gname", detailInfo.category.getGname(), "gsize",
						String.valueOf(detailInfo.category.getSize()),
						"dlocation", String.valueOf(location), "down_state",
						"4", "dspeed", "0");
				return;
			}
		}

		// If any record in downloadedGames has status 1, the label shows the waiting text;
		// otherwise it shows the downloading text. The service is started either way.
		int i = 0;
		for (; i < GameApplication.downloadedGames.size(); i++) {
			if (((GameRecord) GameApplication.downloadedGames.get(i)).status == 1)
				break;
		}

		if (i < GameApplication.downloadedGames.size()) {
			controlView.setText(context.getResources().getString(
					R.string.detail_main_waiting));
		} else {
			controlView.setText(context.getResources().getString(
					R.string.detail_main_downloading));
		}
		// Bundle keys are the ones AppDownloadService reads; md5result is sent here but not to the
		// data-copy service.
		Intent localIntent = new Intent(context, AppDownloadService.class);
		Bundle localBundle = new Bundle();
		localBundle.putInt("id", detailInfo.category.getId());
		localBundle.putString("gname", detailInfo.category.getGname());
		localBundle.putString("downloadurl",
				detailInfo.category.getDownloadUrl());
		localBundle.putString("poster", detailInfo.category.getPoster());
		localBundle.putDouble("grade", detailInfo.category.getGrade());
		localBundle.putString("version", detailInfo.category.getVersionName());
		localBundle.putLong("size", detailInfo.category.getSize());
		localBundle.putString("author", detailInfo.category.getAuthor());
		localBundle.putLong("downloadtimes",
				detailInfo.category.getDownloadTimes());
		localBundle.putInt("gametype", detailInfo.category.getGameType());
		localBundle.putString("describe", detailInfo.category.getDescribe());
		localBundle.putString("postersmall",
				detailInfo.category.getSmallPoster());
		localBundle.putString("md5result", detailInfo.category.getMd5());
		localIntent.putExtras(localBundle);
		context.startService(localIntent);
	}

	/**
	 * The download counts as an APK when the URL's last four characters equal ".apk", ignoring
	 * case, e.g. "x/game.APK". The flag is only ever set, not cleared, and a URL shorter than four
	 * characters makes substring throw.
	 */
	private boolean checkApkFile() {
		boolean result = false;
		int endIndex = detailInfo.category.getDownloadUrl().length();
		String fileSuffix = detailInfo.category.getDownloadUrl().substring(
				endIndex - 4, endIndex);
		if (fileSuffix.toLowerCase().equals(".apk")) {
			isApkFile = true;
			result = true;
		}
		return result;
	}

	/**
	 * Prefers the installed-game record for this id. Only when none exists does it fall back to
	 * the blacklist cache entry. In both cases it launches the package's launcher intent and
	 * reports the start.
	 */
	private void openGame() {
		InstalledGameEntry gameEntry;
		// Its return value is unused; the call simply comes before the static getInstalled lookup.
		GameDbHelper.getInstance(context);
		gameEntry = GameDbHelper.getInstalled("id", String
				.valueOf(detailInfo.category.getId()));
		if (gameEntry != null) {
			PackageManager pManager = context.getPackageManager();
			Intent intent = pManager.getLaunchIntentForPackage(gameEntry
					.packageName);
			// getLaunchIntentForPackage returns null when the package has no launchable activity
			// or is not installed; nothing is started or reported then.
			if (intent != null) {
				context.startActivity(intent);
				AnalyticsUtils.sendEvent(context, "startgame", "gid",
						String.valueOf(gameEntry.gameId), "gname",
						gameEntry.gameName, "start_from", "3",
						"start_app", "com.raltaria.shitougame",
						"start_app_name", "石头游戏");
				String queryString = CommonUtils.buildQueryString("4", "gid",
						String.valueOf(gameEntry.gameId), "gname",
						gameEntry.gameName, "start_from", "3",
						"start_app", "com.raltaria.shitougame",
						"start_app_name", "石头游戏");
				DacReporter.getInstance(context).resendInBackground(
						queryString);

				// Built only for its constructor's effect; the instance is not kept.
				new FloatNotifier(context, TopFloatService.class, 4,
						"石头游戏正在进行游戏加速", null, null, "", null);
				DacReporter.getInstance(context).resendInBackground(
						CommonUtils.getDefaultQueryParams());
			}
		} else {
			// In this branch the reports use detailInfo's id and name, because the cache entry
			// supplies only the package name.
			ThirdGameCacheEntry cacheEntry = GameApplication
					.findBlackListItem(detailInfo.category.getId());
			if (cacheEntry != null) {
				PackageManager pManager = context.getPackageManager();
				Intent intent = pManager.getLaunchIntentForPackage(cacheEntry
						.getPackageName());
				if (intent != null) {
					context.startActivity(intent);
					AnalyticsUtils.sendEvent(context, "startgame", "gid", String
							.valueOf(detailInfo.category.getId()),
							"gname", detailInfo.category.getGname(),
							"start_from", "3", "start_app",
							"com.raltaria.shitougame", "start_app_name", "石头游戏");
					String queryString = CommonUtils
							.buildQueryString(
									"4",
									"gid",
									String.valueOf(detailInfo.category
											.getId()), "gname",
									detailInfo.category.getGname(),
									"start_from", "3", "start_app",
									"com.raltaria.shitougame", "start_app_name",
									"石头游戏");
					DacReporter.getInstance(context).resendInBackground(
							queryString);

					new FloatNotifier(context, TopFloatService.class, 4,
							"石头游戏正在进行游戏加速", null, null, "", null);
					DacReporter.getInstance(context).resendInBackground(
							CommonUtils.getDefaultQueryParams());
				}
			}
		}
	}

	/**
	 * Keeps the superclass view as controlView; the label-driven logic throughout this class and
	 * its receivers goes through it.
	 */
	@Override
	public final View createView(Context context) {
		controlView = (DetailMainControlView) super.createView(context);
		return controlView;
	}

	/**
	 * Dispatches on the current label text. The download, continue and redownload labels all start
	 * a download; install installs the finished file; open launches the game; any other label does
	 * nothing.
	 */
	@Override
	protected final void bindData(Context context,
			DetailControlConfig config) {
		if (!busy) {
			busy = true;
			if (controlView.getText().equals(
					context.getResources().getString(
							R.string.detail_main_download))) {
				startDownload();
			} else if (controlView.getText().equals(
					context.getResources().getString(
							R.string.detail_main_continue))) {
				startDownload();
			} else if (controlView.getText().equals(
					context.getResources().getString(
							R.string.detail_main_redownload))) {
				startDownload();
			} else if (controlView.getText().equals(
					context.getResources().getString(
							R.string.detail_main_install))) {
				// The file path is downloadDir followed directly by the id and the URL's last four
				// characters, e.g. directory D, id 42 and a URL ending ".zip" gives D42.zip.
				downloadDir = CommonUtils.prepareStorage(this.context)
						.getPath();
				int endIndex = detailInfo.category.getDownloadUrl().length();
				String suffix = detailInfo.category.getDownloadUrl()
						.substring(endIndex - 4, endIndex);
				String filePath = downloadDir
						+ String.valueOf(detailInfo.category.getId())
						+ suffix;
				File checkFile = new File(filePath);
				// A missing file means the download is unusable: warn, drop any stored download
				// record, and offer redownload. Each failure branch below repeats this recovery.
				if (!checkFile.exists()) {
					CommonUtils.showToast(this.context,
							this.context.getString(R.string.download_notice),
							this.context
									.getString(R.string.detail_download_error_message));
					GameDbHelper.getInstance(this.context);
					if (GameDbHelper.hasDownload("id", String
							.valueOf(detailInfo.category.getId()))) {
						GameDbHelper.getInstance(this.context)
								.deleteDownload(
										detailInfo.category.getId());
					}
					controlView.setText(this.context.getResources().getString(
							R.string.detail_main_redownload));
				} else {
					// The file size in bytes must equal the catalog size exactly; any difference
					// is treated as a broken download.
					if (checkFile.length() != detailInfo.category.getSize()) {
						CommonUtils
								.showToast(
										this.context,
										this.context
												.getString(R.string.download_notice),
										this.context
												.getString(R.string.detail_download_error_message));
						GameDbHelper.getInstance(this.context);
						if (GameDbHelper.hasDownload("id", String
								.valueOf(detailInfo.category.getId()))) {
							GameDbHelper.getInstance(this.context)
									.deleteDownload(
											detailInfo.category.getId());
						}
						controlView
								.setText(this.context
										.getResources()
										.getString(
												R.string.detail_main_redownload));
					} else {
						PackageManager pManager = this.context
								.getPackageManager();
						// Metadata is filled in before validation; packageName is added only once
						// the archive has been parsed.
						installedGame.gameId = detailInfo.category.getId();
						installedGame.gameName = detailInfo.category
								.getGname();
						installedGame.downloadUrl = detailInfo.category
								.getDownloadUrl();
						installedGame.poster = detailInfo.category.getPoster();
						installedGame.grade = detailInfo.category.getGrade();
						installedGame.version = detailInfo.category
								.getVersionName();
						installedGame.size = detailInfo.category.getSize();
						installedGame.author = detailInfo.category.getAuthor();
						installedGame.downloadTimes = detailInfo.category
								.getDownloadTimes();
						installedGame.gameType = detailInfo.category
								.getGameType();
						installedGame.description = detailInfo.category
								.getDescribe();
						installedGame.posterSmall = detailInfo.category
								.getSmallPoster();
						if (checkApkFile()) {
							isApkFile = true;
							// Flag 1 is PackageManager.GET_ACTIVITIES. A null result means the
							// file could not be parsed as a package.
							PackageInfo packageInfo = pManager
									.getPackageArchiveInfo(downloadDir
											+ String.valueOf(detailInfo.category
													.getId()) + ".apk", 1);
							if (packageInfo == null) {
								CommonUtils
										.showToast(
												this.context,
												this.context
														.getString(R.string.download_notice),
												this.context
														.getString(R.string.detail_install_error_message));
								GameDbHelper.getInstance(this.context);
								if (GameDbHelper.hasDownload(
										"id",
										String.valueOf(detailInfo.category
												.getId()))) {
									GameDbHelper.getInstance(this.context)
											.deleteDownload(
													detailInfo.category
															.getId());
								}
								controlView
										.setText(this.context
												.getResources()
												.getString(
														R.string.detail_main_redownload));
							} else {
								// The path is rebuilt with a literal ".apk", which matches the
								// earlier suffix because checkApkFile passed.
								File localFile = new File(downloadDir
										+ String.valueOf(detailInfo.category
												.getId()) + ".apk");
								if (!localFile.exists()) {
									CommonUtils
											.showToast(
													this.context,
													this.context
															.getString(R.string.download_notice),
													this.context
															.getString(R.string.detail_install_error_message));
									GameDbHelper.getInstance(this.context);
									if (GameDbHelper
											.hasDownload("id", String
													.valueOf(detailInfo.category
															.getId()))) {
										GameDbHelper
												.getInstance(this.context)
												.deleteDownload(
														detailInfo.category
																.getId());
									}
									controlView
											.setText(this.context
													.getResources()
													.getString(
															R.string.detail_main_redownload));
								} else {
									installedGame.packageName = packageInfo.applicationInfo.packageName;

									// ACTION_VIEW on a file URI with the package MIME type opens
									// the system installer. The cast requires this.context to be
									// an Activity.
									Intent installIntent = new Intent(
											Intent.ACTION_VIEW);
									installIntent.setDataAndType(
											Uri.parse("file://"
													+ localFile.toString()),
											"application/vnd.android.package-archive");
									((Activity) this.context)
											.startActivityForResult(installIntent,
													0);
									// Publishing the entry lets the next PACKAGE_ADDED broadcast
									// be matched to this game.
									GameApplication.currentInstalledEntry = installedGame;
									GameApplication.isNetworkReady = true;
								}
							}
						} else {
							// Non-APK downloads are expected as a directory named by the id.
							// listFiles returns null if the path is not a directory or cannot be
							// read.
							File installDir = new File(downloadDir
									+ String.valueOf(detailInfo.category
											.getId()));
							File files[] = installDir.listFiles();
							if (files == null) {
								CommonUtils
										.showToast(
												this.context,
												this.context
														.getString(R.string.download_notice),
												this.context
														.getString(R.string.detail_install_error_message));
								GameDbHelper.getInstance(this.context);
								if (GameDbHelper.hasDownload(
										"id",
										String.valueOf(detailInfo.category
												.getId()))) {
									GameDbHelper.getInstance(this.context)
											.deleteDownload(
													detailInfo.category
															.getId());
								}
								controlView
										.setText(this.context
												.getResources()
												.getString(
														R.string.detail_main_redownload));
							} else {
								File installFile = null, dataFile = null;
								// Only exactly two entries are recognized: the regular file is
								// taken as the APK and the other entry as data. Any other count
								// leaves installFile null, which then fails as an unparseable
								// package.
								if (files.length == 2) {
									//目录内有两项：作为文件的APK和它的数据
									if (files[0].isFile()) {
										installFile = files[0];
										dataFile = files[1];
									} else {
										installFile = files[1];
										dataFile = files[0];
									}
								}
								PackageInfo packageInfo = installFile == null ? null : pManager
										.getPackageArchiveInfo(installFile
												.toString(), 1);
								if (packageInfo == null) {
									CommonUtils
											.showToast(
													this.context,
													this.context
															.getString(R.string.download_notice),
													this.context
															.getString(R.string.detail_install_error_message));
									GameDbHelper.getInstance(this.context);
									if (GameDbHelper
											.hasDownload("id", String
													.valueOf(detailInfo.category
															.getId()))) {
										GameDbHelper
												.getInstance(this.context)
												.deleteDownload(
														detailInfo.category
																.getId());
									}
									controlView
											.setText(this.context
													.getResources()
													.getString(
															R.string.detail_main_redownload));
								} else if (!installFile.exists()) {
									CommonUtils
											.showToast(
													this.context,
													this.context
															.getString(R.string.download_notice),
													this.context
															.getString(R.string.detail_install_error_message));
									GameDbHelper.getInstance(this.context);
									if (GameDbHelper
											.hasDownload("id", String
													.valueOf(detailInfo.category
															.getId()))) {
										GameDbHelper
												.getInstance(this.context)
												.deleteDownload(
														detailInfo.category
																.getId());
									}
									controlView
											.setText(this.context
													.getResources()
													.getString(
															R.string.detail_main_redownload));
								} else {
									installedGame.packageName = packageInfo.applicationInfo.packageName;

									Intent installIntent = new Intent(
											Intent.ACTION_VIEW);
									installIntent.setDataAndType(Uri
											.parse("file://"
													+ installFile.toString()),
											"application/vnd.android.package-archive");
									((Activity) this.context)
											.startActivityForResult(
													installIntent, 0);

									// The copy service gets the same metadata plus datapath (the
									// non-APK entry) and resultpath (the external storage root).
									// It is started right after the installer is opened.
									Intent localIntent = new Intent(
											this.context,
											AppDataCopyService.class);
									Bundle localBundle = new Bundle();
									localBundle.putInt("id",
											detailInfo.category.getId());
									localBundle.putString("gname",
											detailInfo.category.getGname());
									localBundle.putString("downloadurl",
											detailInfo.category
													.getDownloadUrl());
									localBundle.putString("poster",
											detailInfo.category.getPoster());
									localBundle.putDouble("grade",
											detailInfo.category.getGrade());
									localBundle.putString("version",
											detailInfo.category.getVersionName());
									localBundle.putLong("size",
											detailInfo.category.getSize());
									localBundle.putString("author",
											detailInfo.category.getAuthor());
									localBundle
											.putLong("downloadtimes",
													detailInfo.category
															.getDownloadTimes());
									localBundle.putInt("gametype",
											detailInfo.category.getGameType());
									localBundle.putString("describe",
											detailInfo.category.getDescribe());
									localBundle
											.putString("postersmall",
													detailInfo.category
															.getSmallPoster());
									localBundle.putString("datapath",
											dataFile.toString());
									localBundle.putString("resultpath", Environment.getExternalStorageDirectory().toString());
									localIntent.putExtras(localBundle);
									this.context.startService(localIntent);
									GameApplication.currentInstalledEntry = installedGame;
									GameApplication.isNetworkReady = true;
								}
							}
						}
					}
				}
			} else if (controlView.getText().equals(
					context.getResources().getString(R.string.detail_main_open))) {
				openGame();
			}
			// Cleared once the synchronous work is done; the installer, services and launches
			// started above continue on their own.
			busy = false;
		}
	}

	/**
	 * The selection state is passed straight to the label's marquee.
	 */
	@Override
	public final void onSelectionChanged(boolean isSelected) {
		marqueeable = isSelected;
		if (isSelected) {
			controlView.setMarqueeable(true);
		} else {
			controlView.setMarqueeable(false);
		}
	}

	/**
	 * Actions are built from the game id; e.g. id 42 listens for
	 * "com.raltaria.shitougame.action.42" for progress and "com.raltaria.shitougame.action.data42"
	 * for data copy. detailInfo must already be set.
	 */
	public final void registerReceivers() {
		IntentFilter localIntentFilter = new IntentFilter("com.raltaria.shitougame.action."
						+ String.valueOf(detailInfo.category.getId()));
		localIntentFilter.addCategory("android.intent.category.DEFAULT");
		context.registerReceiver(downloadReceiver, localIntentFilter);
		IntentFilter packageFilter = new IntentFilter();
		// PACKAGE_ADDED carries a package: URI, so the filter needs that scheme to match. The
		// filter fires for any package; PackageAddedReceiver checks which game it was.
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addDataScheme("package");
		context.registerReceiver(packageAddedReceiver, packageFilter);
		IntentFilter dataCopyFilter = new IntentFilter("com.raltaria.shitougame.action."
						+ "data" + String.valueOf(detailInfo.category.getId()));
		localIntentFilter.addCategory("android.intent.category.DEFAULT");
		context.registerReceiver(dataCopyReceiver, dataCopyFilter);
	}

	/**
	 * Each receiver must have been registered first; unregistering one that is not registered
	 * throws IllegalArgumentException.
	 */
	public final void unregisterReceivers() {
		context.unregisterReceiver(downloadReceiver);
		context.unregisterReceiver(packageAddedReceiver);
		context.unregisterReceiver(dataCopyReceiver);
	}
}
