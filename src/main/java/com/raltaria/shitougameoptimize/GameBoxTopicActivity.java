/*
 * Shows a topic page. It inflates activity_gamebox_topic and finds the root layout and the topic
 * image view. When the launching intent is present, it starts a TopicReader load whose results go
 * to a TopicLoadCallback built with this activity.
 */
package com.raltaria.shitougameoptimize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.raltaria.common.data.topic.TopicReader;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.view.standardview.StandardHorizontalListView;

import java.util.List;

public class GameBoxTopicActivity extends Activity {
	// 最外部的整体layout
	RelativeLayout rootLayout = null;
	
	AsyncImageView topicImageView = null;

	StandardHorizontalListView topicListView = null;

	TopicListAdapter topicAdapter = null;

	List topicList = null;

	int topicPosition = 0;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gamebox_topic);

		{
			rootLayout = (RelativeLayout) findViewById(R.id.gamebox_rl);

			topicImageView = (AsyncImageView) findViewById(R.id.gamebox_topic_asyncImageView);

		
		}

		Intent intent = this.getIntent();
		if (intent != null) {
			// A missing extra defaults to 0, which passes the >= 0 check, so topic 0 is requested.
			int id = intent.getIntExtra("DETAIL_ID_EXTRA", 0);
			if (id >= 0) {
		
				TopicLoadCallback callback = new TopicLoadCallback(this);

				TopicReader reader = new TopicReader();
				reader.setCallback(callback);
				reader.load(id);
			}
		}

	}
}
