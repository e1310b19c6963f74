/*
 * Passes the image loader's callbacks on to the listeners stored on an AsyncImageView. Failure and
 * completion events are forwarded. Start and cancel events are ignored.
 */
package com.raltaria.common.data.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * @ClassName: ImageLoadListenerAdapter
 * @Description: 转发到自定义的事件
 * 
 */
final class ImageLoadListenerAdapter implements ImageLoadingListener {
	/**
	 * Listener fields are read from this view at callback time, so a listener set after loading
	 * begins is still notified.
	 */
	final AsyncImageView imageView;

	ImageLoadListenerAdapter(AsyncImageView iv) {
		this.imageView = iv;
	}

	/**
	 * 在下载图片或解码图片时发生错误
	 * 
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingFailed(java.lang.String,
	 *      android.view.View,
	 *      com.nostra13.universalimageloader.core.assist.FailReason)
	 */
	@Override
	public final void onLoadingFailed(String imageUri, View view,FailReason failReason) {
		if (imageView.mFailedListener != null) {
			// When the loader gives no reason, the failure is reported as UNKNOWN, so the listener
			// never gets a null type.
			FailType type = FailType.UNKNOWN;
			if (failReason != null) {
				type = failReason.getType();
			}
			imageView.mFailedListener.onLoadFailed(imageUri, view, type);
		}
	}


	/**
	 * 加载并解码图片完成时调用   （成功后，启动事件）
	 * 
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingComplete(java.lang.String,
	 *      android.view.View, android.graphics.Bitmap)
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (imageView.mLoadedListener != null) {
			imageView.mLoadedListener.onLoadComplete(imageUri, view, loadedImage);
		}
	}

	/*
	 * 加载任务取消时调用
	 * 
	 * @see
	 * com.nostra13.universalimageloader.core.listener.ImageLoadingListener
	 * #onLoadingCancelled(java.lang.String, android.view.View)
	 */
	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * 当加载任务开始时被调用
	 * 
	 * @see com.nostra13.universalimageloader.core.listener.ImageLoadingListener#onLoadingStarted(java.lang.String,
	 *      android.view.View)
	 */
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		
	}

}
