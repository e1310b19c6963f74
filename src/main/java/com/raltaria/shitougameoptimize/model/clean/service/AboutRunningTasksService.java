/*
 * Background service that onCreate wires up: system managers, preferences and table accessors, a
 * CleanScheduler and a TopActivityWatcher thread. It also posts a PeriodicUpdateTask to uiHandler
 * after 30 minutes. Its package-private methods share state through fields such as preferences,
 * testStartTime, cleaning and updateChecking. handleTopPackage routes an installed game to
 * uiHandler as message 2 and starts a speed test for an app found in the video table.
 * checkAccelerateRemind and remindAccelerate keep the speed-up reminder counters in
 * AppUpdatePreference, and reportDeviceInfo uploads device details while connected.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.db.blackList.InstalledLocalGamesFactory;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.video.VideoFactory;
import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.common.data.task.AppCheckRequest;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.entity.AppRecord;
import com.raltaria.shitougameoptimize.model.clean.receiver.MyReceiver;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanBridgeActivity;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.model.clean.utils.UpdateActivity;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;
import com.raltaria.shitougameoptimize.view.update.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台服务：检测前台应用、游戏加速提示、更新提示及设备信息上报。
 */
public class AboutRunningTasksService extends Service {

	// ---------------------------- 对外监听接口 ----------------------------	

	public static String lastTopPackage = ""; // 记录上一次前台执行的包名。 

	/**
	 * Static flag set true in onCreate and onStart and false in onDestroy.
	 */
	public static boolean running = false;

	/**
	 * 启动器
	 */
	CleanScheduler launcher = null;

	/**
	 * 历史使用缓存信息。
	 */
	List<String> packageStack = new ArrayList<String>();

	/**
	 * 存放各个应用的启动类记录。
	 */
	Map appRecords = new HashMap();

	boolean enabled = true;

	/**
	 * 更新请求接口。
	 */
	AppCheckRequest taskUpdater = null;

	/**
	 * 运行任务列表。
	 */
	ActivityManager activityManager = null;

	PowerManager powerManager = null;

	/**
	 * 配置信息。
	 */
	AppUpdatePreference preferences = null;

	/**
	 * 用于存取下载过并安装的安装包列表。
	 */
	InstalledLocalGamesFactory installedGames = null;

	/**
	 * 视频推荐数据。
	 */
	VideoFactory videoFactory = null;

	String currentPackage = "";
	
	/**
	 * Filled on the first isLauncherApp call and never refreshed, so home apps installed
	 * afterwards are not seen.
	 */
	private List homePackages = null;

	/**
	 * 1000 × 3600 × 24 = 86,400,000 still fits an int; the final 3L makes the product long,
	 * 259,200,000 ms.
	 */
	private final long intervalMillis = 1000 * 3600 * 24 * 3L; // 间隔为3天

	/**
	 * 首次定时检测的延迟时间
	 */
	private final long delayMillis = 1000 * 60 * 30L;// 30分钟

	/**
	 * 是否待提示加速
	 */
	boolean cleaning = false;

	/**
	 * 软件更新检测
	 */
	boolean updateChecking = false;

	/**
	 * 应用更新状态。
	 */
	int updateStatus = -1;

	/**
	 * Built lazily by reportDeviceInfo together with deviceInfo; both are rebuilt if either is
	 * null.
	 */
	UpdateTask statsUploader = null;

	DeviceInfo deviceInfo = null;

	/**
	 * 记录测速开始时刻。
	 */
	long testStartTime = -1L;

	private final int TYPE_ONE = 1;

	private final int TYPE_TWO = 2;

	private final int TYPE_THREE = 3;

	/**
	 * 定时检测任务。
	 */
	private PeriodicUpdateTask checkRunnable = null;

	/**
	 * Started in onCreate and interrupted in onDestroy.
	 */
	private TopActivityWatcher watcher = null;

	/**
	 * 消息处理器／用于同步主UI线程。
	 */
	Handler uiHandler = new ServiceMessageHandler(this);

	/**
	 * 回调接口。
	 */
	BaseDataPanel taskCallback = new ServiceDataCallback(this);

	/**
	 * Receives statsUploader's device report results, kept apart from taskCallback, which serves
	 * taskUpdater.
	 */
	BaseDataPanel deviceCallback = new UpdateCallback(this);

	/**
	 * Created on the first runSpeedTest and reused afterwards.
	 */
	TestNetSpeedUtils speedTester = null;

	/**
	 * Creates the tester and preferences lazily, then stamps testStartTime so
	 * updateAccelerateHours can later add the elapsed time. The VideoBoostNotifier receives the
	 * video record under test.
	 */
	void runSpeedTest(VideoInfo data) {

		if (speedTester == null) {
			speedTester = new TestNetSpeedUtils(this);
		}
		if (preferences == null) {
			preferences = new AppUpdatePreference(this);
		}
		testStartTime = new Date().getTime();
		speedTester.initSpeedTest(preferences, new VideoBoostNotifier(
				this, data), data, AUtils.TYPE_NOTIFIER, null);
	}

	/**
	 * 提示系统运行缓慢并重置加速提醒。
	 */
	void remindAccelerate() {

		showMessage("您的系统运行缓慢\n快用蓝鲸助手加速一下吧");
		// Resetting lastDiffer to 0 with toastTime set to now restarts checkAccelerateRemind's
		// period count from this moment.
		preferences.setLastDiffer(0);
		preferences.setToastNeeded(false);
		preferences.setToastTime(System.currentTimeMillis());
		cleaning = false;
	}

	void showAccelerateNotice(ThirdGameCacheEntry game) {

		// A null game does nothing; otherwise CleanBridgeActivity opens and a FloatNotifier shows
		// lastTopPackage.
		if (game != null) {
			Intent intent = new Intent(getApplicationContext(),
					CleanBridgeActivity.class);
			// NEW_TASK is required when starting an activity from a service context; CLEAR_TASK
			// drops any activities already in that task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			// An empty currentPageTag makes this service own the notice window; otherwise
			// TopFloatService owns it.
			if (GameApplication.currentPageTag.equals("")) {
				new FloatNotifier(this, AboutRunningTasksService.class, 5,
						"石头游戏正在进行游戏加速", lastTopPackage, game, "", null);
			} else {
				new FloatNotifier(this, TopFloatService.class, 5,
						"石头游戏正在进行游戏加速", lastTopPackage, game, "", null);
			}
		}
	}

	void showUpdateNotice() {

		// Status 0 opens UpdateActivity; any other value, including the initial -1, only shows a
		// toast.
		if (updateStatus == 0) {
			Intent intent = new Intent(getApplicationContext(),
					UpdateActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			showMessage("蓝鲸助手有更新，赶紧试试吧！");
		}
		// Written on both branches, and this is the same preference value reportDeviceInfo
		// compares against.
		preferences.setToastData(
				AppUpdatePreference.formatDate("yyyyMMdd"));
		updateChecking = false;
	}

	/**
	 * 处理前台应用：已安装游戏交给消息处理器，视频推荐库中的应用进行测速。
	 */
	void handleTopPackage(String packageName) {

		// The installed-games table is checked first and the video table only on a miss, so a
		// package in both is handled as a game.
		ThirdGameCacheEntry game = installedGames.findByKey(
				"PackageName", packageName);
		if (game == null) {
			VideoInfo video = (VideoInfo) videoFactory.findOne(
					"packageName", packageName);
			// appRecords must already hold a record for this package, since get is dereferenced
			// directly. State 1 and a fresh launch class are set before the speed test.
			if (video != null) {
				((AppRecord) appRecords.get(video.getPackageName()))
						.setState(1);
				((AppRecord) appRecords.get(video.getPackageName()))
						.setLaunchClassName(getLaunchClassName(this,
								video.getPackageName()));
				runSpeedTest(video);
			}
		} else {
			((AppRecord) appRecords.get(game.getPackageName())).setState(2);
			((AppRecord) appRecords.get(game.getPackageName()))
					.setLaunchClassName(getLaunchClassName(this,
							game.getPackageName()));
			// The game record is handed to uiHandler as message 2 instead of being acted on here.
			Message message = new Message();
			message.what = 2;
			message.obj = game;
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * 判断历史记录中倒数第offset个包名是否为本应用，不是则记为上一次前台包名。
	 */
	boolean isSelfOnTop(int offset) {

		String packageName = "";
		// One entry is used whatever offset is. With more entries, offset counts from the end,
		// e.g. size 5 and offset 2 reads index 3. An empty stack leaves the name empty.
		if (packageStack.size() == 1) {
			packageName = (String) packageStack.get(0);
		} else if (packageStack.size() > 1) {
			packageName = (String) packageStack.get(packageStack.size()
					- offset);
		}
		boolean self;
		if (packageName.equals(getPackageName())) {
			self = true;
		} else {
			// Any other package, including the empty string from an empty stack, becomes
			// lastTopPackage.
			lastTopPackage = packageName;
			self = false;
		}
		return self;
	}

	/**
	 * Only raises the flag; showUpdateNotice clears it again.
	 */
	void markUpdateAvailable() {

		updateChecking = true;
	}

	/**
	 * 按距上次提醒（或首次运行）的间隔判断是否需要提示加速。
	 */
	void checkAccelerateRemind() {

		// A reminder still pending keeps cleaning true and skips the recount.
		cleaning = preferences.isToastNeeded();
		if (!cleaning) {
			long lastRemind = preferences.getToastTime();
			int periods;
			// Before any reminder has been shown, periods count from the first-run date, which is
			// stored now if absent, so the first reminder needs a full 3-day interval.
			if (0L == lastRemind) {
				long firstRun = preferences.getCleanDate();
				if (0L == firstRun) {
					firstRun = System.currentTimeMillis();
					preferences.setCleanDate(firstRun);
				}
				// Whole 3-day periods elapsed; e.g. 7 days gives 604,800,000 / 259,200,000 = 2.
				periods = (int) ((System.currentTimeMillis() - firstRun)
						/ intervalMillis);
			} else {
				periods = (int) ((System.currentTimeMillis() - lastRemind)
						/ intervalMillis);
			}
			// Raises a reminder only when the count exceeds the last recorded one, so each new
			// period triggers at most one.
			if (periods > preferences.getLastDiffer()) {
				preferences.setLastDiffer(periods);
				preferences.setToastNeeded(true);
			}
		}
	}

	/**
	 * 联网时每天上报一次设备信息。
	 */
	void reportDeviceInfo() {

		// Skipped entirely while MyReceiver reports no network.
		if (MyReceiver.connected) {
			// The upload is skipped when the formatted current date equals the stored toast data.
			if (!AppUpdatePreference.formatDate("yyyMMdd").equals(
					preferences.getToastData())) {
				if (statsUploader == null || deviceInfo == null) {
					statsUploader = new UpdateTask();
					statsUploader.setCallback(deviceCallback);
					deviceInfo = new DeviceInfo(this);
				}
				statsUploader.report(deviceInfo.getAppPackage(),
						Integer.valueOf(deviceInfo.getVersionCode()),
						deviceInfo.getVersionName(), deviceInfo.getChannel(),
						deviceInfo.getModel(), deviceInfo.getMacAddress(),
						deviceInfo.getDeviceId());
			}
		}
	}

	/**
	 * getRunningTasks lists the most recent task first, so entry 0 is the task in front.
	 */
	ActivityManager.RunningTaskInfo getTopTask() {

		return (ActivityManager.RunningTaskInfo) activityManager
				.getRunningTasks(1).get(0);
	}

	/**
	 * 累计当天的加速时长（跨天清零）。
	 */
	void updateAccelerateHours() {

		// Nothing is tracked while the clean-video setting is off.
		if (preferences.isCleanVideoOn()) {
			Date now = new Date();
			Date last = new Date(preferences.getCleanVideoUpdateTime());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// Comparing yyyy-MM-dd strings resets today's total when the last update fell on
			// another calendar day.
			if (!format.format(now).equals(format.format(last))) {
				preferences.setCleanVideoToday(0.0F);
			}
			if (testStartTime != -1L) {
				// Rounding to 0.1 of an hour and then dividing by 10 gives the hours,
				// e.g. 2 h -> round(20) / 10 = 2.0.
				float hours = (float) (Math.round((now.getTime()
						- testStartTime) / 3.6E06F * 10.0F) / 10.0);
				// E.g. a test started 90 minutes ago gives 5,400,000 / 3,600,000 × 10 = 15,
				// rounded then divided, adding 1.5 hours. Resetting testStartTime to -1 keeps the
				// same span from being added twice.
				preferences.setCleanVideoToday(hours
						+ preferences.getCleanVideoToday());
				testStartTime = -1L;
			}
		}
	}

	// ---------------------------- 系统接口实现 ----------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBinder onBind(Intent intent) {

		// Started, not bound; returning null refuses binding.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {

		super.onCreate();
		running = true; // 服务是否启动。

		// launcher must exist before onStart runs, because onStart passes start-source records to
		// it.
		launcher = new CleanScheduler(this,
				new CleanCounter());
		launcher.start();

		// The handler is process-wide and catches uncaught exceptions from every thread, not just
		// this service's.
		Thread
     .setDefaultUncaughtExceptionHandler(new CrashLogHandler(this));

		// 获取活动表列表实例。
		activityManager = (ActivityManager) 
				getSystemService(Context.ACTIVITY_SERVICE);
		// 获取电源管理实例。
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		taskUpdater = new AppCheckRequest();
		taskUpdater.setCallback(taskCallback); // 必须设置回调接口。
		preferences = new AppUpdatePreference(this);

		checkRunnable = new PeriodicUpdateTask(this);

		// Seeds the history and appRecords with this app's own package so both hold an entry from
		// the start.
		packageStack.add(this.getPackageName());
		appRecords.put(getPackageName(), new AppRecord(
				getPackageName(), getLaunchClassName
				(this.getApplicationContext(), getPackageName())));

		// Primes MyReceiver.connected so reportDeviceInfo has a value before any connectivity
		// broadcast arrives.
		MyReceiver.refreshNetworkState(getApplicationContext());
		installedGames = new InstalledLocalGamesFactory
				(this.getApplicationContext());
		videoFactory = new  VideoFactory
				(this.getApplicationContext());
		// Started last, after installedGames and videoFactory, which handleTopPackage reads.
		watcher = new TopActivityWatcher(this);
		watcher.start(); // 启动初始化线程。
 
		// 30分钟后开始定时检测。
		uiHandler.postDelayed(checkRunnable, delayMillis);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// The default implementation calls the deprecated onStart below, where the start intent is
		// actually handled.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {

		running = false;
		// Interrupting is how the watcher thread is told to stop.
		watcher.interrupt();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
		running = true;

		// 带有启动来源时交给启动器处理。 
		if (intent != null && -1 != intent.getIntExtra(
				"start_from", -1)) {

			// start_from defaults to -1, so only intents carrying it reach the scheduler, together
			// with the optional game and start_app extras.
			launcher.record(intent.getIntExtra(
					"start_from", -1),
					(ThirdGameCacheEntry) intent.getSerializableExtra("game"),             
					intent.getStringExtra("start_app"));
		}

		if (preferences == null) {
			preferences = new AppUpdatePreference(this);
		}
		// 30 days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, beyond int range, hence the leading
		// 30L.
		long lastTime = preferences.getLastOperatorTime();
		// 无运营商信息或距上次测速超过30天时重新测速。
		if ("".equals(preferences.getOperator()) ||
				System.currentTimeMillis() - lastTime > 
		  30L * 24 * 3600 * 1000) {

			// 启动联网测速。
			new TestNetSpeedUtils().startSpeedTest(preferences);
		}
	}

	/**
	 * Returns the package's launcher activity class name, or an empty string when the package
	 * manager gives no launch intent for it.
	 */
	public static String getLaunchClassName(
			Context context, String pkgName) {

		PackageManager pm = context.getPackageManager();
		Intent mainIntent = pm
				.getLaunchIntentForPackage(pkgName);
		return mainIntent == null ? "" : mainIntent
				.getComponent().getClassName();
	}

	/**
	 * 显示消息。
	 */
	final void showMessage(String msg) {
		
		CommonUtils.showToast(getApplicationContext(), 
				getApplicationContext().getString(
						R.string.infomation_notice), msg);
	}

	/**
	 * 判断进程是否正在运行。
	 */
	public static boolean isPackageRunning(
			List list, String packageName) {

		boolean running = false;
		if (list != null) {

			// Every process's pkgList is scanned, since one process can host several packages; the
			// first match returns true, and a null list gives false.
			for (int i = 0; i < list.size(); i++) {

				String[] pkgs =
						((ActivityManager.RunningAppProcessInfo) list.get(i))
								.pkgList;
				for (int j = 0; j < pkgs.length; j++) {

					if (packageName.equals(pkgs[j])) {
						return true;
					}
				}
			}
		}

		new StringBuilder(String.valueOf(packageName))
				.append(" isRunning-> false").toString();
		return running;
	}

	public final boolean isLauncherApp(String packageName) {

		if (homePackages == null) { // 收集桌面应用包名。      

			Context context = getApplicationContext();
			ArrayList packages = new ArrayList();
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// MATCH_DEFAULT_ONLY limits the results to home activities that accept the DEFAULT
			// category.
			for (ResolveInfo info : pm.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY)) {
				packages.add(info.activityInfo.packageName);
			}
			homePackages = packages;
		}

		int size = homePackages.size();
		// Exact, case-sensitive match against the cached list.
		for (int i = 0; i < size; i++) {

			String treated = (String) homePackages.get(i);
			if (packageName.equals(treated)) {

				new StringBuilder(String.valueOf(treated)).append(
						" is luanchApp").toString();
				return true;
			}
		}
		return false;
	}
}
