package com.raltaria.common.data.task;

/**
 * Extends AppInfo with a data rate, two test links and an app type, all filled from a server reply
 * whose message code is 1.
 */
public final class VideoInfo extends AppInfo {

	/**
	 * Kept as the raw string from the reply and not parsed as a number.
	 */
	private String dataRate;

	private String link; // 测试链接

	private String linkTwo;// 测试连接2

	/**
	 * Parsed with Integer.parseInt from the "apptype" field of the reply.
	 */
	private int appType;// APP类型

	public final String getDataRate() {
		return dataRate;
	}

	public final void setAppType(int appType) {
		this.appType = appType;
	}

	public final void setDataRate(String dataRate) {
		this.dataRate = dataRate;
	}

	public final String getLink() {
		return link;
	}
	
	public final String getLinkTwo() {
		return linkTwo;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final int getAppType() {
		return appType;
	}
	/**
	 * 
	 * @Title: setLinkTwo
	 * @Description: 设置备用连接
	 * @param buysoft
	 * 			void
	 */
	public final void setLinkTwo(String buysoft) {
		this.linkTwo = buysoft;
	}
	
	

	/**
	 * Builds the text from the inherited protected fields and this class's own fields.
	 */
	@Override
	public final String toString() {
		// The "level=" label prints dataRate, not the level field.
		return "VideoInfo [_id=" + rowId + ", id=" + appId + ", packageName=" + packageName + ", appLabel="
				+ appLabel + ", level=" + dataRate + ", link=" + link + ", linkTwo=" + linkTwo + ", apptype=" + appType + "]";
	}

}
