/*
 * Drives the network speed test panel and its result view. startTest hands the speed levels,
 * labels, refresh interval and views to SpeedDataView, which reports the measured speed to
 * NetSpeedHandler. That handler either shows a failure at once or passes the speed to
 * SpeedComparisonLoader, whose onSuccess or onFailure callback lands here. showResult hides the
 * live gauge, builds either a styled ranking message or an error line, and shows the retry button,
 * which RetestClickListener uses to run the test again.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.benchmark.SpeedComparisonLoader;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.clean.testnet.SpeedDataView;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.Map;

public final class NetSpeedController extends BaseDataPanel {
	SpeedDataView dataView;
	LinearLayout avgLayout;
	TextView speedLabel;
	TextView levelLabel;
	TextView unitLabel;
	TextView resultLabel;
	TextView splitLabel;
	StandardTextView retryButton;
	RelativeLayout.LayoutParams resultParams;
	SpeedComparisonLoader speedTester = null;
	AUtils utils = null;

	private final String speedPrefix = "当前速度：";
	private final String avgPrefix = "\n平均速度：";
	Context context;
	private int refreshInterval = 200;
	/**
	 * speedLevels and levelLabels are parallel arrays passed together to SpeedDataView, and the
	 * last label is shown before any measurement.
	 */
	String[] speedLevels = new String[] { "800", "501", "201", "125", "63", "0" };
	String[] levelLabels = new String[] { "蓝光", "蓝光", "超清", "高清", "标清", "标清" };
	/**
	 * NetSpeedHandler sets this from the latest measurement, and showResult reuses it in the
	 * result text.
	 */
	String currentSpeed = "";
	/**
	 * The handler binds to the looper of the thread that builds the controller, so speed reports
	 * are handled on that thread.
	 */
	private Handler handler = new NetSpeedHandler(this);

	private final String netSpeedLabel = "\n当前网速";
	private final String rankSuffix = "KB/S\n您的网络打败了全球";
	private final String userSuffix = "的用户";

	public NetSpeedController(Context ctx, Map viewMap) {
		context = ctx;
		utils = new AUtils(context);
		dataView = (SpeedDataView) viewMap.get("dataView");
		avgLayout = (LinearLayout) viewMap.get("llAvg");
		speedLabel = (TextView) viewMap.get("tvSpeed");
		levelLabel = (TextView) viewMap.get("tvLevel");
		unitLabel = (TextView) viewMap.get("tvValueUnit");
		resultLabel = (TextView) viewMap.get("tvResultMsg");
		splitLabel = (TextView) viewMap.get("tvSplitLine");
		retryButton = (StandardTextView) viewMap.get("bt");

		retryButton.setVisibility(View.INVISIBLE);
		splitLabel.setVisibility(View.INVISIBLE);
		resultLabel.setVisibility(View.INVISIBLE);

		speedLabel.setText(speedPrefix + avgPrefix);
		levelLabel.setText(levelLabels[levelLabels.length - 1]);
		unitLabel.setText("0kb/s");
		// The line spacing adds twice the text size, so a 21px label gets 42px extra per line.
		resultLabel.setLineSpacing(resultLabel.getTextSize() / 7.0F * 14, 1.0F);
		retryButton.setText("重新测试");
		retryButton.setClickable(true);
		retryButton.setFocusable(true);
		// The button stays disabled until showResult enables it, so it cannot be pressed while a
		// test is running.
		retryButton.setEnabled(false);

		retryButton.setOnClickListener(new RetestClickListener(this));
		// The params are kept so that showResult can set a different top margin for each outcome.
		resultParams = (RelativeLayout.LayoutParams) resultLabel.getLayoutParams();
		speedTester = new SpeedComparisonLoader();
		// Results of load come back through this object's onSuccess and onFailure.
		speedTester.setCallback(this);
	}

	void showResult(String resultStatus) {
		speedLabel.setVisibility(View.INVISIBLE);
		dataView.setVisibility(View.INVISIBLE);
		avgLayout.setVisibility(View.INVISIBLE);

		// A status containing 异常 selects the error text; any other status is taken as the
		// percentage of users beaten.
		if (!(resultStatus.contains("异常"))) {
			resultParams.setMargins(0, utils.scaleHeight(184.0), 0, 0);
			String rankStr = new StringBuilder(String.valueOf(resultStatus)).append("%").toString();

			// The level shown at the end of the test is saved as the stored clean net speed.
			new AppUpdatePreference(context).setCleanNetSpeed(levelLabel.getText().toString());

			// For speed 512 and status 80, the text is the level, then the speed label line ending
			// in 512KB/S, then 80% before the closing words. The level, speed and rank are then
			// each enlarged and coloured red.
			String fullMessage = new StringBuilder(String.valueOf(levelLabel.getText().toString())).append(netSpeedLabel).append(this.currentSpeed)
					.append("KB/S\n您的网络打败了全球").append(rankStr).append("的用户").toString();
			SpannableStringBuilder spannable = new SpannableStringBuilder(fullMessage);
			// Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The level and rank are drawn at ten
			// sevenths of the label size and the speed at ten quarters, so a 28px label gives 40px
			// and 70px.
			spannable.setSpan(new AbsoluteSizeSpan((int) (resultLabel.getTextSize() / 7.0F * 10), false), 0, levelLabel.getText().length(), 33);
			spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.clean_base_red)), 0, levelLabel.getText().length(), 33);
			spannable.setSpan(new AbsoluteSizeSpan((int) (this.resultLabel.getTextSize() / 4.0F * 10), false), fullMessage.indexOf(this.currentSpeed), fullMessage.indexOf("KB/S\n您的网络打败了全球"), 33);
			spannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.clean_base_red)), fullMessage.indexOf(this.currentSpeed), fullMessage.indexOf("KB/S\n您的网络打败了全球"), 33);
			spannable.setSpan(new AbsoluteSizeSpan((int) (this.resultLabel.getTextSize() / 7.0F * 10), false), fullMessage.indexOf(rankStr), fullMessage.indexOf("的用户"), 33);
			spannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.clean_base_red)), fullMessage.indexOf(rankStr), fullMessage.indexOf("的用户"), 33);
			resultLabel.setText(spannable);
		} else {
			resultParams.setMargins(0, utils.scaleHeight(250.0), 0, 0);
			resultLabel.setText("网络异常，建议您检查网络连接");
		}
		// The retry button is enabled and given focus so it can be chosen at once, including by
		// key navigation.
		retryButton.setEnabled(true);
		retryButton.requestFocus();
		resultLabel.setVisibility(View.VISIBLE);
		splitLabel.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFailure() {
		showResult("网络连接异常");
		Log.e("netspeed", "cleanNetSpeed_contrast_fail");
	}

	@Override
	public final void onSuccess(Object resultObj) {
		// The loader's result is cast to Integer and becomes the rank number shown with a percent
		// sign.
		showResult("" + (Integer) resultObj);
	}

	public final void startTest() {
		dataView.setup(speedLevels, levelLabels, refreshInterval, avgLayout, levelLabel, unitLabel, speedLabel, AUtils.speedViewOption, handler);
	}
}
