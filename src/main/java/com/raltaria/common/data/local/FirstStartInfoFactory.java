/*
 * Stores integer values in a preference store whose name is passed to the base class; a key that
 * was never saved reads back as 0.
 */
package com.raltaria.common.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltaria.common.data.SharedPreferenceFactory;

public class FirstStartInfoFactory extends SharedPreferenceFactory{

	public FirstStartInfoFactory(Context context) {
		super(context, "game_first_start_vercodeinfo");
	}

	/** 获得整数值 */
	public final int getInt(String key) {
        SharedPreferences sp = getPreferences();
        return sp.getInt(key, 0);
    }

    /** 保存整数值 */
    public final void putInt(String key, int value) {
        // commit() writes synchronously, so the value is already saved when this returns.
        getPreferences().edit().putInt(key, value).commit();
    }
	
}
