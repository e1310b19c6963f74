package com.raltaria.shitougameoptimize.model.detail;

import android.content.Context;
import android.view.View;

import com.raltaria.common.data.db.game.StoreGameEntry;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.detail.DetailMainControlView;

public final class StoreActionController extends DetailBaseItem {
	private int viewId = 1002;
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
			storeGame.gameId = this.detailInfo.gameInfo.getGameId();
			storeGame.gameName = this.detailInfo.gameInfo.getGameName();
			storeGame.downloadUrl = this.detailInfo.gameInfo.getDownloadUrl();
			storeGame.poster = this.detailInfo.gameInfo.getPoster();
			storeGame.grade = this.detailInfo.gameInfo.getGrade();
			storeGame.version = this.detailInfo.gameInfo.getVersion();
			storeGame.size = this.detailInfo.gameInfo.getSize();
			storeGame.author = this.detailInfo.gameInfo.getAuthor();
			storeGame.downloadTimes = this.detailInfo.gameInfo.getDownloadTimes();
			storeGame.gameType = this.detailInfo.gameInfo.getGameType();
			storeGame.description = this.detailInfo.gameInfo.getDescription();
			storeGame.posterSmall = this.detailInfo.gameInfo.getPosterSmall();
			GameDbHelper.getInstance(this.context).insert(storeGame);
			controlView.setText(context2.getString(R.string.detail_main_stored));
			EventBus.getInstance().post(new EventMessage("HOME"));
		} else {
			long gameId = Long.valueOf(detailInfo.gameInfo.getGameId());
			GameDbHelper.getInstance(this.context).removeStoreGame(gameId);
			controlView.setText(context2.getString(R.string.detail_main_store));
			EventBus.getInstance().post(new EventMessage("HOME"));
		}
	}
}
