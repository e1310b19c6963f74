/*
 * Switches the float from its progress view to its result view. onAnimationStart hides stateText
 * and the left icon, sets a new title and restyles stateText in red, and fills decadeText with the
 * whole part of memoryRatio when that view exists. onAnimationEnd moves the icon, shows the result
 * texts and hides the progress bar. For the two optimize modes it builds a percentage message with
 * an enlarged number, then either starts the hint fade-out (game-boost mode) or posts message 4.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;

final class OptimizeAnimListener implements Animation.AnimationListener {
	final TopFloatService service;

	OptimizeAnimListener(TopFloatService service) {
		this.service = service;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.service.iconView
				.getLayoutParams();
		// The margins are set on the existing params object in place, converted from design units
		// through scaleWidth and scaleHeight.
		iconParams.setMargins(this.service.scaleWidth(385), this.service.scaleHeight(9), 0, 0);

		this.service.iconView.setBackgroundResource(R.drawable.motion_5);

		this.service.stateText.setVisibility(View.VISIBLE);
		this.service.hintText.setVisibility(View.VISIBLE);
		// unitText is changed only when decadeText exists.
		if (this.service.decadeText != null) {
			this.service.decadeText.setVisibility(View.VISIBLE);
			this.service.unitText.setVisibility(View.VISIBLE);
		}
		this.service.progressBar.setVisibility(View.INVISIBLE);

		if (!TopFloatService.statusText.equals("石头游戏已开启视频加速")) {
			String str = "";
			if (TopFloatService.statusText.equals("石头游戏正在优化游戏环境")) {
				// In environment mode the gain is memoryRatio minus the static gameBoostLimit,
				// truncated. For example, 87.6 - 70 = 17.6 gives 17, and any result of 0 or less
				// becomes 1, so at least 1% is shown.
				this.service.optimizeResult = ((int) (this.service.memoryRatio - TopFloatService.gameBoostLimit));
				if (this.service.optimizeResult <= 0)
					this.service.optimizeResult = 1;
				str = "优化完成，系统性能提升 " + this.service.optimizeResult + "%";
			} else if (TopFloatService.statusText.equals("石头游戏正在进行游戏加速")) {
				// In boost mode the freed amount is available memory now minus memBefore, which
				// OptimizeTask set from the released-memory figure; a value of 0 or less is raised
				// to 1.
				long freed = new MemorySpaceInfoUtils(this.service).getAvailableMemory()
						- this.service.memBefore;
				if (freed <= 0L)
					freed = 1L;
				// Long division happens before the multiply. For example, memBefore 900 and freed
				// 400 give 900/400 = 2, then 200%. When freed exceeds memBefore the quotient is 0,
				// and it is shown as 1.
				int i = (int) (this.service.memBefore / freed * 100L);
				if (0 == i)
					i = 1;
				str = "优化完成，可用内存提升 " + i + "%";
			}

			// str stays empty when statusText matches neither mode, so titleText keeps the text
			// set in onAnimationStart.
			if (!(str.equals(""))) {
				SpannableString spannableString = new SpannableString(str);
				// The span starts at index 11, where the number begins in both messages, and
				// leaves out the trailing "%".
				spannableString.setSpan(new RelativeSizeSpan(1.5F), 11, str.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				this.service.titleText.setText(spannableString);
			}
		}

		// Only game-boost mode runs the hint fade-out; every other mode posts message 4, which the
		// handler maps to startTextFadeOut.
		if (TopFloatService.statusText.equals("石头游戏正在进行游戏加速"))
			this.service.startHintFadeOut();
		else {
			this.service.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.service.stateText.setVisibility(View.INVISIBLE);
		this.service.leftIcon.setVisibility(View.GONE);

		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) this.service.titleText
				.getLayoutParams();
		titleParams.setMargins(this.service.scaleWidth(40), 0, 0, 0);

		this.service.titleText.setText("加速完毕 整理中...");
		this.service.stateText.setTextColor(Color.parseColor("#ff4127"));
		RelativeLayout.LayoutParams stateParams = (RelativeLayout.LayoutParams) this.service.stateText
				.getLayoutParams();
		// The top and right margins move stateText into its result position. Unlike the icon
		// params, these are written back with setLayoutParams.
		stateParams.setMargins(0, this.service.scaleHeight(27), this.service.scaleWidth(80), 0);
		this.service.stateText.setLayoutParams(stateParams);
		if (this.service.decadeText == null) {
			this.service.stateText.setText("最佳游戏状态");
		} else {
			this.service.stateText.setText("最佳游戏环境");
			// memoryRatio is truncated, not rounded, so 87.6 is shown as "87".
			this.service.decadeText.setText(new StringBuilder(String.valueOf((int) this.service.memoryRatio)).toString());
		}
	}
}
