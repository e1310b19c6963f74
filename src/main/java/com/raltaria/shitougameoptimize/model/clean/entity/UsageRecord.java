/*
 * Plain holder for a usage entry's time, name and detail.
 */
package com.raltaria.shitougameoptimize.model.clean.entity;

public final class UsageRecord {

	private long time;

	private String name;

	/**
	 * Can be set, but this class offers no getter for it.
	 */
	private String detail;

	public final String getName() {
		return name;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final long getTime() {
		return time;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}
}
