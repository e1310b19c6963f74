/*
 * Typed getters and setters over one preference file named "stone_update_share", reached through
 * SharedPreferenceFactory.getPreferences(). Each setter opens its own editor and commits
 * synchronously, so the value is on disk when the setter returns. Each getter supplies its own
 * default when the key is absent. Besides update details such as version code, name, log, model
 * and channel, the file holds the daily check marker, toast state, cleaning statistics, a
 * first-start flag and a game download path.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.os.Environment;

import com.raltaria.common.data.SharedPreferenceFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUpdatePreference extends SharedPreferenceFactory {

	public AppUpdatePreference(Context context) {
		super(context, "stone_update_share");

	}

	/**
	 * Shared helper for string reads that need a default.
	 */
	private String getStringPref(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	/** 按给定格式返回当前日期字符串 */

	public static String formatDate(String format) {
		Date d = new Date();
		// The pattern is applied with the default locale and time zone. For example, "yyyyMMdd"
		// yields an eight-digit day stamp.
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(d);
	}

	public final void setUpdateVersionCode(long code) {
		getPreferences().edit().putLong("stone_update_version_code", code)
				.commit();
	}

	public final Long getUpdateVersionCode() {
		// Returns 0 boxed as a Long when no code has been stored.
		return getPreferences().getLong("stone_update_version_code", 0);
	}

	public final void setUpdateVersionName(String name) {
		getPreferences().edit().putString("stone_update_version_name", name)
				.commit();
	}

	public final String getUpdateVersionName() {
		return getStringPref("stone_update_version_name", "");

	}

	public final void setUpdateLog(String log) {
		getPreferences().edit().putString("update_stone_log", log).commit();
	}

	public final String getUpdateLog() {
		return getStringPref("update_stone_log", "");
	}

	/** 获取检查更新的标记 */
	public final boolean isUpdateDue() {
		// True unless the stored marker equals today's yyyyMMdd stamp. With nothing stored, the
		// default "" never matches, so the check is due. setVoidData must be given the same format
		// for the comparison to match.
		return !formatDate("yyyyMMdd").equals(
				getPreferences().getString("update_void_data", ""));
	}

	/** 设置检查更新的标记 */
	public final void setVoidData(String data) {
		// Stores the string exactly as given, with no date formatting.
		getPreferences().edit().putString("update_void_data", data).commit();
	}

	public final void markUpdateVerified() {

		// Only ever writes true. No method in this class reads or clears the key.
		getPreferences().edit().putBoolean("stone_verion_isupdate", true)
				.commit();
	}

	public final void setOperator(String operator) {
		getPreferences().edit().putString("stone_get_operator", operator)
				.commit();
	}

	public final String getOperator() {
		return getPreferences().getString("stone_get_operator", "");
	}

	public final void setLastOperatorTime(Long date) {
		// The Long is unboxed for putLong, so a null argument throws NullPointerException.
		getPreferences().edit().putLong("stone_last_get_operator_time", date)
				.commit();
	}

	public final long getLastOperatorTime() {

		return getPreferences().getLong("stone_last_get_operator_time", 0);
	}

	public final void setLastDiffer(int differ) {
		getPreferences().edit().putInt("stone_last_differ", differ).commit();
	}

	public final int getLastDiffer() {

		return getPreferences().getInt("stone_last_differ", 0);
	}

	public final void setToastData(String data) {
		getPreferences().edit().putString("show_toast_data", data).commit();
	}

	public final String getToastData() {
		return getPreferences().getString("show_toast_data", "");
	}

	public final void setToastNeeded(boolean isneeded) {
		getPreferences().edit().putBoolean("stone_toast_is_need", isneeded)
				.commit();
	}

	public final boolean isToastNeeded() {
		return getPreferences().getBoolean("stone_toast_is_need", false);
	}

	public final void setToastTime(long time) {
		getPreferences().edit().putLong("stone_toast_time", time).commit();
	}

	public final long getToastTime() {
		return getPreferences().getLong("stone_toast_time", 0);
	}

	public final String getVersionChannel() {
		return getStringPref("stone_version_channel", "");

	}

	public final void setVersionChannel(String channel) {
		getPreferences().edit().putString("stone_version_channel", channel)
				.commit();
	}

	public final long getCleanVideoUpdateTime() {
		// An unset time reads as the current moment rather than 0.
		return getPreferences().getLong("stone_update_clean_video_time",
				new Date().getTime());
	}

	public final void setCleanVideoToday(float size) {
		getPreferences().edit()
				.putFloat("stone_clean_video_today", size).commit();
		Date date = new Date();
		// The current time is committed right after the size, becoming the value
		// getCleanVideoUpdateTime returns.
		getPreferences()
				.edit()
				.putLong("stone_update_clean_video_time", date.getTime())
				.commit();
	}

	public final float getCleanVideoToday() {
		return getPreferences().getFloat("stone_clean_video_today", 0);
	}

	public final float getCleanVideoTime() {
		return getPreferences().getFloat("stone_clean_video_time", 0);
	}

	public final boolean isCleanVideoOn() {
		// Defaults to on when never set.
		return getPreferences().getBoolean("stone_clean_video_ison", true);
	}

	public final void setCleanVideoOn(boolean flag) {
		getPreferences().edit().putBoolean("stone_clean_video_ison", flag)
				.commit();
	}

	/** 用于更新升级按钮的控制标识 */
	public final int getUpdateModel() {
		// Defaults to 1, the same model value for which UpdateDialogController shows the
		// two-button dialog.
		return getPreferences().getInt("update_stone_model", 1);
	}

	public final void setUpdateModel(int flag) {
		getPreferences().edit().putInt("update_stone_model", flag).commit();
	}

	public final void setCleanNetSpeed(String flag) {
		getPreferences().edit().putString("stone_clean_net_speed", flag)
				.commit();
	}

	public final String getCleanNetSpeed() {
		return getPreferences().getString("stone_clean_net_speed", "");
	}

	public final boolean isGameFirstStart() {
		// Stays true until markFirstStartDone writes false.
		return getPreferences().getBoolean("stone_game_first_start", true);
	}

	public final void markFirstStartDone() {
		getPreferences().edit().putBoolean("stone_game_first_start", false)
				.commit();
	}

	public final void setBlacklistLaunchTime(long time) {
		getPreferences().edit()
				.putLong("stone_update_blackeList_launch_time", time).commit();
	}

	public final long getBlacklistLaunchTime() {
		return getPreferences().getLong("stone_update_blackeList_launch_time",
				0);
	}

	public final void setCleanDate(long date) {
		getPreferences().edit().putLong("stone_clean_date", date).commit();
	}

	public final long getCleanDate() {
		return getPreferences().getLong("stone_clean_date", 0);
	}

	public final void setHistoryDiscValue(long sd) {
		getPreferences().edit().putLong("stone_clean_history_disc_value", sd).commit();
	}

	public final long getHistoryDiscValue() {
		return getPreferences().getLong("stone_clean_history_disc_value", 0);
	}

	public final void setHistoryMemoryValue(long memory) {
		getPreferences().edit().putLong("stone_clean_history_memory_value", memory).commit();
	}

	public final long getHistoryMemoryValue() {
		return getPreferences().getLong("stone_clean_history_memory_value", 0);
	}

	public final void setGameDownPath(String path) {
		getPreferences().edit().putString("stone_game_down_path", path).commit();
	}

	public final String getGameDownPath() {
		// Falls back to the external storage root path when no path was stored.
		return getPreferences().getString("stone_game_down_path",Environment.getExternalStorageDirectory().getPath());
	}
}
