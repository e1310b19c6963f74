package com.raltaria.common.data.view;

import android.graphics.Bitmap;
import android.view.View;

/**
 * @ClassName: OnLoadCompleteListener
 * @Description: 下载内容成功后自定义执行的事件
 * 
 */
public interface OnLoadCompleteListener {
	/**
	 * 图片加载完成后调用
	 * 
	 * @param bitmap
	 *            下载完成后获得的Bitmap对象
	 */
	void onLoadComplete(String imageUri, View view, Bitmap bitmap);
}
