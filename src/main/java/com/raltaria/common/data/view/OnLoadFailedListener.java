package com.raltaria.common.data.view;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason.FailType;

/**   
 * @ClassName:  OnLoadFailedListener   
 * @Description: 图片加载失败时自定义执行的事件   
 */
public interface OnLoadFailedListener {
	/**
	 * 下载图片失败时调用
	 * @param imageUri
	 * 			图片地址
	 * @param view
	 * 			显示图片的View
	 * @param state
	 * 			失败类型
	 */
	void onLoadFailed(String imageUri, View view, FailType state);
}
