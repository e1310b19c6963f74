/*
 * Holds a package name, its launcher activity class name and a state code telling which library
 * the app matched.
 */
package com.raltaria.shitougameoptimize.model.clean.entity;

public final class AppRecord {

	/**
	 * Set only through a constructor; this class has no getter or setter for it.
	 */
	private String packageName;

	private String launchClassName;

	/**
	 * 0:默认; 1:视频推荐库中的应用; 2:已安装游戏库中的应用
	 */
	private int state = 0;

	public AppRecord() {

	}

	public AppRecord(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The launch class name can also be replaced later through setLaunchClassName.
	 */
	public AppRecord(String packageName, String launchClassName) {
		this.packageName = packageName;
		this.launchClassName = launchClassName;
	}

	public final int getState() {
		return this.state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setLaunchClassName(String launchClassName) {
		this.launchClassName = launchClassName;
	}

	public final String getLaunchClassName() {
		return this.launchClassName;
	}
}
