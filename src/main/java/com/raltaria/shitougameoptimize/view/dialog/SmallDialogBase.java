/*
 * Base dialog that inflates a SmallDialogMasterLayout, has it build buttons for the requested
 * mode, centers the window and wires click listeners to the buttons. Callers register a confirm
 * callback and a dismiss listener through setters, and show() moves focus to the confirm button,
 * or to the cancel button when there is no confirm button.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.raltaria.shitougameoptimize.R;

public class SmallDialogBase extends Dialog {

	protected SmallDialogMasterLayout layout;
	/**
	 * These mode values reach initButtonView, which compares them with PromptDialogBase's mode
	 * constants, so the two sets must keep matching values.
	 */
	public static int TYPE_CONFIRM_CANCEL = 0;
	public static int TYPE_CONFIRM_ONLY = 1;
	public static int TYPE_CANCEL_ONLY = 2;
	public static int TYPE_WAIT = 3;
	public static int TYPE_NONE = 4;
	OnConfirmListener callback;
	com.raltaria.shitougameoptimize.view.dialog.OnCancelListener dismissListener;
	SmallDialogBase self = this;
	Context context;

	public SmallDialogBase(Context context) {
		this(context, TYPE_CONFIRM_CANCEL);
		this.context = context;
	}

	public SmallDialogBase(Context context, int mode) {
		super(context, R.style.Tv_Dialog);
		// Inflation runs the layout's onFinishInflate, which finds frameLayout; initButtonView
		// adds its buttons to frameLayout, so it must run after inflation.
		layout = (SmallDialogMasterLayout) LayoutInflater.from(context).inflate(
				R.layout.smaoll_dialog, null);
		layout.initButtonView(mode);
		setCancelable(true);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		// The confirm listener is attached for modes 0 and 1, the cancel listener for modes 0 and 2,
		// the modes that create a cancel button. In wait mode the cancel button is created but gets
		// no click listener from here.
		if (mode == TYPE_CONFIRM_CANCEL || mode == TYPE_CONFIRM_ONLY) {
			layout.mConfirmBtn.setOnClickListener(new ConfirmClickListener(this));
		}
		if (mode == TYPE_CONFIRM_CANCEL || mode == TYPE_CANCEL_ONLY) {
			layout.mCancelBtn.setOnClickListener(new CancelClickListener(this));
		}
	}

	protected void setupContent() {

	}

	public final void setCallback(OnConfirmListener onconfirmlistener) {
		callback = onconfirmlistener;
	}

	public final void setDismissListener(com.raltaria.shitougameoptimize.view.dialog.OnCancelListener oncancellistener) {
		dismissListener = oncancellistener;
	}

	@Override
	public void show() {
		super.show();
		// The confirm button takes focus whenever it exists, so in confirm-and-cancel mode the
		// cancel button never starts focused.
		if (layout.mConfirmBtn != null) {
			layout.mConfirmBtn.requestFocus();
		} else if (layout.mCancelBtn != null) {
			layout.mCancelBtn.requestFocus();
		}
	}
}
