/*
 * Receives the result of loading the about data. On success it casts the result to AboutInfo and
 * passes it, together with the owning layout's flag, to that layout's main layout for display; a
 * failure is only logged.
 */
package com.raltaria.shitougameoptimize.view.about;

import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;

/**
 * 关于信息加载回调
 * 
 */
final class AboutInfoCallback extends BaseDataPanel {
	final AboutPromptMasterLayout masterLayout;

	AboutInfoCallback(AboutPromptMasterLayout aboutPromptMasterLayout) {
		masterLayout = aboutPromptMasterLayout;
	}

	/**
	 * 数据加载失败时执行此函数
	 */
	@Override
	public final void onFailure() {
		Log.i("AboutObject", "aboutFail");
	}

	/**
	 * 接收返回数据
	 */
	@Override
	public final void onSuccess(Object obj) {
		// 成功后获取到数据
		AboutInfo aboutInfo = (AboutInfo) obj;
		Log.i("AboutObject", aboutInfo.getMessage());
		// The flag is read when the callback runs, so it holds the value that load last stored.
		masterLayout.mainlayout.createView(masterLayout.flag, aboutInfo);

	}

}
