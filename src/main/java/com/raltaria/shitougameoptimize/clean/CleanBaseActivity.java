/*
 * Builds one panel screen whose contents depend on the "clean_kind" intent extra, creating its
 * views in code inside the rlDeepgray container. The add* helpers each create a view, store it in
 * a shared string-keyed Map under a fixed key, and add it to rlDeepgray; most return the view's id
 * so later views can be placed relative to it, so the call order matters. Once a case has filled
 * the map, it hands the map to one controller class that looks views up by those keys and drives
 * the screen. Controllers report back through setMemoryFreed, addDiskFreed and runSpeedTest. For
 * kinds 0 and 1, onDestroy sends those totals and the score change to AnalyticsUtils and
 * DacReporter.
 */
package com.raltaria.shitougameoptimize.clean;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgress;
import com.raltaria.shitougameoptimize.clean.dashboard.CleanProgressController;
import com.raltaria.shitougameoptimize.clean.dashboard.GameLauncher;
import com.raltaria.shitougameoptimize.clean.dashboard.NetSpeedController;
import com.raltaria.shitougameoptimize.clean.dashboard.UpdatePanel;
import com.raltaria.shitougameoptimize.clean.dashboard.VideoAccelPanel;
import com.raltaria.shitougameoptimize.clean.testnet.SpeedDataView;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.TestNetSpeedUtils;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Clean base class
 * @thread - ui thread
 *
 */
public class CleanBaseActivity extends Activity {
	private final String pageTag="nena";

	/**
	 * Title text view from the inflated layout; each switch case sets its text.
	 */
	private TextView title;
	/**
	 * rlSimplegray is the outer frame from the layout. rlDeepgray is the inner container that
	 * holds every view built in code.
	 */
	private RelativeLayout rlSimplegray, rlDeepgray;
	/**
	 * Layout params of rlSimplegray, cast to LinearLayout.LayoutParams, so the layout resource
	 * must give rlSimplegray a LinearLayout parent.
	 */
	private LinearLayout.LayoutParams rlParams0;
	AUtils aUtils = null;

	// text color
	private int textColor;
	/**
	 * These colors are assigned in onCreate only after the clean_kind check passes. The helpers
	 * read them, so they can only be used after that point.
	 */
	private int grayColor;
	private int redColor;
	private int blueColor;
	private int blackColor;
	/**
	 * Loaded from a bundled asset font in onCreate. It is used for the score digits and the speed
	 * labels.
	 */
	Typeface typeface = null;

	// title
	private final float titleTextSize = GameApplication.scaledHeight / 27.0f;
	// base text
	private final float textSize = (float) (GameApplication.scaledHeight / 38.57);
	// small text
	private final float smallTextSize = GameApplication.scaledHeight / 54.0f;
	// medium size
	private final float mediumTextSize = GameApplication.scaledHeight / 45.0f;

	// Title
	private final String titleYJYH = "一键优化";
	private final String titleLJQL = "垃圾清理";
	private final String titleSPJS = "视频加速";
	private final String titleWSCS = "网速测试";
	private final String titleSJ = "升级";
	private final String titleAboutUs = "关于加速器";

	// choice text
	private final String textCacheClean = " 缓存文件清理　";
	/**
	 * Each option label starts with an ASCII space and ends with a full-width space.
	 */
	private final String textApkClean = " 安装包清理　";
	private final String textRestClean = " 应用卸载残留　";
	private final String textDeepClean = " 深度清理　";
	// hint text
	private final String textCleaning = "正在清理";

	// choice text
	private final String textMemoryOptim = " 内存清理　";
	private final String textRubbishClean = " 垃圾清理　";
	private final String textDeepClean2 = " 深度清理　";
	private final String textNetspeedOptim = " 网速优化　";

	// Clean kind, memory and garbage and trash
	int cleanKind = -1;
	// freed memory
	private long memoryFreed = 0;
	/**
	 * Summed across calls to addDiskFreed, whereas memoryFreed is overwritten by setMemoryFreed.
	 * Both are byte counts that onDestroy converts with toRoundedMb.
	 */
	private long diskFreed = 0;
	/**
	 * -1 means no starting score was read. It stays -1 for kinds other than 0 and 1, or when
	 * deviceToken is empty.
	 */
	int startScore = -1;
	/**
	 * Set only by runSpeedTest and otherwise left at -1. onDestroy subtracts startScore from it.
	 */
	int endScore = -1;
	/**
	 * Gates all reporting in onDestroy. It is set to true only for kinds 0 and 1, after the
	 * clean_kind check.
	 */
	boolean reportEnabled = false;

	/**
	 * Adds a thin horizontal progress bar, registered as "pd", and returns its id so a hint can be
	 * placed below it. The fill is a red rectangle wrapped in a ClipDrawable, and the gray view
	 * background shows the unfilled part. It reads redColor and grayColor, so it must run after
	 * onCreate assigns them.
	 */
	private int addProgressBar(Map views) {
		// 显示进度条
		Drawable bkg = new ShapeDrawable(new RoundRectShape(new float[] { 0, 0,
				0, 0, 0, 0, 0, 0 }, null, null));
		((ShapeDrawable) bkg).getPaint().setColor(redColor);

		// A horizontal ClipDrawable with LEFT gravity shows a fraction of the rectangle from the
		// left. ProgressBar sets its level from the progress, so with the default maximum of 100,
		// progress 50 reveals the left half.
		Drawable prg = new ClipDrawable(bkg, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);
		// Create a new progress bar view
		ProgressBar progress = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		// Determinate mode makes the bar draw the clipped progress drawable instead of an
		// indeterminate animation.
		progress.setIndeterminate(false);
		progress.setProgressDrawable(prg);

		// The bar is 800 design units wide and 3 high, scaled to the screen.
		RelativeLayout.LayoutParams progressPram = new RelativeLayout.LayoutParams(
				AUtils.scaleWidth(800), AUtils.scaleHeight(3));
		// Left and right margins of 120 units and a top margin of 535 units place the bar below
		// the four item rows, whose top margins end at 410.
		progressPram.setMargins(AUtils.scaleWidth(120), AUtils.scaleHeight(535), AUtils.scaleWidth(120), 0);

		progress.setBackgroundColor(grayColor);
		progress.setProgress(0);
		// The caller passes this returned id to addHintText as its BELOW anchor.
		progress.setId(3001);

		views.put("pd", progress);

		rlDeepgray.addView(progress, progressPram);
		return progress.getId();
	}

	/**
	 * Adds a centered, clickable text button, registered as "bt", pinned to the bottom center of
	 * rlDeepgray. bottomMarginND is in design units and is scaled here. The caller or the
	 * controller sets the text. The returned id lets the split line or the scroll view sit above
	 * it.
	 */
	private int addActionButton(Map views, int bottomMarginND) {
		StandardTextView button = new StandardTextView(this);
		button.setId(3001);
		button.setFocusable(true);
		button.setTextColor(Color.WHITE);
		button.setClickable(true);
		button.requestFocus();
		button.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams brp = new RelativeLayout.LayoutParams(
				AUtils.scaleWidth(360), AUtils.scaleHeight(130));
		brp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		brp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is scaled here. For example, a caller passing 47 gets
		// AUtils.scaleHeight(47) pixels.
		brp.setMargins(0, 0, 0, AUtils.scaleHeight(bottomMarginND));

		views.put("bt", button);

		rlDeepgray.addView(button, brp);
		return button.getId();
	}

	/**
	 * Adds a wrap-content TextView, centered horizontally below topView, that starts with the
	 * textCleaning text and is stored under linkName with the given id. Unlike addActionButton,
	 * the margins are used as passed, so callers must pass already-scaled pixels. An alignRes of
	 * -1 adds no extra rule; any other value is added as a parameterless rule, such as
	 * ALIGN_PARENT_BOTTOM.
	 */
	private int addHintText(Map views, int topView, String linkName,
			int marginTopND, int marginRightND, int id, int alignRes,
			int hintGravity) {
		RelativeLayout.LayoutParams hrp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hrp.setMargins(0, marginTopND, marginRightND, 0);
		if (alignRes != -1) {
			hrp.addRule(alignRes);
		}
		hrp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hrp.addRule(RelativeLayout.BELOW, topView);

		final TextView textHint = new TextView(this);
		textHint.setTextSize(textSize);
		textHint.setTextColor(textColor);
		textHint.setGravity(hintGravity);
		textHint.setText(textCleaning);
		textHint.setId(id);

		views.put(linkName, textHint);

		rlDeepgray.addView(textHint, hrp);
		return textHint.getId();
	}

	/**
	 * Returns a centered, unpositioned TextView with the given color and size. The caller adds the
	 * layout rules and registers it in the map.
	 */
	private TextView createTextView(int color, float textSize) {
		TextView textView = new TextView(this);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(textSize);
		textView.setTextColor(color);
		return textView;
	}

	/**
	 * Adds one checklist row: a label at x 175 units and a status icon at x 125 units, both placed
	 * RIGHT_OF the "ivLeft" view. The top margin is 200 + 70 × itemIndex units, so index 2 gives
	 * scaleHeight(340). "ivLeft" must already be in the map with an id set; if it is absent, get
	 * returns null and getId throws NullPointerException.
	 */
	private void addItemRow(int itemIndex, String text, Map views,
			String textKey, String iconKey) {
		final TextView tvText = new TextView(this);
		tvText.setTextSize(textSize);
		tvText.setTextColor(textColor);
		tvText.setGravity(Gravity.BOTTOM);
		tvText.setText(text);

		views.put(textKey, tvText);

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.RIGHT_OF, ((View) views
				.get("ivLeft")).getId());
		textParams.setMargins(AUtils.scaleWidth(175), AUtils.scaleHeight(200 + itemIndex * 70), 0,
				0);

		rlDeepgray.addView(tvText, textParams);

		final ImageView ivIcon = new ImageView(this);
		// Every row starts with the same status icon drawable. It is stored under iconKey, so the
		// controller can change it per row.
		ivIcon.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.garbage_dengdai));

		views.put(iconKey, ivIcon);

		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.addRule(RelativeLayout.RIGHT_OF, ((View) views
				.get("ivLeft")).getId());
		iconParams.setMargins(AUtils.scaleWidth(125), AUtils.scaleHeight(200 + itemIndex * 70), 0,
				0);

		rlDeepgray.addView(ivIcon, iconParams);
	}

	/**
	 * Adds a full-width, 5-unit gray bar, stored as "tvSplitLine", with a 50-unit bottom margin.
	 * When topView is not -1, the bar sits directly above that view; with -1, no vertical rule is
	 * added.
	 */
	private void addSplitLine(Map views, int topView) {
		final TextView lineView = new TextView(this);
		lineView.setBackgroundColor(grayColor);

		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AUtils.scaleHeight(5));
		if (-1 != topView) {
			lineParams.addRule(RelativeLayout.ABOVE, topView);
		}
		lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lineParams.setMargins(0, 0, 0, AUtils.scaleHeight(50));

		views.put("tvSplitLine", lineView);

		rlDeepgray.addView(lineView, lineParams);
	}

	/**
	 * Asks a new CleanCounter for the post-run score, using this activity and the given
	 * measurements. The result is stored in endScore for onDestroy and also returned. The
	 * cleanKind parameter hides the field of the same name inside this method.
	 */
	public final int runSpeedTest(int cleanKind, double firstValue, double secondValue, double avgSpeed,TestNetSpeedUtils speedUtil){
		CleanCounter cleanCounter =new CleanCounter();
		endScore = cleanCounter.computeAfterScore(this,cleanKind,firstValue,secondValue,avgSpeed,speedUtil);
		return endScore;
	}

	/**
	 * Set to update memory freed count
	 * 
	 * @param freedMemory
	 */
	public final void setMemoryFreed(long freedMemory) {
		// Set memory freed
		memoryFreed = freedMemory;
	}

	/**
	 * Add to the disk freed count
	 * 
	 * @param freedDisk
	 */
	public final void addDiskFreed(long freedDisk) {
		// Add disk freed
		diskFreed += freedDisk;
	}

	/**
	 * Inflates the base layout, reads clean_kind, sets up colors and frame sizes, then builds the
	 * view set for that kind and starts its controller. If clean_kind is missing, the screen keeps
	 * only the inflated layout. A kind outside 0–5 gets the resized frame but no title text and no
	 * controller.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_base);
		// The -1 default marks a missing extra and is checked immediately below.
		cleanKind = getIntent().getIntExtra("clean_kind", -1);

		if (cleanKind == -1) {
			// Returning here leaves reportEnabled false, so onDestroy sends nothing for this
			// screen.
			return;
		}

		// Only one-click optimize (0) and garbage clean (1) report results. The starting score is
		// read from GameApplication.deviceToken, which stays empty until the background clean
		// loop's first pass has scored the box; startScore then stays -1.
		if(cleanKind == 0||cleanKind == 1){
			reportEnabled = true;
			if(!"".equals(GameApplication.deviceToken)){
				// Integer.parseInt throws NumberFormatException for a non-numeric token, and also
				// for null, because "".equals(null) is false.
				startScore = Integer.parseInt(GameApplication.deviceToken);
			}
		}

		/**
		 * Initialize views
		 */
		textColor = getResources().getColor(
				R.color.clean_base_text_white_80);
		// The gray, blue and black colors are fixed hex values, while the text and red colors come
		// from resources.
		grayColor = Color.parseColor("#666666");
		redColor = getResources().getColor(R.color.clean_base_text_red);
		blueColor = Color.parseColor("#009fdf");
		blackColor = Color.parseColor("#000000");

		aUtils = new AUtils(this);

		rlSimplegray = (RelativeLayout) findViewById(R.id.clean_rl_simplegray);
		rlDeepgray = (RelativeLayout) findViewById(R.id.clean_rl_deepgray);
		title = (TextView) findViewById(R.id.clean_tv_title);

		// Changing the width and height on the existing params object takes effect because the
		// first layout pass has not run yet during onCreate.
		rlParams0 = (LinearLayout.LayoutParams) rlSimplegray.getLayoutParams();
		rlParams0.width = AUtils.scaleWidth(1080);
		rlParams0.height = AUtils.scaleHeight(800);

		// The inner container is 1040 × 760 units, 40 units smaller than the outer frame's 1080 ×
		// 800 in each direction.
		RelativeLayout.LayoutParams rlParams1 = (RelativeLayout.LayoutParams) rlDeepgray.getLayoutParams();
		rlParams1.width = AUtils.scaleWidth(1040);
		rlParams1.height = AUtils.scaleHeight(760);

		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleParams.setMargins(AUtils.scaleWidth(25), AUtils.scaleHeight(50), 0, 0);
		title.setTextSize(titleTextSize);
		
		/**
		 * Initialize views according to the kind of clean job
		 */
		int cleanActivityUI =cleanKind;
		// Raw map from fixed string keys to views. The controllers look views up by these keys, so
		// renaming a key here breaks the matching lookup.
		Map views = new HashMap();
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/centurygothic.ttf");
		// Cases 0–5 each build a different view set and pass the map to a different controller.
		switch (cleanActivityUI) {
		case 0://一键优化	
			title.setText(titleYJYH);
			// One params instance is shared by the background, outer ring and inner ring images,
			// so the three stack exactly. Both sides use scaleHeight(230), which keeps the circle
			// square.
			RelativeLayout.LayoutParams vpParams = new RelativeLayout.LayoutParams(
					AUtils.scaleHeight(230), AUtils.scaleHeight(230));
			vpParams.setMargins(AUtils.scaleWidth(125), AUtils.scaleHeight(225), 0, 0);

			final ImageView ivBg = new ImageView(this);
			// Id 2001 matters because addItemRow positions the rows RIGHT_OF the "ivLeft" view by
			// its id.
			ivBg.setId(2001);
			ivBg.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_bg));
			ivBg.setScaleType(ImageView.ScaleType.FIT_XY);
			
			final ImageView ivBorder = new ImageView(this);
			ivBorder.setId(2002);
			ivBorder.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_line_s));
			ivBorder.setScaleType(ImageView.ScaleType.FIT_XY);
			
			final ImageView ivCircle = new ImageView(this);
			ivCircle.setId(2003);
			ivCircle.setImageDrawable(getResources().getDrawable(
					R.drawable.circle_line_w));
			ivCircle.setScaleType(ImageView.ScaleType.FIT_XY);
			
			views.put("ivLeft", ivBg);
			views.put("ivOutCircle",ivBorder);
			views.put("ivInCircle",ivCircle);
			rlDeepgray.addView(ivBg, vpParams);
			rlDeepgray.addView(ivBorder, vpParams);
			rlDeepgray.addView(ivCircle, vpParams);
			
			RelativeLayout.LayoutParams leftScoreParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView leftScore = new TextView(this);
			// The initial digits "7" and "8" sit side by side. rightScore is aligned to
			// leftScore's top and placed right of it inside their own RelativeLayout.
			leftScore.setText("7");
			leftScore.setTextSize((float)(GameApplication.scaledHeight/13.5));
			leftScore.setId(2004);
			leftScore.setTypeface(typeface);

			RelativeLayout.LayoutParams rightScoreParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView rightScore = new TextView(this);
			rightScore.setText("8");
			rightScore.setTextSize((float)(GameApplication.scaledHeight/13.5));
			rightScore.setId(2005);
			rightScore.setTypeface(typeface);

			rightScoreParams.addRule(
				RelativeLayout.ALIGN_TOP, leftScore.getId());
			rightScoreParams.addRule(
				RelativeLayout.RIGHT_OF, leftScore.getId());

			RelativeLayout relativeLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams paramsScore = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			

			relativeLayout.addView(leftScore, leftScoreParams);
			relativeLayout.addView(rightScore, rightScoreParams);
			// The container id must be set before the rules at the tvScoreTitle and tvScoreText
			// params read relativeLayout.getId().
			relativeLayout.setId(2006);
			rlDeepgray.addView(relativeLayout, paramsScore);
			// The score container is handed to a CenterLayoutListener, which is registered for
			// global layout events.
			relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new CenterLayoutListener(this,relativeLayout));

			RelativeLayout.LayoutParams tvScoreTitleParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView tvScoreTitle = new TextView(this);
			tvScoreTitle.setText("优化得分");
			// The score title and the "分" label start invisible and are registered in the map, so
			// the controller can reach them.
			tvScoreTitle.setVisibility(View.INVISIBLE);
			tvScoreTitle.setTextSize(GameApplication.scaledHeight / 90.0f);
			
			tvScoreTitleParam.addRule(RelativeLayout.ALIGN_TOP, relativeLayout.getId());
			rlDeepgray.addView(tvScoreTitle,tvScoreTitleParam);

			tvScoreTitle.getViewTreeObserver().addOnGlobalLayoutListener(new CenterTextListener(this,tvScoreTitle));
			
			RelativeLayout.LayoutParams tvScoreTextParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			final TextView tvScoreText = new TextView(this);
			tvScoreText.setText("分");
			tvScoreText.setVisibility(View.INVISIBLE);
			tvScoreText.setTextSize(GameApplication.scaledHeight / 90.0f);

			// "分" is placed right of the score digits with its bottom aligned to theirs, and
			// raised by a 20-unit bottom margin.
			tvScoreTextParam.addRule(RelativeLayout.ALIGN_BOTTOM, relativeLayout.getId());
			tvScoreTextParam.addRule( RelativeLayout.RIGHT_OF, relativeLayout.getId());
			tvScoreTextParam.setMargins(0, 0, 0, AUtils.scaleHeight(20));
			
			
			views.put("tvScoreLeft", leftScore);
			views.put("tvScoreRight", rightScore);
			views.put("tvScoreTitle", tvScoreTitle);
			views.put("tvScoreText", tvScoreText);
			rlDeepgray.addView(tvScoreText,tvScoreTextParam);

			// The four rows get top margins of 200, 270, 340 and 410 units.
			addItemRow(0, textMemoryOptim, views, "tvMemory", "ivMemory");// 内存
			addItemRow(1, textRubbishClean, views, "tvGarbage", "ivGarbage");// 垃圾
			addItemRow(2, textDeepClean2, views, "tvDeep", "ivDeep");// 深度
			addItemRow(3, textNetspeedOptim, views, "tvNetSpeed",
					"ivNetSpeed");// 网速优化

			int idProg = addProgressBar(views);
			// The hint goes below the progress bar with a 50-unit top margin and id 1004. Its id
			// then anchors the bottom text.
			int idHint = addHintText(views, idProg, "tvHint",
					AUtils.scaleHeight(50), 0, 1004,-1, Gravity.CENTER);
			// The second text sits below the hint, left-aligned, with a right margin of
			// scaleHeight(60). The ALIGN_PARENT_BOTTOM rule is also applied to it.
			addHintText(views, idHint, "tvBottom", 0, AUtils.scaleHeight(60),1005, RelativeLayout.ALIGN_PARENT_BOTTOM,Gravity.LEFT);
			
			// The controller starts only after every key it may look up has been put in the map.
			new CleanProgressController(this, views).startClean();
			break;
		case 1: //垃圾清理 
			title.setText(titleLJQL);
			
			// Here "ivLeft" is added without an image; it mainly anchors the item rows. It still
			// needs id 2001 for their RIGHT_OF rule.
			final ImageView ivLeft = new ImageView(this);
			ivLeft.setScaleType(ImageView.ScaleType.FIT_XY);
			ivLeft.setId(2001);
			
			views.put("ivLeft",ivLeft);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
					AUtils.scaleWidth(152), AUtils.scaleHeight(163));
			leftParams.setMargins(AUtils.scaleWidth(145), AUtils.scaleHeight(245), 0, 0);
			
			rlDeepgray.addView(ivLeft, leftParams);

			addItemRow(0, textCacheClean, views, "tvCache","ivCache");// 缓存文件清理
			addItemRow(1, textApkClean, views, "tvPkg", "ivPkg");// 安装包清理
			addItemRow(2, textRestClean, views, "tvRemain","ivRemain");// 应用卸载残留
			addItemRow(3, textDeepClean, views, "tvDeep","ivDeep");// 深度清理

			int idProg2 = addProgressBar(views);
			addHintText(views, idProg2, "tvHint", AUtils.scaleHeight(50), 0,1004, -1, Gravity.CENTER);
			
			// CleanProgress receives the map, with the item row keys and "pd" and "tvHint", and
			// starts cleaning.
			new CleanProgress(this, views).startCleaning();// 开始清理
			break;
		case 2: // 视频加速
			title.setText(titleSPJS);
			//显示图标视频
			final ImageView ivVideo = new ImageView(this);
			ivVideo.setId(2001);
			RelativeLayout.LayoutParams vpParams1 = new RelativeLayout.LayoutParams(
					AUtils.scaleWidth(210), AUtils.scaleHeight(210));
			vpParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			vpParams1.setMargins(0, AUtils.scaleHeight(157), 0, 0);
			// The icon is drawn as the view background with the video_off drawable. It is
			// registered as "ivVideo", so the controller can swap it.
			ivVideo.setBackgroundResource(R.drawable.video_off);

			TextView tvVideo = createTextView(textColor, textSize);
			RelativeLayout.LayoutParams tp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The BELOW rule works because ivVideo's id was set to 2001 before this rule was
			// created.
			tp2.addRule(RelativeLayout.BELOW, ivVideo.getId());
			
			views.put("ivVideo", ivVideo);
			rlDeepgray.addView(ivVideo, vpParams1);
			views.put("tvVideo", tvVideo);
			rlDeepgray.addView(tvVideo, tp2);
			// The button is created first so that its id places the split line directly above it.
			addSplitLine(views, addActionButton(views, 47));
			new VideoAccelPanel(this, views);
			break;
		case 3: // 网速测试
			title.setText(titleWSCS);
			
			final TextView tvNet1A = new TextView(this);
			tvNet1A.setGravity(Gravity.LEFT);
			tvNet1A.setTextSize(textSize);
			tvNet1A.setTextColor(textColor);
			RelativeLayout.LayoutParams rltvNet1A = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			rltvNet1A.setMargins(AUtils.scaleWidth(113), AUtils.scaleHeight(140), 0, 0);
			views.put("tvSpeed", tvNet1A);
			rlDeepgray.addView(tvNet1A, rltvNet1A);
			// The speed graph is 320 units tall and bottom-aligned, with margins of 100 units
			// left, 46 right and 88 bottom.
			SpeedDataView speedDataView = new SpeedDataView(this);
			RelativeLayout.LayoutParams rltpSpeed0 = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, AUtils.scaleHeight(320));
			rltpSpeed0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rltpSpeed0.setMargins(AUtils.scaleWidth(100), 0, AUtils.scaleWidth(46), AUtils.scaleHeight(88));
			TextView tvSpeedLevel = createTextView(Color.WHITE,
					smallTextSize);
			tvSpeedLevel.setBackgroundColor(blueColor);
			tvSpeedLevel.setTypeface(typeface);
			TextView tvUnit = createTextView(Color.WHITE,
					smallTextSize);
			tvUnit.setBackgroundColor(redColor);
			tvUnit.setTypeface(typeface);
			LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			TextView tvSpeedLine = new TextView(this);
			tvSpeedLine.setBackgroundColor(redColor);
			LinearLayout.LayoutParams llParams3 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, AUtils.scaleHeight(2));
			// This horizontal row holds the level label, the unit label and a 2-unit red line. It
			// covers the same bottom-aligned 320-unit band as the graph.
			LinearLayout ll = new LinearLayout(this);
			ll.setGravity(Gravity.CENTER);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams rltpLL = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, AUtils.scaleHeight(320));
			rltpLL.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			// The row is passed to a LayoutMarginListener that is registered for global layout
			// events.
			ll.getViewTreeObserver()
					.addOnGlobalLayoutListener(new LayoutMarginListener(this,ll));
			
			ll.addView(tvSpeedLevel, llParams2);
			ll.addView(tvUnit, llParams2);
			ll.addView(tvSpeedLine, llParams3);
			// The graph is added before the row, so RelativeLayout draws the row on top of it.
			rlDeepgray.addView(speedDataView, rltpSpeed0);
			rlDeepgray.addView(ll, rltpLL);
			
			views.put("dataView", speedDataView);
			
			views.put("llAvg", ll);
			views.put("tvLevel", tvSpeedLevel);
			views.put("tvValueUnit", tvUnit);

			TextView tvResultMsg = createTextView(textColor,
					textSize);
			RelativeLayout.LayoutParams tvResultParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvResultParams.setMargins(0, AUtils.scaleHeight(184), 0, 0);
			tvResultParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			views.put("tvResultMsg", tvResultMsg);
			rlDeepgray.addView(tvResultMsg, tvResultParams);

			addSplitLine(views, addActionButton(views, 47));
			// NetSpeedController starts the test only after the result text, button and split line
			// are in the map.
			new NetSpeedController(this, views).startTest();
			break;
		case 4://升级
			title.setText(titleSJ);
			// 更新过程提示
			TextView tv = createTextView(textColor, mediumTextSize);
			tv.setGravity(Gravity.LEFT);
			LayoutParams lp = new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The button, with a 128-unit bottom margin, is added first; its id is the ABOVE
			// anchor for the scroll view.
			int bIdUpgrade = addActionButton(views, 128);
			// The update text sits inside a ScrollView that fills the height above the button, so
			// long text scrolls instead of covering the button.
			ScrollView sv = new ScrollView(this);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlp.addRule(RelativeLayout.ABOVE, bIdUpgrade);
			sv.addView(tv, lp);
			rlDeepgray.addView(sv, rlp);
			views.put("sv", sv);
			views.put("tvText", tv);
			// 版本
			TextView tvVersion = createTextView(textColor,
					smallTextSize);
			RelativeLayout.LayoutParams tvVparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvVparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tvVparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The version label is pinned to the bottom-left corner, 88 units from the left and 65
			// units from the bottom.
			tvVparams.setMargins(AUtils.scaleWidth(88), 0, 0, AUtils.scaleHeight(65));
			rlDeepgray.addView(tvVersion, tvVparams);

			views.put("tvVersion", tvVersion);
			new UpdatePanel(this, views);
			break;
		case 5: //关于我们
			title.setText(titleAboutUs);
					
			final ImageView ivBitmapId = new ImageView(this);
			// The logo gets id 2001 and the QR image gets id 2002. The divider and the contact
			// text position themselves against these ids.
			ivBitmapId.setId(2001);// bitmap
			ivBitmapId.setImageDrawable(getResources().getDrawable(R.drawable.logoxin));
			ivBitmapId.setScaleType(ImageView.ScaleType.FIT_XY);
					
			views.put("ivLeft",ivBitmapId);
			RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(
					AUtils.scaleWidth(214), AUtils.scaleHeight(153));
			iParams.setMargins(AUtils.scaleWidth(161), AUtils.scaleHeight(231), 0, 0);
					
			rlDeepgray.addView(ivBitmapId, iParams);

			TextView tvTxtId = new TextView(this);
			tvTxtId.setText("官方微信：示例工作室\n官方QQ群：00000000\n官方网址：www.studio.example");
			tvTxtId.setTextSize(smallTextSize);
			tvTxtId.setGravity(Gravity.LEFT);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvParams.addRule(RelativeLayout.ALIGN_LEFT,	ivBitmapId.getId());
			tvParams.addRule(RelativeLayout.BELOW, ivBitmapId.getId());
			rlDeepgray.addView(tvTxtId, tvParams);
			
			views.put("tvOurMsg",tvTxtId);
					
			final ImageView ivBitmapId2 = new ImageView(this);
			ivBitmapId2.setId(2002);
			ivBitmapId2.setImageDrawable(getResources().getDrawable(R.drawable.erweima));
			ivBitmapId2.setScaleType(ImageView.ScaleType.FIT_XY);
					
			RelativeLayout.LayoutParams iParams2 = new RelativeLayout.LayoutParams(
					AUtils.scaleWidth(216), AUtils.scaleHeight(216));
			iParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iParams2.setMargins(0, AUtils.scaleHeight(237), AUtils.scaleWidth(164), 0);

			rlDeepgray.addView(ivBitmapId2, iParams2);
			views.put("ivRight",ivBitmapId2);
					
			TextView tvText = new TextView(this);
			tvText.setId(2003);
			tvText.setBackgroundColor(Color.parseColor("#999999"));

			RelativeLayout.LayoutParams tlp = new RelativeLayout
					.LayoutParams(AUtils.scaleWidth(3), AUtils.scaleHeight(231));
			// A 3 × 231-unit vertical divider stands left of the right-hand image, 92 units from
			// it, with its top aligned to the logo's top.
			tlp.addRule(RelativeLayout.LEFT_OF, ivBitmapId2.getId());
			tlp.addRule(RelativeLayout.ALIGN_TOP, ivBitmapId.getId());
			tlp.setMargins(0, 0, AUtils.scaleWidth(92), 0);

			rlDeepgray.addView(tvText, tlp);

			views.put("tvSplitLine", tvText);

					
			TextView textMsg =new TextView(this);
			textMsg.setText("更多精彩功能，请下载示例工作室!");
					
			textMsg.setTextSize(titleTextSize);
			textMsg.setTextColor(textColor);
			RelativeLayout.LayoutParams rltpTName = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			rltpTName.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The message goes 45 units below the divider, using the divider's id 2003.
			rltpTName.addRule(RelativeLayout.BELOW,tvText.getId());
			rltpTName.setMargins(0, AUtils.scaleHeight(45), 0, 0);

			rlDeepgray.addView(textMsg, rltpTName);
			views.put("tvHint", textMsg);
			
			// addActionButton stores the button under "bt". Its label is then set here through the
			// map, because the returned value is only an id.
			addActionButton(views,47);
			((StandardTextView) views.get("bt")).setText("开始体验");
			new GameLauncher(this, views);
			break;
		}
	}

	/**
	 * For kinds 0 and 1, sends one optimize record before the activity is torn down. The same
	 * fields go to AnalyticsUtils as an "optimize" event and to DacReporter as a query string
	 * built with "5". Other kinds skip straight to super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		if(reportEnabled){
			int startFrom = -1;
			if(cleanKind==0){
				// Kind 0 reports start_from 11 and kind 1 reports 12. The -1 initial value is
				// never sent, because reportEnabled is only true for these two kinds.
				startFrom =11;
			}else if(cleanKind==1){
				startFrom =12;
			}
			long mem =  memoryFreed;
			// Freed bytes are converted to whole megabytes with TopFloatService.toRoundedMb before
			// reporting.
			int memory = TopFloatService.toRoundedMb(mem);
			
			long disk =  diskFreed;
			int storage =TopFloatService.toRoundedMb(disk);
			
			// For example, a startScore of 60 and an endScore of 85 give 25. A side still at -1
			// enters the subtraction as -1.
			int optiResult = endScore - startScore;

			// opti_state is always sent as "1". Each value is turned into a string by
			// concatenation with "".
			AnalyticsUtils.sendEvent(this,"optimize", "start_from", startFrom+"", "opti_state", 1+"", "opti_result", optiResult+"", "opti_mem", memory+"", "opti_disk", storage+"");					
			String postcon = CommonUtils
					.buildQueryString("5",
							"start_from", startFrom+"",
							"opti_state", 1+"",
							"opti_result", optiResult+"",
							"opti_mem", memory+"",
							"opti_disk", storage+"");
			// DacReporter gets the same key-value pairs as the analytics event, encoded as a query
			// string.
			DacReporter.getInstance(this).resendInBackground(postcon);
			String msgBody = "日志内容 ： 5优化游戏     \nstart_from ："+ startFrom+"\nopti_state ："+1+"\nopti_result ："+optiResult+"\nopti_mem ："+memory+"\nopti_disk ："+storage;
			// This flag is set only when a report was sent, that is, only for kinds 0 and 1.
			GameApplication.isDownloadPaused = true;
		}
		// The superclass teardown runs after reporting, so this activity is still a valid Context
		// for AnalyticsUtils and DacReporter.
		super.onDestroy();
	}
}
