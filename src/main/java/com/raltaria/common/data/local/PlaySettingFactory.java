/*
 * Reads and writes integer play settings in a named preference store; the caller chooses the
 * fallback for unsaved keys.
 */
package com.raltaria.common.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltaria.common.data.SharedPreferenceFactory;

public class PlaySettingFactory extends SharedPreferenceFactory{

	public PlaySettingFactory(Context context) {
		super(context, "stone_atv_play_setting");
	}

	/** 获得整数值 */
	public final int getValue(String key, int value) {
        SharedPreferences sp = getPreferences();
        return sp.getInt(key, value);
    }

    /** 保存整数值 */
    public final void saveValue(String key, int value) {
        // commit() blocks until the write is done, so a getValue call right after sees the new
        // value.
        getPreferences().edit().putInt(key, value).commit();
    }
	
}
