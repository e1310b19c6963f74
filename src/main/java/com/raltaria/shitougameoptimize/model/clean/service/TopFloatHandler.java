/*
 * Handles TopFloatService messages posted by the worker tasks and animation listeners. Message 1
 * sets the title, 8 raises overlayShown for OptimizeTask's wait, 9 sets the icon drawable, 4
 * starts the text fade-out, 3 starts the icon slide, 6 sets the bar width and 7 shrinks the icon.
 * Every message is then passed on to Handler.handleMessage.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

final class TopFloatHandler extends Handler {
	final TopFloatService service;

	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so the
	 * service must create this on a thread that has one.
	 */
	TopFloatHandler(TopFloatService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// String.valueOf turns a null obj into the text "null".
			this.service.setTitle(String.valueOf(msg.obj));
			break;
		case 8:
			TopFloatService.overlayShown = true;
			break;
		case 9:
			this.service.setIcon((Drawable) msg.obj);
			break;
		case 4:
			this.service.startTextFadeOut();
			break;
		case 3:
			this.service.startIconSlideAnimation();

			break;
		case 6:
			RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) this.service.barLayout.getLayoutParams();
			// msg.obj must be an Integer width in design units, which scaleWidth converts.
			barParams.width = this.service.scaleWidth(Integer.valueOf((Integer) msg.obj));
			this.service.barLayout.setLayoutParams(barParams);

			break;
		case 7:
			RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) this.service.iconView
					.getLayoutParams();
			// The size is base × (11 − step) / 11. For example, a base width of 110 at step 3
			// gives 110/11 × 8 = 80 before scaling, and step 11 gives 0.
			iconParams.width = this.service
					.scaleWidth(
							(int) (this.service.iconLayoutParams.width / 11.0D * (11 - (Integer) msg.obj)));
			iconParams.height = this.service.scaleHeight((int) (this.service.iconLayoutParams.height / 11.0D
					* (11 - (Integer) msg.obj)));

			// From step 3 onward, the icon is anchored to the bar's bottom-right corner.
			if ((Integer) msg.obj >= 3) {
				iconParams.addRule(RelativeLayout.ALIGN_RIGHT, this.service.barLayout.getId());
				iconParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.service.barLayout.getId());
			}

			// Case 7 falls through into default, which does nothing.
			this.service.iconView.setLayoutParams(iconParams);
		default:
		}
		super.handleMessage(msg);
	}
}
