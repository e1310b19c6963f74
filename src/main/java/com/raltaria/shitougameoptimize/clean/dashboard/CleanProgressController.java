/*
 * Holds the views and shared counters for the cleaning dashboard and starts the cleaning work. The
 * constructor pulls each view out of a map by key, hides the rotating circles and the bottom
 * summary, then empties the map. startClean creates the helpers that the worker threads and the
 * handler read, sets the state to 19, and starts two threads: one runs CleanProgressRunnable and
 * the other runs CpuCleanRunnable. Worker threads write the freed amounts and the state here.
 * CleanProgressHandler reads them on the thread that owns uiHandler and updates the views.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.test.AndroidTestCase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.List;
import java.util.Map;

public final class CleanProgressController extends AndroidTestCase {
	Context context;
	ProgressBar progressBar;
	ImageView outerCircle; 
	ImageView innerCircle; 
	double scoreA, scoreB, scoreC;
	TextView scoreLeft, scoreRight;
	TextView scoreText, scoreTitle;
	ImageView memoryIcon, garbageIcon, deepIcon, netSpeedIcon; 
	TextView memoryLabelView, garbageLabelView, deepLabelView, netSpeedLabelView, hintView,bottomView;

	String[] memorySizes,garbageSizes;
	
	private final int progressStep1 = 20;
	private final int progressStep2 = 40;
	private final int progressStep3 = 60;
	private final int progressStep4 = 80;
	private final int progressStep5 = 100;

	
	private final String memoryTitle = "共清理内存";
	private final String garbageTitle = "共清理垃圾";
	private final String fileTitle = "共清理文件";
	private final String speedStatus = "/s，状态良好";

	long cpuFreed = 0,memoryFreed = 0,diskFreed = 0,netSpeed = 0 ;
	int cpuCount;
	private final String cleaningText = "正在清理";
	private final String bestStateText = "当前已经达到最佳游戏状态！";
	private final String memoryTotalPrefix = "累计 清理内存 ";
	private final String diskTotalPrefix = "\n累计 节约磁盘 ";
	int highlightColor = -1;
	int yellowColor = -1;
	int grayColor = -1;
	private final int stepCode1 = 1, stepCode2 = 2, stepCode3 = 3;
	/**
	 * The field initialiser creates the handler with no looper argument, so it binds to the looper
	 * of the thread that constructs the controller, and messages posted from worker threads are
	 * handled there.
	 */
	Handler uiHandler = new CleanProgressHandler(this);
	public static boolean isDebug = false;
	int progress = 70;
	int cleanProgress = 0;
	/**
	 * It is static and volatile so that a state written by a worker thread is visible to the
	 * handler's thread, which stops replacing the hint once the value is 100.
	 */
	static volatile int cleanState = 0;
	int scanStep;
	int shakeCount = 0;
	List junkFiles = null;
	ObjectAnimator leftAnimator;
	ObjectAnimator rightAnimator;
	ObjectAnimator outerRotator;
	ObjectAnimator innerRotator;
	AUtils utils = null;
	AppUpdatePreference preference = null;
	TestNetSpeedUtils netSpeedUtils = null;; 
	int marginTop = 9;
	int animDuration = 185;
	/**
	 * These hold the starting y positions of the two score texts, captured when the energy
	 * animation begins, and stay at -1 until then.
	 */
	float leftY = -1F, rightY = -1F;

	public CleanProgressController(Context ctx, Map viewMap) {
		context = ctx;
		progressBar = (ProgressBar) viewMap.get("pd");	
		scoreA = GameApplication.totalBytes;
		scoreB = GameApplication.downloadedBytes;
		scoreC = GameApplication.speedBytes;
		highlightColor = context.getResources().getColor(R.color.clear_color_hint_nowscore_btnback);
		yellowColor = Color.parseColor("#FFCC00");
		grayColor = Color.GRAY;

		outerCircle = (ImageView) viewMap.get("ivOutCircle");	
		innerCircle = (ImageView) viewMap.get("ivInCircle");	
		outerCircle.setVisibility(View.INVISIBLE);	
		innerCircle.setVisibility(View.INVISIBLE);

		scoreLeft = (TextView) viewMap.get("tvScoreLeft");
		scoreRight = (TextView) viewMap.get("tvScoreRight");
		scoreText = (TextView) viewMap.get("tvScoreText");
		scoreTitle = (TextView) viewMap.get("tvScoreTitle");
		scoreLeft.setTextColor(highlightColor);
		scoreRight.setTextColor(highlightColor);	
		
		memoryIcon = (ImageView) viewMap.get("ivMemory");
		garbageIcon = (ImageView) viewMap.get("ivGarbage");
		deepIcon = (ImageView) viewMap.get("ivDeep");
		netSpeedIcon = (ImageView) viewMap.get("ivNetSpeed");
		
		memoryLabelView = (TextView) viewMap.get("tvMemory");
		garbageLabelView = (TextView) viewMap.get("tvGarbage");
		deepLabelView = (TextView) viewMap.get("tvDeep");
		netSpeedLabelView= (TextView) viewMap.get("tvNetSpeed");
		hintView = (TextView) viewMap.get("tvHint");
		bottomView= (TextView) viewMap.get("tvBottom");
		
		// Each view has already been copied into a field, so clearing the map only drops the
		// caller's references. The caller's map is left empty as a side effect.
		viewMap.clear();
		bottomView.setVisibility(View.INVISIBLE); 
	}

	/**
	 * Writes the shared state, and a state of 100 also moves progress from its initial 70 down to
	 * 40.
	 */
	final void setState(int state) {
		cleanState = state;
		if (state == 100)
			progress = 40;

	}

	final void finishProgress() {
		setState(100);
	}

	/**
	 * The helpers must exist before the threads start, because CpuCleanRunnable reads preference
	 * at once and the handler later uses both utils and preference.
	 */
	public final void startClean() {
		utils = new AUtils(context);
		preference = new AppUpdatePreference(context);
		setState(19);
		new Thread(new CleanProgressRunnable(this)).start();
		new Thread(new CpuCleanRunnable(this)).start();
	}
}
