/*
 * Rebuilds a game record from the intent's extras, hands it with the source folder and destination
 * root to a DataCopier, and starts the copy. The copy runs as a thread-pool task, so
 * onHandleIntent returns before it finishes. When the copier reports success, a broadcast is sent
 * whose action ends with the record's id, so a receiver can listen for one game.
 */
package com.raltaria.shitougameoptimize.download;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.raltaria.common.data.d.detail.VideoDetail;

public class AppDataCopyService extends IntentService {

	public AppDataCopyService() {
		super("");
	}
	
	public AppDataCopyService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String dataPath, resultPath;
		final VideoDetail appData = new VideoDetail();
		// With a null intent the record keeps its default values and both paths stay null.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			appData.setId(bundle.getInt("id"));
			appData.setGname(bundle.getString("gname"));
			appData.setDownloadUrl(bundle.getString("downloadurl"));
			appData.setPoster(bundle.getString("poster"));
			appData.setGrade(bundle.getDouble("grade"));
			appData.setVersionName(bundle.getString("version"));
			appData.setSize(bundle.getLong("size"));
			appData.setAuthor(bundle.getString("author"));
			appData.setDownloadTimes(bundle.getLong("downloadtimes"));
			appData.setGameType(bundle.getInt("gametype"));
			appData.setDescribe(bundle.getString("describe"));
			appData.setSmallPoster(bundle.getString("postersmall"));
			dataPath = bundle.getString("datapath");
			resultPath = bundle.getString("resultpath");
		} else {
			dataPath = null;
			resultPath = null;
		}
		DataCopier dataCopier = new DataCopier(this,appData,dataPath, resultPath);
		dataCopier.setListener(new CopyListener() {
			@Override
			public void onCopyComplete() {
				Intent done = new Intent();
				// The id is appended directly, e.g. id 42 gives the action ending in
				// "action.data42".
				done.setAction("com.raltaria.shitougame.action.data"+appData.getId());
				sendBroadcast(done);
			}
		});
		dataCopier.start();
	}
}
