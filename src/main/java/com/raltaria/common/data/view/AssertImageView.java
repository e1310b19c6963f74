/*
 * Shows an image loaded from the app's assets rather than from the network. setImageUrl takes an
 * asset path, decodes it into a Bitmap and shows it. If the asset cannot be opened or decoded, the
 * view keeps whatever image it already had.
 */
package com.raltaria.common.data.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * @ClassName: AssertImageView
 * @Description: 从Asset中加载图片的ImageView
 * 
 */
public class AssertImageView extends ImageView {
	/**
	 * Kept so the asset manager can be reached from setImageUrl after construction.
	 */
	private Context mContext;

	public AssertImageView(Context context) {
		this(context, null, 0);
	}

	public AssertImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AssertImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * @Title: getImageFromAssetsFile
	 * @Description: 从Asset中获得Bitmap
	 * @param fileName
	 *            文件名
	 * @return Bitmap 返回类型
	 * @throws IOException
	 */
	private Bitmap getImageFromAssetsFile(String fileName) throws IOException {
		AssetManager am = mContext.getResources().getAssets();
		InputStream is = am.open(fileName);
		Bitmap image = null;
		try {
			// decodeStream returns null when the data is not a decodable image, so the caller must
			// check for null.
			image = BitmapFactory.decodeStream(is);
		}finally{
			// The finally block closes the stream even if decoding throws.
			is.close();
		}
		return image;
	}

	/**
	 * @Title: setImageUrl
	 * @Description: 内部自己实现的图片地址（实际上传进来的是个文件地址）
	 * @param url
	 *            文件名称
	 */
	public void setImageUrl(String url) {
		Bitmap bitmap = null;
		try {
			// The argument is a path relative to the assets folder, not a URL.
			bitmap = getImageFromAssetsFile(url);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// Nothing is shown on failure, so the previous image stays on screen.
		if (null != bitmap) {
			super.setImageBitmap(bitmap);
		}
	}
}
