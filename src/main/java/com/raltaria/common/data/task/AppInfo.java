package com.raltaria.common.data.task;

import java.io.Serializable;

/**
 * Holds the fields common to every app check result; the fields are protected so that subclasses
 * such as VideoInfo read them directly.
 */
public class AppInfo implements Serializable{

	/** 应用主键 */
	protected int rowId;
	
	/** 应用的唯一标识*/
	protected int appId;

	/**  包名 */
	protected String packageName;

	/**  应用名 */
	protected String appLabel;

	/**
	 * 检查结果类型
	 * */
	protected int level;

	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}

	public void setPackageName(String packagename) {
		this.packageName = packagename;
	}

	public void setAppLabel(String appLabel) {
		this.appLabel = appLabel;
	}

	/**
	 * The parsing shown never calls this, so appId stays 0 unless other code sets it.
	 */
	public final void setAppId(int appId) {
		this.appId = appId;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppLabel() {
		return appLabel;
	}

	public final int getLevel() {
		return level;
	}

}
