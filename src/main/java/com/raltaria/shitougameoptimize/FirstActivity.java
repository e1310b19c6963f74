/*
 * Runs the splash screen. onCreate marks the app as launched and starts a floating notifier. It
 * then resets update preferences, shows a random tip from assets and makes sure the data and
 * startscreen directories exist. It shows a cached splash image if one is on disk and requests
 * configuration through StartingLoader, with results going to cmsCallback. onResume starts a
 * SplashDelayRunnable thread and reports the launch through DacReporter. loadInstalledGames sends
 * an AppCheckRequest for the first installed game, and startHomeActivity opens HomeActivity.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.cms.starting.StartingLoader;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.AppCheckRequest;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.location.installed.game.ObtainLocationGameInfomation;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 启动页
 */
public class FirstActivity extends BaseActivity {

	private ImageView splashImageView;
	private TextView tipTextView;
	int tipIndex = 0;
	Handler handler = new FirstActivityHandler(this);
	BaseDataPanel dataCallback = new GameLocationCallback(this);
	private BaseDataPanel cmsCallback = new FirstItemHandler(this);

	/** 接收的location请求的游戏信息 */
	ObtainLocationGameInfomation locationGameInfo;

	/**
	 * Static, so the first installed game's package name outlives this activity instance and can
	 * be read by other classes in the package.
	 */
	static String gameName;
	String startScreenDir;
	List installedGames;

	/** 发送获取CMS信息的请求 */
	private StartingLoader cmsLoader;

	/** 发送自获取游戏列表的请求 */
	AppCheckRequest dataLoader;

	/**
	 * Reads the asset as GBK text one line at a time and trims each line; blank lines are kept as
	 * empty strings. On any exception it logs and returns the lines read so far, which may be
	 * none.
	 */
	private List readTipsFromAssets(String fileName) {
		BufferedReader bufferReader = null;
		InputStream read = null;
		InputStreamReader inputReader = null;
		List tips = new ArrayList();
		try {
			read = this.getResources().getAssets().open(fileName);
			inputReader = new InputStreamReader(read, "gbk");
			bufferReader = new BufferedReader(inputReader);
			String line = bufferReader.readLine();
			while (line != null) {
				tips.add(line.trim());
				line = bufferReader.readLine();
			}
		} catch (Exception e) {
			Log.e("FirstActivity", "Exception by getTips()", e);
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and stream, so the later
			// close calls act on streams that are already closed.
			try {
				if (bufferReader != null)
					bufferReader.close();
				if (inputReader != null)
					inputReader.close();
				if (read != null)
					read.close();
			} catch (Exception e) {
				Log.e("FirstActivity", "Exception by getTips()", e);
			}
		}

		return tips;
	}

	/**
	 * Returns null if the file is missing (the exception is printed) or if BitmapFactory cannot
	 * decode its contents.
	 */
	private static Bitmap decodeBitmapFile(String file) {
		FileInputStream fileInputStream = null;
		Bitmap bitmap = null;
		try {
			fileInputStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileInputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 读取本地已安装的游戏，并为第一个游戏发送请求 */
	void loadInstalledGames() {
		// GameApplication.blackList is emptied on every call, before games are collected.
		GameApplication.blackList.clear();
		locationGameInfo = new ObtainLocationGameInfomation(this);
		installedGames = locationGameInfo.collectGameInfos();
		dataLoader = new AppCheckRequest();
		dataLoader.setCallback(dataCallback);
		// With no installed games, no request is sent and gameName keeps its earlier value.
		if (!installedGames.isEmpty()) {
			// The cast requires the collected list to hold ThirdGameCacheEntry objects.
			gameName = ((ThirdGameCacheEntry) installedGames.get(0)).getPackageName();
			dataLoader.load(gameName);
		}
	}

	void startHomeActivity() {
		startActivity(new Intent(this, HomeActivity.class));
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * The empty body swallows the back key, so back cannot close the splash screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_first);
		GameApplication.appLaunched = true;
		GameApplication.appExited = false;
		// An empty currentPageTag selects AboutRunningTasksService; any other value selects
		// TopFloatService.
		if (GameApplication.currentPageTag.equals(""))
			new FloatNotifier(this, AboutRunningTasksService.class,
					1, "石头游戏正在优化游戏环境", null, null, "", null);
		else
			new FloatNotifier(this, TopFloatService.class,
					1, "石头游戏正在优化游戏环境", null, null, "", null);

		{
			// 每次启动时恢复默认设置
			AppUpdatePreference preferences = new AppUpdatePreference(this);
			// Every launch resets these update values and isUpdateChecked, and stamps the clean
			// date with the current time.
			preferences.setLastDiffer(0);
			preferences.setToastNeeded(false);
			preferences.setToastTime(0L);
			preferences.setCleanDate(System.currentTimeMillis());
			GameApplication.isUpdateChecked = false;
		}
		{
			tipTextView = (TextView) super.findViewById(R.id.first_tv);
			// With scaledHeight 1080: 1080 / 45 × 1.2 = 28.8.
			float tipsize = GameApplication.scaledHeight
					/ 45.0f * 1.2f;
			tipTextView.setTextSize(tipsize);
			List tips = readTipsFromAssets("tips.txt");
			Random random = new Random();
			tipTextView.setText((CharSequence) tips.get(random.nextInt(tips.size() - 1)));
			// The cast applies to heightPixels before the division, so this is integer division:
			// 1080 / 55 gives 19 px.
			tipTextView.setPadding(0, 0, 0, (int) GameApplication.heightPixels
					/ 55);
		}

		// /取得程序根目录和相关子目录，如果目录不存在则建立目录
		{
			File file = null;
			// "startscreen/" is appended directly to dataDir, so dataDir must end with a path
			// separator.
			String dataDir = StorageLocator.getDataDirPath(this);
			file = new File(dataDir);
			// mkdir creates only the final directory of the path, so the parent of dataDir must
			// already exist.
			if (!file.exists()) {
				file.mkdir();
			}
			String startscreenDir = dataDir + "startscreen/";
			file = new File(startscreenDir);
			if (!file.exists()) {
				file.mkdir();
			}

			this.startScreenDir = startscreenDir;

		}

		{
			// 初始化 启动页的 ImageView
			splashImageView = (ImageView) super
					.findViewById(R.id.splash_screen);
			// /加载启动页面
			Bitmap bitmap = decodeBitmapFile(startScreenDir + "openning.png");
			// Without a readable openning.png, the ImageView keeps whatever image the layout gives
			// it.
			if (bitmap != null) {
				splashImageView.setImageBitmap(bitmap);
			}
		}

		// / 从服务端获取配置信息
		{
			cmsLoader = new StartingLoader();
			cmsLoader.setCallback(cmsCallback);
			// An empty argument array is passed; the response arrives through cmsCallback.
			cmsLoader.load(new Object[0]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is started on every resume, including each return to this activity.
		new Thread(new SplashDelayRunnable(this)).start();
		// DAC上报启动
		DacReporter reporter = DacReporter.getInstance(this);
		// The formatted query is "&model=1&start_from=1".
		reporter.resendInBackground(String.format(
				"&model=%d&start_from=%d",
				Integer.valueOf(1),
				Integer.valueOf(1)));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
