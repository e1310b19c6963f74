/*
 * Runs a one-screen game optimizer that shows cleanup estimates, then cleans memory, cache and
 * leftovers and measures network speed, animating progress and a score as it goes. onCreate
 * snapshots totals from static fields on CleanCounter, CacheInfoProvider, CleanCpu and
 * GameApplication, then sizes every view against a 1920x1080 design grid. A click on the start
 * label in mclear starts the loop animations, the digit roll and two worker threads. runCleaning
 * moves progressValue through the checkpoints 19, 39, 59 and 79, and onSpeedTestResult sets 100
 * and starts CleanThread. Fields are shared between the UI thread and these workers, and onDestroy
 * reports the outcome through analytics when an optimization was started.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.benchmark.SearchLoader;
import com.raltaria.common.data.benchmark.SearchResult;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.AndroidDataCleaner;
import com.raltaria.shitougameoptimize.model.clean.ApkLogLibCleaner;
import com.raltaria.shitougameoptimize.model.clean.CleanCpu;
import com.raltaria.shitougameoptimize.model.clean.StorageCleaner;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.model.clean.utils.SpeedStats;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.Timer;

public class CleanActivity extends BaseActivity{

//全局变量
RelativeLayout scoreNumberLayout;
RelativeLayout hardwareScoreLayout;
LinearLayout secondLayout;
LinearLayout thirdLayout;
LinearLayout thirdOneLayout;
LinearLayout thirdTwoLayout;
FrameLayout gradeStateFrame;
LinearLayout scoreLayout;
LinearLayout speedLayout;
TextView scoreLeftView;
TextView scoreRightView;
TextView scoreView;
TextView scoreUnitView;
TextView scoreDecimalsView;
TextView titleView;
TextView inuseView;
TextView inuseBoxNameView;
TextView friendlyHintView;
TextView scoreBoxNameView;

ImageView loopOne;
ImageView loopTwo;
ImageView tickMemory;
ImageView tickGarbage;
ImageView tickDeep;
ImageView tickNetSpeed;
ImageView memoryIcon;
ImageView garbageIcon;
ImageView deepIcon;
ImageView netSpeedIcon;
TextView memoryPrefixView;
TextView garbagePrefixView;
TextView deepPrefixView;
TextView netSpeedPrefixView;
TextView memoryPrefixHintView;
TextView garbageHintView;
TextView deepHintView;
TextView netSpeedHintView;
ProgressBar progressBar;
Button actionButton;
AsyncImageView boxImage;
ImageView gradeIcon;
private final String memoryCleaningHint = "内存清理中...";
private final String garbageCleaningHint = "垃圾清理中...";
private final String deepCleaningHint = "深度清理中...";
private final String netSpeedCleaningHint = "网速优化中...";
private final String memoryCleanPrefix = "内存清理 ";
private final String garbageCleanPrefix = "垃圾清理 ";
private final String deepCleanPrefix = "深度清理 ";
private final String netSpeedPrefix = "网速优化 ";

/**
 * Item counts snapshotted in onCreate; cacheItemCount drives the memory hint and all three counts
 * are summed into friendlyHintView's remaining-items text.
 */
private int cacheItemCount = 0;
private int garbageItemCount =0;
private int netSpeedItemCount = 0;

/**
 * Appended after item counts and also after formatted byte sizes for the garbage and deep hints.
 */
private final String memoryCleanableSuffix = "项可以清理";
private final String optimizableSuffix = "项可以优化";
private final String cleanMemoryLabel = "清理内存";
private final String cleanGarbageLabel = "清理垃圾";
private final String deepCleanLabel = "深度清理";
private final String noNeedCleanLabel = "无需清理";
/**
 * cleanedZeroItems is the memory result when nothing was released; cleanedZeroMb is the garbage
 * and deep result when the snapshotted byte total is 0.
 */
private final String cleanedZeroItems = "清理了0项";
private final String cleanedZeroMb = "清理了0 MB";
int cachedWidth;
int cachedHeight;
/**
 * Copied from GameApplication in onCreate before any scaleWidth or scaleHeight call, because both
 * divide these values and would return 0 if left unset.
 */
float screenWidth;
float screenHeight;
/**进度条*/
int progressMax = 100;
ViewGroup.LayoutParams layoutParams = null;
ViewTreeObserver layoutObserver;
String backToHomeLabel = "知道了，返回主界面";
String optimalStateText = "已达到最佳游戏状态！\n累计　清理内存 ";
String diskSavingText = "\n　　　节约磁盘 ";
SpeedStats speedStats = null;
boolean isFinished = false;
boolean speedPending = false;
int startFrom = -1;
/**
 * releasedMemory is read from CleanCpu in runCleaning; deepBytes and garbageBytes are snapshots
 * taken in onCreate, before runCleaning resets the static totals they came from.
 */
long releasedMemory = 0;
private long diskBytes = 0;
long deepBytes = 0;
long garbageBytes = 0;
/**
 * score is the starting value parsed in onCreate and maxScore is parsed from the same token after
 * the speed test; onDestroy reports their difference as optimizeScore.
 */
int score = 0;
int maxScore = 0;
double totalBytes = 0;
double downloadedBytes = 0;
double speedBytes = 0;
boolean networkAvailable = true;

/**
 * Passed to SearchLoader as its callback only when GameApplication has no data config.
 */
BaseDataPanel dataPanel = new GameInfoCallback(this);
/**
 * Written through updateProgress from worker threads; volatile so any other thread reading it sees
 * the latest checkpoint.
 */
volatile int progressValue = 0;
int tickCountA = 0;
int tickCountB = 0;
int maxTicks = 9;

int maxDelay = 150;
boolean isOptimizing = false;
boolean isStopping = false;
/**
 * Starts at 55 and drops to 25 once updateProgress receives 100.
 */
int progressCap = 55;
/**
 * Created in runCleaning and used there to add this run's memory and disk totals to the stored
 * history values.
 */
AppUpdatePreference updatePreference = null;
/**
 * Per-stage result texts; runCleaning fills the first three and onSpeedTestResult fills the net
 * speed one.
 */
String memoryResultText = "";
String garbageResultText = "";
String deepResultText = "";
String netSpeedResultText = "";

/**
 * Scales a size from the 1920-wide design to this screen, truncating toward zero; for example a
 * 1280-wide screen and size 24 give 1280/(1920/24) = 1280/80 = 16.
 */
private int scaleWidth(int size)
{
	float scale = screenWidth/(1920f/size);
	return (int)(scale);
}

// Height of two design pixels on this screen
static int scaledHeightStep(CleanActivity activity)
{
	return activity.scaleHeight(2);
}

/**
 * Loads the animation, forces a 16 second duration, and clears the view's current animation first
 * so the new one replaces it rather than queuing.
 */
private void animateView(int animationId, View view)
{
	Animation animation = AnimationUtils.loadAnimation(this, animationId);
	animation.setDuration(16000);
	if(animation!=null)
	{
		view.clearAnimation();
		view.startAnimation(animation);
	}
	
}

/**
 * Each call also starts its own DelayedCleanTask thread, so stopLoopAnimations, which calls this
 * twice, starts two such threads.
 */
final void animateAndDelay(int animationId, Interpolator interpolator, View view)
{
	Animation animation = AnimationUtils.loadAnimation(this, animationId);
	animation.setInterpolator(interpolator);
	if(animation != null)
		view.startAnimation(animation);
	new Thread(new DelayedCleanTask(this)).start();
}

/**
 * Only the most recent observer is kept in layoutObserver; onCreate calls this twice, so the field
 * ends up holding the observer of gradeIcon.
 */
private void listenLayout(View observingView,final View alignView)
{
	layoutObserver = observingView.getViewTreeObserver();
	layoutObserver
			.addOnGlobalLayoutListener(new LayoutPaddingListener(this,
					observingView, alignView));
}

/**
 * Slides the text vertically from translateY to translateY2 and holds the end position;
 * DigitRollListener gets the start offset and the position code to handle the animation's events.
 */
private void slideText(TextView targetText, int translateY,
                       int translateY2, String positionCode) {
	TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, translateY,
			translateY2);
	translateAnimation.setFillBefore(false);
	translateAnimation.setFillAfter(true);
	Animation.AnimationListener listener = new DigitRollListener(this,
			targetText, positionCode, translateAnimation, translateY);

	translateAnimation.setAnimationListener(listener);
	targetText.startAnimation(translateAnimation);
}

/**
 * Same as scaleWidth but against a 1080-high design; for example a 720-high screen and size 90
 * give 720/(1080/90) = 720/12 = 60.
 */
private int scaleHeight(int size)
{
	float scale = screenHeight/(1080f/size);
	
	return (int) (scale);
}

// Runs memory, garbage and deep cleaning, then starts the speed test
static void runCleaning(CleanActivity activity)
{
	// Each stage first sets its progress checkpoint; only onSpeedTestResult sets 100.
	activity.updateProgress(19);
	CleanCpu cpu = new CleanCpu(activity);
	// Both values are read from CleanCpu statics before killProcesses runs.
	activity.cpuProcessCount = CleanCpu.killCandidates.size();
	activity.releasedMemory = CleanCpu.releasedMemory;
	cpu.killProcesses(null, -1, null);
	if (activity.releasedMemory == 0) {
		activity.memoryResultText = activity.cleanedZeroItems;
	} else {
		activity.memoryResultText = activity.cleanMemoryLabel + Formatter.formatFileSize(activity, activity.releasedMemory);
	}
	activity.updatePreference = new AppUpdatePreference(activity);
	// Memory history accumulates across runs: the stored value plus this run's releasedMemory.
	activity.updatePreference.setHistoryMemoryValue(activity.updatePreference.getHistoryMemoryValue() + activity.releasedMemory);
	activity.updateProgress(39);
	new StorageCleaner(activity, AUtils.TYPE_CLEAN_ACTIVITY).cleanAllCache();
	// The static cache total is reset after cleaning; the result text uses the garbageBytes
	// snapshot from onCreate instead.
	CacheInfoProvider.totalCacheSize = 0;
	if (activity.garbageBytes == 0) {
		activity.garbageResultText = activity.cleanedZeroMb;
	} else {
		activity.garbageResultText = activity.cleanGarbageLabel + Formatter.formatFileSize(activity, activity.garbageBytes);
	}
	activity.updateProgress(59);
	new AndroidDataCleaner(activity, true, null, AUtils.TYPE_CLEAN_ACTIVITY).cleanLeftovers();
	ApkLogLibCleaner residualCleaner = new ApkLogLibCleaner(activity, true);
	residualCleaner.scan();
	int mode = AUtils.TYPE_CLEAN_ACTIVITY;
	residualCleaner.clean(null);
	// The static garbage total is reset here, while disk history and the deep result text use the
	// deepBytes snapshot.
	CleanCounter.totalGarbage = 0;
	activity.updatePreference.setHistoryDiscValue(activity.updatePreference.getHistoryDiscValue() + activity.deepBytes);
	if (activity.deepBytes == 0) {
		activity.deepResultText = activity.cleanedZeroMb;
	} else {
		activity.deepResultText = activity.deepCleanLabel + Formatter.formatFileSize(activity, activity.deepBytes);
	}
	activity.updateProgress(79);
	// Without a network the speed test is skipped; flags are set and onSpeedTestResult is called
	// directly, so progress still reaches 100 and CleanThread still starts.
	if (activity.networkAvailable) {
		activity.netSpeedUtils.initSpeedTest(null, null, null, AUtils.TYPE_CLEAN_ACTIVITY, null);
	} else {
		activity.speedPending = false;
		activity.speedTestDone = true;
		activity.onSpeedTestResult("网络连接异常");
	}
}

/**
 * Stores the checkpoint for other threads to read; reaching exactly 100 also lowers progressCap
 * from 55 to 25.
 */
final void updateProgress(int value)
{
	progressValue = value;
	if(progressValue == 100)
	{
		progressCap = 25;
	}
}

/**
 * isStopping is checked by onKeyUp and onDestroy to tell a finished run from an aborted one;
 * ResetViewTimerTask runs after 1800 ms on a Timer thread.
 */
static void stopLoopAnimations(CleanActivity activity)
{
	activity.loopOne.clearAnimation();
	activity.loopTwo.clearAnimation();
	activity.isStopping = true;
	new Timer().schedule(new ResetViewTimerTask(activity), 1800);
	DecelerateInterpolator interpolator = new DecelerateInterpolator();
	activity.animateAndDelay(R.anim.anim_clear_stoping_one, interpolator, activity.loopOne);
	activity.animateAndDelay(R.anim.anim_clear_stoping_two, interpolator, activity.loopTwo);
}

public final void setSpeedTestDone()
{
	speedTestDone = true;
}

//set score color
public final void setScoreColor(long score)
{
	if (score >= 80) {
		scoreView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
		scoreLeftView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
		scoreRightView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
	}else if (score < 80 && score >= 50) {
		scoreView.setTextColor(Color.parseColor("#FFCC00"));
		scoreLeftView.setTextColor(Color.parseColor("#FFCC00"));
		scoreRightView.setTextColor(Color.parseColor("#FFCC00"));
	}else if (score < 50) {
		scoreView.setTextColor(Color.GRAY);
		scoreLeftView.setTextColor(Color.GRAY);
		scoreRightView.setTextColor(Color.GRAY);
	}
}

//set score text
public final void setScoreText(String score)
{
	char[] scoreNum = score.toCharArray();
	int unit = Integer.valueOf(scoreNum[0] + "");

	String tag = "unit:"+unit;

	if (unit >= 8) {
		gradeIcon.setImageDrawable(getResources().getDrawable(R.drawable.rank_hardware_0));
		scoreDecimalsView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
		scoreUnitView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
	}else if(unit < 8 && unit >= 5){
		gradeIcon.setImageDrawable(getResources().getDrawable(R.drawable.rank_hardware_1));
		scoreDecimalsView.setTextColor(Color.parseColor("#FFCC00"));
		scoreUnitView.setTextColor(Color.parseColor("#FFCC00"));
	}else if (unit < 5) {
		gradeIcon.setImageDrawable(getResources().getDrawable(R.drawable.rank_hardware_3));
		scoreDecimalsView.setTextColor(Color.GRAY);
		scoreUnitView.setTextColor(Color.GRAY);
	}


	if (scoreNum.length == 1) {
		scoreDecimalsView.setText(".0");
	} else {
		scoreUnitView.setText(unit+"");
		scoreDecimalsView.setText(scoreNum[1]+""+scoreNum[2]);
	}
}

//speed pending---
public final void setSpeedPending(boolean value)
{
	speedPending = value;
}

//network error, from the speed test thread
public final void showNetworkError()
{
	runOnUiThread(new Runnable() {
		public void run() {
			netSpeedHintView.setText("网络连接异常");
		}
	});
}

/**
 * optimizeScore stays 99 unless onKeyUp sets it to 0 or onDestroy replaces it with maxScore minus
 * score.
 */
boolean speedTestDone = false;
int optimizeScore = 99;
/**
 * GameApplication.deviceToken must hold an integer by this point or parseInt throws. A result
 * containing "s", such as a formatted rate ending in "/s", gets the good-state suffix. The call
 * then sets progress to 100, stops the test, marks the speed test done and starts CleanThread. It
 * is called from runCleaning when offline and from onDestroy.
 */
final public void onSpeedTestResult(final String speedStr)
{
	new CleanCounter().computeAfterScore(this,cpuProcessCount,totalBytes,downloadedBytes,speedBytes,netSpeedUtils);
	maxScore = Integer.parseInt(GameApplication.deviceToken);
	String resultStr = speedStr;
	if(speedStr.contains("s"))
	{
		resultStr +="，状态良好";
	}

		
	updateProgress(100);
	netSpeedResultText = resultStr;
	String logLine = "test Speed Result" + " : " + speedStr;
	netSpeedUtils.stopTest();
	speedPending = false;
	speedTestDone = true;
	new CleanThread(this).start();
}
/**
 * Built at construction with this activity; runCleaning starts its test and onDestroy reads its
 * stats.
 */
TestNetSpeedUtils netSpeedUtils = new TestNetSpeedUtils(this);

/**
 * Acts on the button's current text: the start label begins an optimization, and the back-to-home
 * label closes the screen.
 */
public void mclear(View vi)
{
	if(actionButton.getText().toString()!=null && actionButton.getText().toString().equals("一键优化"))
	{
		// isOptimizing makes onDestroy compute scores and send the report; the button is made
		// unclickable so a second start cannot be triggered.
		isOptimizing = true;
		actionButton.setText("优化中...");
		actionButton.setClickable(false);
		scoreView.setVisibility(View.INVISIBLE);
		progressBar.setProgress(0);
		friendlyHintView.setText("内存清理中...");
		animateView(R.anim.anim_clear_clearing_one, loopOne);
		animateView(R.anim.anim_clear_clearing_two, loopTwo);

		loopOne.setVisibility(View.VISIBLE);
		loopTwo.setVisibility(View.VISIBLE);
		
		// With scaleHeight(90) = 90 on a 1080-high screen, the left digit moves from 90 px below
		// to 90 px above, and the right digit does the reverse.
		slideText(scoreLeftView, scaleHeight(90), -scaleHeight(90), "left");
		slideText(scoreRightView, -scaleHeight(90), scaleHeight(90), "right");
		// Progress and cleaning work run on two separate threads and share state through this
		// activity's fields.
		new Thread(new ProgressRunnable(this)).start();
		new Thread(new SingleRunTask(this)).start();
	}
	else if (actionButton.getText().toString() != null && actionButton.getText().toString().equals(backToHomeLabel )) {
		finish();
		CleanActivity.this.onBackPressed();
	}

}


	/**
	 * Builds the screen and snapshots every value runCleaning and onDestroy later rely on; the
	 * scaling helpers assume screenWidth and screenHeight are already copied.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean);
		
		// Snapshots of static totals; runCleaning later resets CacheInfoProvider.totalCacheSize
		// and CleanCounter.totalGarbage, so these copies keep the pre-clean numbers.
		diskBytes = CleanCounter.garbageSize;
		deepBytes = CleanCounter.totalGarbage;
		garbageBytes = CacheInfoProvider.totalCacheSize;
		cacheItemCount = CleanCounter.processCount;
		garbageItemCount =CacheInfoProvider.cacheCount;
		// Empty until the background clean loop's first pass has scored the box; score then stays 0.
		if(!"".equals(GameApplication.deviceToken)){
			score = Integer.parseInt(GameApplication.deviceToken);
		}
		totalBytes = GameApplication.totalBytes;
		downloadedBytes = GameApplication.downloadedBytes;
		speedBytes = GameApplication.speedBytes;

		GameApplication.cleanPending = false;
		GameApplication.cleanHintPending = false;
		Intent intent = getIntent();

		// startFrom stays -1 when the extra is absent and is sent as start_from in the analytics
		// report.
		if(-1 != intent.getIntExtra("start_from", -1))
		{
			startFrom = intent.getIntExtra("start_from", -1);
		}
		screenWidth = GameApplication.screenWidth;
		screenHeight = GameApplication.screenHeight;

		secondLayout = (LinearLayout) findViewById(R.id.clear_linear_second);
		thirdLayout = (LinearLayout) findViewById(R.id.clear_linear_third);
		thirdOneLayout = (LinearLayout) findViewById(R.id.clear_linear_third_one);
		thirdTwoLayout = (LinearLayout) findViewById(R.id.clear_linear_third_two);

		progressBar = (ProgressBar) findViewById(R.id.clear_pb);
		titleView = (TextView) findViewById(R.id.clear_one_title);
		// Text sizes are fractions of the pixel height; for example 1080/30 gives 36 for the
		// title.
		titleView.setTextSize(GameApplication.heightPixels/30.0f);
		inuseView = (TextView) findViewById(R.id.clear_one_tv_inuse);
		inuseView.setTextSize((float)(GameApplication.heightPixels/43.2));
		inuseBoxNameView = (TextView) findViewById(R.id.clear_one_tv_inuseboxname);
		inuseBoxNameView.setTextSize((float)(GameApplication.heightPixels/43.2));
		friendlyHintView = (TextView) findViewById(R.id.clear_one_tv_friendlyhint);
		friendlyHintView.setTextSize((float)(GameApplication.heightPixels/43.2));

		hardwareScoreLayout = (RelativeLayout)findViewById(R.id.clear_two_relative_hardwarescore);
		boxImage = (AsyncImageView) findViewById(R.id.clear_two_iv_inuseboximg);
		boxImage.setImageDrawable( getResources().getDrawable(R.drawable.hard_default));
		gradeIcon = (ImageView) findViewById(R.id.clear_two_iv_hardwaregrade);
		scoreNumberLayout = (RelativeLayout)findViewById(R.id.clear_two_relative_scorenumber);
		scoreUnitView = (TextView) findViewById(R.id.clear_two_tv_score_num_unit);
		scoreUnitView.setTextSize((float)(GameApplication.heightPixels /25.11));
		scoreDecimalsView = (TextView) findViewById(R.id.clear_two_tv_score_num_decimals);
		scoreDecimalsView.setTextSize((float)(GameApplication.heightPixels /46.9565));
		scoreBoxNameView = (TextView) findViewById(R.id.clear_two_tv_score_boxname);
		scoreBoxNameView.setTextSize((float)(GameApplication.heightPixels /77.143));
		gradeStateFrame = (FrameLayout) findViewById(R.id.clear_layout_three_frame_gradestate);

		scoreView = (TextView) findViewById(R.id.clear_three_text_score);
		scoreView.setTextSize((float)(GameApplication.heightPixels /77.143));
		scoreView.setTextColor(getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
		scoreView.setText("分");
		scoreLayout = (LinearLayout) findViewById(R.id.clear_three_layout_scorenumber);
		scoreLeftView = (TextView) findViewById(R.id.clear_three_text_scorenumber_left);
		scoreRightView = (TextView) findViewById(R.id.clear_three_text_scorenumber_right);
		scoreLeftView.setTextSize(GameApplication.heightPixels /12.0f);
		scoreRightView.setTextSize(GameApplication.heightPixels /12.0f);
		loopOne = (ImageView) findViewById(R.id.clear_three_loop_one);
		loopTwo = (ImageView) findViewById(R.id.clear_three_loop_two);

		speedLayout = (LinearLayout) findViewById(R.id.clear_layout_four_linear_speedonprocedure);
		float textBigSize = (float)(GameApplication.heightPixels /43.2);
		float textSmallSize = GameApplication.heightPixels /54.0f ;
		tickMemory = (ImageView) findViewById(R.id.clear_four_iv_tick_usablememory);
		memoryIcon = (ImageView) findViewById(R.id.clear_four_iv_usablememory_icon);
		memoryPrefixView = (TextView) findViewById(R.id.clear_four_tv_usablememory_prefix);
		memoryPrefixView.setTextSize(textBigSize);
		memoryPrefixView.setText(memoryCleanPrefix);
		memoryPrefixHintView = (TextView) findViewById(R.id.clear_four_tv_usablememory_prefix_hint);
		memoryPrefixHintView.setTextSize(textSmallSize);
		if (cacheItemCount == 0) {
			memoryPrefixHintView.setText(noNeedCleanLabel);
		}else {
			memoryPrefixHintView.setText(cacheItemCount + memoryCleanableSuffix);
		}
		tickGarbage = (ImageView) findViewById(R.id.clear_four_iv_tick_garbageclear);
		garbageIcon = (ImageView) findViewById(R.id.clear_four_iv_garbageclear_icon);
		garbagePrefixView = (TextView) findViewById(R.id.clear_four_tv_garbageclear_prefix);
		garbagePrefixView.setTextSize(textBigSize);
		garbagePrefixView.setText(garbageCleanPrefix);
		garbageHintView = (TextView) findViewById(R.id.clear_four_tv_garbageclear_prefix_hint);
		garbageHintView.setTextSize(textSmallSize);
		if( garbageBytes == 0){
			garbageHintView.setText(noNeedCleanLabel);
		}else {
			garbageHintView.setText(Formatter.formatFileSize(this, garbageBytes)+memoryCleanableSuffix);
		}
		
		tickDeep = (ImageView) findViewById(R.id.clear_four_iv_tick_deep);
		deepIcon = (ImageView) findViewById(R.id.clear_four_iv_deep_icon);
		deepPrefixView = (TextView) findViewById(R.id.clear_four_tv_deep_prefix);
		deepPrefixView.setTextSize(textBigSize);
		deepPrefixView.setText(deepCleanPrefix);
		deepHintView = (TextView) findViewById(R.id.clear_four_tv_deep_prefix_hint);
		deepHintView.setTextSize(textSmallSize);
		if (deepBytes == 0) {
			deepHintView.setText(noNeedCleanLabel);
		}else{
			deepHintView.setText(Formatter.formatFileSize(this, deepBytes)+memoryCleanableSuffix);
		}

		tickNetSpeed = (ImageView) findViewById(R.id.clear_four_iv_tick_netspeed);
		netSpeedIcon = (ImageView) findViewById(R.id.clear_four_iv_netspeed_icon);
		netSpeedPrefixView = (TextView) findViewById(R.id.clear_four_tv_netspeed_prefix);
		netSpeedPrefixView.setTextSize(textBigSize);
		netSpeedPrefixView.setText(netSpeedPrefix);
		netSpeedHintView = (TextView) findViewById(R.id.clear_four_tv_netspeed_prefix_hint);
		netSpeedHintView.setTextSize(textSmallSize);
		networkAvailable = TestNetSpeedUtils.isNetworkAvailable(this);
		if (networkAvailable) {
			// Math.random()*2 lies in [0, 2), so the cast gives 0 or 1 and the count is 1 or 2.
			netSpeedItemCount = (int) (Math.random() * 2)+1;
			netSpeedHintView.setText(netSpeedItemCount+optimizableSuffix);
		}else{
			netSpeedHintView.setText("网络连接异常");
		}
		
		actionButton = (Button)findViewById(R.id.clear_bt_SpeedOn);
		actionButton.setTextSize((float)(GameApplication.heightPixels /32.72727272727273));

		Typeface mFont = Typeface.createFromAsset(getAssets(), "fonts/"	+ "centurygothic.ttf");
		scoreUnitView.setTypeface(mFont);
		scoreDecimalsView.setTypeface(mFont);
		scoreRightView.setTypeface(mFont);
		scoreLeftView.setTypeface(mFont);
		// The score is forced into two digits for the two digit views: 7 becomes "07", and any
		// value with more than two digits, such as 100, becomes "99".
		String score_num = score+"";
		if (score_num.length() == 1) {
			score_num = "0"+score;
		}else if (score_num.length() > 2) {
			score_num = "99";
		}
		scoreLeftView.setText(score_num.charAt(0)+"");
		scoreRightView.setText(score_num.charAt(1)+"");
		setScoreColor(Long.parseLong(score_num));

		// Without a cached data config, loading starts with the default account and dataPanel
		// receives the result; otherwise name, poster and score are filled in at once.
		if(GameApplication.getDataConfig() == null)
		{
			SearchLoader searchLoader = new SearchLoader();
			searchLoader.setCallback(this.dataPanel);
			SearchResult results = new SearchResult();
			results.setPromodel(AccountInfo.defaultAccount);
			searchLoader.load(results.getPromodel());
		}else{
			SearchResult results = GameApplication.getDataConfig();
			inuseBoxNameView.setText(results.getProname()+"");
			scoreBoxNameView.setText(results.getProname()+"");
			boxImage.setImageUrl(results.getProposter());
			
			setScoreText(results.getScore()+"");
		}

		//控件属性
		thirdOneLayout.setPadding(scaleWidth(24), scaleWidth(33), scaleWidth(24), 0);
		// All padding and sizes below are in design pixels and go through scaleWidth or
		// scaleHeight.
		thirdTwoLayout.setPadding(scaleWidth(24), scaleHeight(25), scaleWidth(24), scaleHeight(35));
		layoutParams = secondLayout.getLayoutParams();
		layoutParams.width = scaleWidth(1080);
		layoutParams.height = scaleHeight(800);
		secondLayout.setLayoutParams(layoutParams);layoutParams = null;
		layoutParams = thirdLayout.getLayoutParams();
		layoutParams.width = scaleWidth(1040);
		layoutParams.height = scaleHeight(760);
		thirdLayout.setLayoutParams(layoutParams);layoutParams = null;
		layoutParams = progressBar.getLayoutParams();
		layoutParams.height = scaleWidth(5);
		progressBar.setLayoutParams(layoutParams);layoutParams = null;
		boxImage.setPadding(0, 0, scaleWidth(40), 0);
		layoutParams = gradeIcon.getLayoutParams();
		// Integer arithmetic: a 1080-high screen gives 1080*150/1080 = 150 and a 720-high screen
		// gives 100.
		layoutParams.height = (int) GameApplication.screenHeight*150/1080;
		layoutParams.width = (int) GameApplication.screenWidth*170/1920;
		gradeIcon.setLayoutParams(layoutParams);layoutParams = null;

		speedLayout.setPadding(scaleWidth(20), scaleHeight(30), 0, scaleHeight(30));
		
		// One LayoutParams object is shared by all four tick views, so they always have the same
		// size.
		layoutParams = tickMemory.getLayoutParams();
		layoutParams.height = scaleHeight(50);
		layoutParams.width = scaleWidth(67);
		tickMemory.setLayoutParams(layoutParams);
		tickGarbage.setLayoutParams(layoutParams);
		tickDeep.setLayoutParams(layoutParams);
		tickNetSpeed.setLayoutParams(layoutParams);
		layoutParams = null;
		
		RelativeLayout.LayoutParams relativeLayoutParams = (android.widget.RelativeLayout.LayoutParams) memoryIcon.getLayoutParams();
		relativeLayoutParams.height = scaleHeight(53);
		relativeLayoutParams.width = scaleWidth(37);
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, tickMemory.getId());
		memoryIcon.setLayoutParams(relativeLayoutParams);

		// A new LayoutParams is built for each row so that each icon gets its own RIGHT_OF anchor
		// instead of overwriting a shared object.
		relativeLayoutParams = new RelativeLayout.LayoutParams(relativeLayoutParams);
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, tickGarbage.getId());
		garbageIcon.setLayoutParams(relativeLayoutParams);

		relativeLayoutParams = new RelativeLayout.LayoutParams(relativeLayoutParams);
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, tickDeep.getId());
		deepIcon.setLayoutParams(relativeLayoutParams);

		relativeLayoutParams = new RelativeLayout.LayoutParams(relativeLayoutParams);
		relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, tickNetSpeed.getId());
		netSpeedIcon.setLayoutParams(relativeLayoutParams);	

		RelativeLayout.LayoutParams relativeLayoutParamsTv = (android.widget.RelativeLayout.LayoutParams) inuseView.getLayoutParams();
		relativeLayoutParamsTv.addRule(RelativeLayout.BELOW, titleView.getId());
		relativeLayoutParamsTv.setMargins(0, scaleHeight(25), scaleWidth(20), 0);
		inuseView.setLayoutParams(relativeLayoutParamsTv);

		RelativeLayout.LayoutParams layoutParamsBoxName = (android.widget.RelativeLayout.LayoutParams) inuseBoxNameView.getLayoutParams();
		layoutParamsBoxName.addRule(RelativeLayout.RIGHT_OF, inuseView.getId());
		layoutParamsBoxName.addRule(RelativeLayout.BELOW, titleView.getId());
		layoutParamsBoxName.setMargins(0, scaleHeight(25), 0, 0);
		inuseBoxNameView.setLayoutParams(layoutParamsBoxName);

		RelativeLayout.LayoutParams layoutParamsPrefix = (android.widget.RelativeLayout.LayoutParams) memoryPrefixView.getLayoutParams();
		layoutParamsPrefix.addRule(RelativeLayout.RIGHT_OF, memoryIcon.getId());
		memoryPrefixView.setLayoutParams(layoutParamsPrefix);
		layoutParamsPrefix = new RelativeLayout.LayoutParams(layoutParamsPrefix);
		layoutParamsPrefix.addRule(RelativeLayout.RIGHT_OF, garbageIcon.getId());
		garbagePrefixView.setLayoutParams(layoutParamsPrefix);
		layoutParamsPrefix = new RelativeLayout.LayoutParams(layoutParamsPrefix);
		layoutParamsPrefix.addRule(RelativeLayout.RIGHT_OF, deepIcon.getId());
		deepPrefixView.setLayoutParams(layoutParamsPrefix);
		layoutParamsPrefix = new RelativeLayout.LayoutParams(layoutParamsPrefix);
		layoutParamsPrefix.addRule(RelativeLayout.RIGHT_OF, netSpeedIcon.getId());
		netSpeedPrefixView.setLayoutParams(layoutParamsPrefix);
		
		RelativeLayout.LayoutParams layoutParamsPrefixHint = (android.widget.RelativeLayout.LayoutParams) memoryPrefixHintView.getLayoutParams();
		layoutParamsPrefixHint.addRule(RelativeLayout.RIGHT_OF, memoryPrefixView.getId());
		layoutParamsPrefixHint.addRule(RelativeLayout.ALIGN_BOTTOM, memoryPrefixView.getId());
		memoryPrefixHintView.setLayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint = new RelativeLayout.LayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint.addRule(RelativeLayout.RIGHT_OF, garbagePrefixView.getId());
		layoutParamsPrefixHint.addRule(RelativeLayout.ALIGN_BOTTOM, garbagePrefixView.getId());
		garbageHintView.setLayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint = new RelativeLayout.LayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint.addRule(RelativeLayout.RIGHT_OF, deepPrefixView.getId());
		layoutParamsPrefixHint.addRule(RelativeLayout.ALIGN_BOTTOM, deepPrefixView.getId());
		deepHintView.setLayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint = new RelativeLayout.LayoutParams(layoutParamsPrefixHint);
		layoutParamsPrefixHint.addRule(RelativeLayout.RIGHT_OF, netSpeedPrefixView.getId());
		layoutParamsPrefixHint.addRule(RelativeLayout.ALIGN_BOTTOM, netSpeedPrefixView.getId());
		netSpeedHintView.setLayoutParams(layoutParamsPrefixHint);
		
		hardwareScoreLayout.setPadding(0, 0, 0, scaleHeight(30));
		scoreNumberLayout.setPadding(0, 0, 0, scaleHeight(30));
		scoreView.setPadding(0, scaleHeight(145), 0, 0);
		// Each listener pairs an observed view with the view it aligns to once layout has run.
		listenLayout(scoreUnitView, scoreDecimalsView);
		listenLayout(gradeIcon, scoreBoxNameView);
		// Integer division first: a 1080-high screen gives 1080/216*2 = 10 px on every side.
		int actionWidth = GameApplication.screenHeight/216*2;
		actionButton.setPadding(actionWidth, actionWidth, actionWidth, actionWidth);
		
		friendlyHintView.setText("还有" + (cacheItemCount + netSpeedItemCount + garbageItemCount) + "项可优化");
		progressBar.setMax(progressMax);

		// FocusBackgroundListener handles focus changes on the button.
		actionButton.setOnFocusChangeListener(new FocusBackgroundListener(this));
	}


	/**
	 * optimizeState starts at "3", becomes "2" when back is pressed before stopping, and becomes
	 * "1" in onDestroy when a stopping run still holds "3".
	 */
	boolean keepAlive = true;
	String optimizeState = "3";
	String defaultResult = "99";
	int cpuProcessCount = 0;

	/**
	 * If the speed test is still pending, the result is taken from its stats: any string other
	 * than the interruption text is parsed as a byte count and formatted with "/s". This path
	 * starts CleanThread like the normal one. Then, for a started optimization, the initial score
	 * is recomputed, cache clearing and restart threads begin, and the result is sent both to
	 * analytics and to DacReporter.
	 */
	@Override
	protected void onDestroy()
	{

		if(speedPending && (!(speedTestDone))&&(netSpeedUtils != null))
		{
			speedStats = netSpeedUtils.getStats();
			if(speedStats!=null)
			{
				String newSpeed = speedStats.formatAverageSpeed();
				if(!(newSpeed.equals("测试中断")))
				{
					onSpeedTestResult(Formatter.formatFileSize(this, Long.valueOf(newSpeed)) + "/s");
				}
				else
				{
					onSpeedTestResult(newSpeed);
				}
				
			}
		}
		if(isOptimizing)
		{	
			CleanCounter mCache = new CleanCounter();

			TestNetSpeedUtils netSpeedUtils = new TestNetSpeedUtils();
			mCache.computeInitialScore(this);

			new Thread(new CacheClearTask(this, mCache)).start();

			if (keepAlive) {
				new Thread(new CleanStartTask(this)).start();
			}
			// A back press before stopping already set "2", so only a run that reached stopping
			// reports "1" together with the score gain; for example maxScore 95 and score 80 give
			// 15.
			if (isStopping) {
				if (optimizeState.equals("3")) {
					optimizeState = "1";
					optimizeScore = maxScore-score;
				}
			}

			// Byte totals are sent as whole megabytes through TopFloatService.toRoundedMb.
			int optkProgress = TopFloatService.toRoundedMb(releasedMemory);
			int optkDisk = TopFloatService.toRoundedMb(diskBytes);
			AnalyticsUtils.sendEvent(this, "optimize", "start_from", String.valueOf(startFrom), "opti_state", String.valueOf(optimizeState),
					"opti_result", String.valueOf(optimizeScore), "opti_mem", String.valueOf(optkProgress),
					"opti_disk", String.valueOf(optkDisk));

			String params = CommonUtils.buildQueryString("5", "start_from", String.valueOf(startFrom), "opti_state", String.valueOf(optimizeState),
					"opti_result", String.valueOf(optimizeScore), "opti_mem", String.valueOf(optkProgress),
					"opti_disk", String.valueOf(optkDisk));
			DacReporter.getInstance(this).resendInBackground(params);
			String info = "日志内容 ： 5" + "优化游戏     \n" + "start_from ："+startFrom+"\n"+"opti_state ："
					+optimizeState+"\n"+"opti_result ："+optimizeScore+"\n"+"opti_mem ："+optkProgress+"\n"+"opti_disk ："+optkDisk;

			// Reset so a later report does not reuse the entry point.
			startFrom = -1;
		}

		super.onDestroy();
	}

	/**
	 * A back press before the stop animation marks the run as aborted: state "2" and result 0,
	 * which onDestroy then reports unchanged.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if ( !(isStopping)) {

				optimizeState = "2";
				optimizeScore = 0;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
	}
}
