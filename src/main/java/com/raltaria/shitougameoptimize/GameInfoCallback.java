/*
 * Data callback that, on success, stores the SearchResult through GameApplication.setDataConfig.
 * It then fills the activity's poster image, both name views and the score text from that result.
 * onStart does nothing.
 */
package com.raltaria.shitougameoptimize;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.benchmark.SearchResult;
import com.raltaria.shitougameoptimize.model.GameApplication;

final class GameInfoCallback extends BaseDataPanel {
	final CleanActivity activity;

	GameInfoCallback(CleanActivity cleanActivity) {
		activity = cleanActivity;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess(Object obj) {
		// Any other object type here throws ClassCastException.
		SearchResult result = (SearchResult) obj;
		GameApplication.setDataConfig(result);
		String resultLog = "inHandler~，proname:" + result.getProname()
				+ "\tscore:" + result.getScore() + "\tproposter:"
				+ result.getProposter();
		activity.boxImage.setImageUrl(result.getProposter());
		activity.inuseBoxNameView.setText(new StringBuilder(String.valueOf(result
				.getProname())).toString());
		activity.scoreBoxNameView.setText(new StringBuilder(String.valueOf(result
				.getProname())).toString());
		activity.setScoreText(new StringBuilder(String.valueOf(result.getScore()))
				.toString());
	}
}
