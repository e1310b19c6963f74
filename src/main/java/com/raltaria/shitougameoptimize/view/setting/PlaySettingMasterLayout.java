/*
 * Binds three playback settings to their selector views after inflation. For each of bitrate,
 * framerate and auto-jump it looks up the SettingSelectItem by id, fills a fresh Counters holder
 * with the allowed option keys and a default, and hands the key name, the shared
 * PlaySettingFactory, the options, the default and the view to a new SettingOptionModel. The
 * models are not stored, so this layout keeps no reference to them after inflation.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.common.data.local.PlaySettingFactory;
import com.raltaria.common.data.stats.Counters;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.setting.SettingOptionModel;

import java.util.HashMap;

public class PlaySettingMasterLayout extends RelativeLayout {

	private Context mContext;

	public PlaySettingMasterLayout(Context context) {
		this(context, null);
	}

	public PlaySettingMasterLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PlaySettingMasterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// One factory, built from the stored context, is shared by all three models.
		PlaySettingFactory manager = new PlaySettingFactory(mContext);
		
		SettingSelectItem select;
		
		select = (SettingSelectItem)this.findViewById(R.id.play_setting_bitrate);
		Counters bitrateCounters = new Counters();
		// Capacity 5 rounds up to a table of 8 with a resize threshold of 6, so the five keys 0 to
		// 4 fit without rehashing.
		bitrateCounters.bitrateMap = new HashMap<>(5);
		bitrateCounters.bitrateMap.put(4, "");
		bitrateCounters.bitrateMap.put(3, "");
		bitrateCounters.bitrateMap.put(2, "");
		bitrateCounters.bitrateMap.put(1, "");
		bitrateCounters.bitrateMap.put(0, "");
		// Default 2 is the middle of the five keys.
		bitrateCounters.defaultBitrate = 2;
		new SettingOptionModel("", "bitrate", 
				manager, bitrateCounters.bitrateMap, 
				bitrateCounters.defaultBitrate, 
				select);
		
		select = (SettingSelectItem)this.findViewById(R.id.play_setting_framerate);
		Counters framerateCounters = new Counters();
		framerateCounters.framerateMap = new HashMap<>(2);
		framerateCounters.framerateMap.put(0, "");
		framerateCounters.framerateMap.put(1, "");
		framerateCounters.defaultFramerate = 0;
		new SettingOptionModel("", "framerate", 
				manager, framerateCounters.framerateMap, 
				framerateCounters.defaultFramerate, 
				select);
		
		select = (SettingSelectItem)this.findViewById(R.id.play_setting_autojump);
		Counters autoJumpCounters = new Counters();
		autoJumpCounters.autoJumpMap = new HashMap<>(2);
		autoJumpCounters.autoJumpMap.put(1, "");
		autoJumpCounters.autoJumpMap.put(0, "");
		autoJumpCounters.defaultAutoJump = 1;
		new SettingOptionModel("", "autojump", 
				manager, autoJumpCounters.autoJumpMap, 
				autoJumpCounters.defaultAutoJump, 
				select);
	}

}
