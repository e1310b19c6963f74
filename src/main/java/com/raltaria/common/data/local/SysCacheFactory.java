/*
 * Gives the device a random UUID that is made once and then saved, so every later call returns the
 * same value.
 */
package com.raltaria.common.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltaria.common.data.SharedPreferenceFactory;

import java.util.UUID;

/**
 * @ClassName:SysCacheFactory 
 * @Description: 系统缓存
 *
 */
public class SysCacheFactory extends SharedPreferenceFactory{

	public SysCacheFactory(Context context) {
		super(context, "stone_atv_sys_cache");
	}
	/**
	 * 获得随机的UUID
	 */
	public final String getUuid(){
		SharedPreferences sp = getPreferences();
		// An empty string is the marker for "never generated", so a stored empty value would also
		// cause a new UUID to be made.
		String uuid = sp.getString("random_uuid", "");
		if (uuid.length() == 0){ // 原来没有
			SharedPreferences.Editor ed = sp.edit();
			uuid = UUID.randomUUID().toString();
			ed.putString("random_uuid", uuid);
			// Saving before returning is what keeps the identifier stable.
			ed.commit();
		}
		return uuid;
	}
	
}
