/*
 * Toggles whether a game is stored, using the button label as the state. When the label is the
 * store text, bindData saves a StoreGameEntry built from the game's metadata and switches the
 * label to stored. Otherwise it deletes the entry by id and switches the label back. Both paths
 * post a HOME event on the shared EventBus.
 */
package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;

import com.raltaria.common.data.db.game.StoreGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.detail.DetailMainControlView;

public final class StoreActionController extends DetailBaseItem {
	/**
	 * Assigned as the control's view id in createView.
	 */
	private int viewId = 1002;
	/**
	 * Initialized after the superclass constructor returns, so it holds whatever context that
	 * constructor stored in context.
	 */
	private Context context2 = context;

	public StoreActionController(Context context,
			DetailControlConfig controlConfig) {
		super(context, controlConfig);
	}

	@Override
	public final View createView(Context context) {
		controlView = (DetailMainControlView) super.createView(context);
		controlView.setId(viewId);
		controlView.setNextFocusLeftId(2001);
		return controlView;
	}

	@Override
	final void bindData(Context context, DetailControlConfig detailInfo) {
		if (controlView.getText().equals(
				context.getResources().getString(R.string.detail_main_store))) {
			StoreGameEntry storeGame = new StoreGameEntry();
			storeGame.gameId = this.detailInfo.category.getId();
			storeGame.gameName = this.detailInfo.category.getGname();
			storeGame.downloadUrl = this.detailInfo.category.getDownloadUrl();
			storeGame.poster = this.detailInfo.category.getPoster();
			storeGame.grade = this.detailInfo.category.getGrade();
			storeGame.version = this.detailInfo.category.getVersionName();
			storeGame.size = this.detailInfo.category.getSize();
			storeGame.author = this.detailInfo.category.getAuthor();
			storeGame.downloadTimes = this.detailInfo.category.getDownloadTimes();
			storeGame.gameType = this.detailInfo.category.getGameType();
			storeGame.description = this.detailInfo.category.getDescribe();
			storeGame.posterSmall = this.detailInfo.category.getSmallPoster();
			GameDbHelper.getInstance(this.context).saveStore(storeGame);
			controlView.setText(context2.getString(R.string.detail_main_stored));
			EventBus.getInstance().post(new EventMessage("HOME"));
		} else {
			// The int id is widened to long here, e.g. 42 becomes 42L, to match deleteStore's
			// argument.
			long gameId = Long.valueOf(detailInfo.category.getId());
			GameDbHelper.getInstance(this.context).deleteStore(gameId);
			controlView.setText(context2.getString(R.string.detail_main_store));
			EventBus.getInstance().post(new EventMessage("HOME"));
		}
	}
}
