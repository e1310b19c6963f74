/*
 * Builds a login QR code panel once its children are inflated: the image is sized as a square from
 * the screen height, the caption text is scaled, and a code encoding a login address with
 * AccountInfo.uuid as the uuid query parameter is drawn at that same side length.
 */
package com.raltaria.shitougameoptimize.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

public class AccountQRcodeLayout extends LinearLayout {

	private ImageView mQRImageView;
	private TextView mTextView;

	public AccountQRcodeLayout(Context context) {
		this(context, null);
	}

	public AccountQRcodeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AccountQRcodeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Square side comes from screen height: 1080 px gives 1080 / 2.45 = 440.8, truncated to
		// 440.
		int widthpx = (int) (GameApplication.heightPixels / 2.45);
		mTextView = (TextView) findViewById(R.id.account_qrcode_text);
		mTextView.setTextSize(GameApplication.scaledHeight / 30.0F);
		mQRImageView = (ImageView) findViewById(R.id.account_qrcode_image);
		// Params are changed in place with no requestLayout; this relies on running before the
		// first measure pass.
		mQRImageView.getLayoutParams().width = widthpx;
		mQRImageView.getLayoutParams().height = widthpx;
		LinearLayout.LayoutParams qrcodeParms = (LinearLayout.LayoutParams) mQRImageView
				.getLayoutParams();
		qrcodeParms.topMargin = (int) (GameApplication.heightPixels / 17.2);
		String url = String.format(
				"%s?uuid=%s&from=box&type=login",
				"http://login.example/wwwpub/weblogin/pg_atv",
				AccountInfo.uuid);
		mQRImageView.setImageBitmap(CommonUtils.createQrCode(url, widthpx));
	}
}
