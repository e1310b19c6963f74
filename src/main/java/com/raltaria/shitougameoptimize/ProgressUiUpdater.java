/*
 * Runs on the UI thread for one ProgressRunnable step. It marks the stage icon done and sets the
 * hint and result texts. From progress 90 on, it replaces the hint with a summary of the stored
 * memory and disk values, formatted as file sizes, with the numbers drawn larger and part of the
 * text tinted. splitSizeUnit splits each size string into its text with a space before the unit,
 * plus the unit alone, so the numbers can be located for the size spans.
 */
package com.raltaria.shitougameoptimize;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.common.Log;

final class ProgressUiUpdater implements Runnable {
	final ProgressRunnable parent;
	private final ImageView icon;
	private final String text;
	private final TextView subtextView;
	private final String subtext;

	ProgressUiUpdater(ProgressRunnable progressRunnable,
			ImageView imageView, String str, TextView textView, String str2) {
		parent = progressRunnable;
		icon = imageView;
		text = str;
		subtextView = textView;
		subtext = str2;
	}

	/**
	 * Returns {size text with a space before the unit, unit part}. Without a '.', digits are
	 * scanned from index 1. "512KB" stops at 'K' (index 3), giving {"512 KB", "KB"}. An all-digit
	 * "512" ends with index 0, giving {" 512", "512"}.
	 */
	private static String[] splitSizeUnit(String str) {
		String numSuffix;
		if (!str.contains(".")) {
			int indexOf = 1;
			while (true) {
				if (indexOf >= str.length()) {
					indexOf = 0;
					break;
				}
				try {
					Integer.valueOf(str.charAt(indexOf) + "");
					indexOf++;
					continue;
				} catch (Exception e) {
					System.err.println(e);
				}
				break;
			}
			numSuffix = "" + str.substring(indexOf, str.length());
			System.out.println(numSuffix);
			if (!str.contains(" ")) {
				// This inserts a space only between the last digit and the unit.
				str = str.substring(0, indexOf) + " " + str.substring(indexOf);
			}
			System.out.println(str);
		} else {
			// Takes what follows the first decimal digit. "1.52MB" gives "2MB"; its leading digit
			// becomes a space (or is dropped if a space already exists), giving {"1.5 MB", " MB"}.
			// "1.5MB" gives "MB", which fails the digit test and also becomes {"1.5 MB", " MB"}.
			numSuffix = str.substring(str.lastIndexOf(".") + 2);
			try {
				String str4 = numSuffix.charAt(0) + "";
				Integer.valueOf(str4);
				String str3;
				if (str.contains(" ")) {
					str3 = numSuffix.replace(str4, "");
				} else {
					str3 = numSuffix.replace(str4, " ");
				}
				str = str.replace(numSuffix, "") + str3;
				numSuffix = str3;
			} catch (NumberFormatException e2) {
				if (!str.contains(" ")) {
					String str3 = " " + numSuffix;
					str = str.replace(numSuffix, " " + numSuffix);
					numSuffix = str3;
				}
				Log.e("nena", "CleanActivity MakeOne() : ", e2);
			}
		}
		return new String[] { str, numSuffix };
	}

	@Override
	public final void run() {
		if (icon != null) {
			icon.setImageDrawable(parent.activity.getResources()
					.getDrawable(R.drawable.inbox_right));
			parent.activity.friendlyHintView.setText(text);
		}
		if (subtextView != null) {
			subtextView.setText(subtext);
		}

		// Progress is read when this runs on the UI thread, so it may already be past the value
		// that triggered the post.
		if (parent.progress >= 90) {
			parent.activity.friendlyHintView.setLineSpacing(parent.activity.friendlyHintView.getTextSize() / 12,
					1);
			String usedAll = Formatter.formatFileSize(parent.activity,
					parent.activity.updatePreference.getHistoryMemoryValue());
			String totalAll = Formatter.formatFileSize(parent.activity,
					parent.activity.updatePreference.getHistoryDiscValue());
			
			String[] usedParts = splitSizeUnit(usedAll);
			usedAll = usedParts[0];
			String usedAllRao = usedParts[1];
			String[] totalParts = splitSizeUnit(totalAll);
			totalAll = totalParts[0];
			String totalAllRao = totalParts[1];

			String fullstr = parent.activity.optimalStateText + usedAll + parent.activity.diskSavingText + totalAll;
			// Strips the unit so only the number is left to set the span length. For example,
			// "1.5" is left from "1.5 MB" with unit " MB".
			usedAll = usedAll.replace(usedAllRao + "", "");
			totalAll = totalAll.replace(totalAllRao + "", "");

			SpannableStringBuilder builder = new SpannableStringBuilder(fullstr);
			/* 设置字体大小（绝对值,单位：像素） */
			float scale1 = parent.activity.friendlyHintView.getTextSize() / 5f * 6f;
			// Numbers are drawn at 6/5 of the hint text size, so 30 px becomes 36 px. The first
			// span begins right after optimalStateText.
			setSize(
					builder,
					(int) scale1,
					parent.activity.optimalStateText.length(),
					parent.activity.optimalStateText.length()
							+ (usedAll + "").length());
			// The total text ends fullstr, so it starts at fullstr's length minus the length of
			// that text.
			setSize(
					builder,
					(int) scale1,
					fullstr.length() - totalParts[0].length(),
					fullstr.length() - totalParts[0].length()
							+ (totalAll + "").length());
			/* 设置字体颜色 */
			setColor(builder,
					parent.activity.getResources().getColor(
							R.color.clear_color_hint_nowscore_btnback), 3, 10);

			parent.activity.friendlyHintView.setText(builder);
		}
	}

	private static void setColor(SpannableStringBuilder builder, int color,
			int start, int end) {
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private static void setSize(SpannableStringBuilder builder, int size,
			int start, int end) {
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(size, false);
		builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
