/*
 * Builds a centered, cancelable dialog whose content is a PromptDialogView inflated from
 * prompt_dialog_layout. The mode passed to the constructor decides which buttons that view creates
 * and which of them get click listeners here. The callback setters only store their arguments in
 * package-visible fields, and the click listener objects are constructed with this dialog. show()
 * moves focus to the confirm button, or to the cancel button when there is no confirm button.
 */
package com.raltaria.shitougameoptimize.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.raltaria.shitougameoptimize.R;

public class PromptDialogBase extends Dialog {
    public static int MODE_BOTH = 0;
    public static int MODE_CONFIRM = 1;
    /**
     * MODE_NONE and MODE_HIDDEN share the value 3, so either one makes PromptDialogView return
     * without adding any button.
     */
    public static int MODE_NONE = 3;
    public static int MODE_CANCEL = 2;
    public static int MODE_HIDDEN = 3;
    public static int MODE_WAIT = 4;
    protected PromptDialogView dialogView;
    OnConfirmListener cancelCallback;
    com.raltaria.shitougameoptimize.view.OnCancelListener confirmCallback;
    PromptDialogBase self = this;

    public PromptDialogBase(Context context) {
        this(context, R.style.Tv_Dialog, MODE_BOTH);
        // Only this constructor fills the context field; the three-argument constructor never sets
        // it, so the field stays null when a dialog is built through the other constructors.
        this.context = context;
    }

    public PromptDialogBase(Context context, int mode) {
        this(context, R.style.Tv_Dialog, mode);
    }

    public PromptDialogBase(Context context, int theme, int mode) {
        super(context, theme);
        // Inflating runs the view's onFinishInflate, which looks up frameLayout; initButtonView
        // depends on that, because it adds the buttons into frameLayout.
        dialogView = ((PromptDialogView) LayoutInflater.from(context).inflate(
                R.layout.prompt_dialog_layout, null));
        dialogView.initButtonView(mode);
        setCancelable(true);
        setContentView(dialogView);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        // A listener is attached only in a mode that creates that button; MODE_WAIT creates a
        // cancel button but gets no listener here.
        if ((mode == MODE_BOTH) || (mode == MODE_CONFIRM))
            dialogView.mConfirmBtn.setOnClickListener(new PositiveClickListener(this));
        if ((mode == MODE_BOTH) || (mode == MODE_CANCEL))
            dialogView.mCancelBtn.setOnClickListener(new NegativeClickListener(this));
    }

    Context context;

    protected void onPrepare() {
    }

    public final void setCancelCallback(OnConfirmListener callback) {
        this.cancelCallback = callback;
    }

    public final void setConfirmCallback(com.raltaria.shitougameoptimize.view.OnCancelListener callback) {
        this.confirmCallback = callback;
    }

    public final PromptDialogView getDialogView() {
        return dialogView;
    }

    public void show() {
        super.show();
        // The confirm button is checked first, so in MODE_BOTH it takes focus; in the cancel and
        // wait modes mConfirmBtn is null and focus goes to the cancel button.
        if (dialogView.mConfirmBtn != null)
            dialogView.mConfirmBtn.requestFocus();
        else if (dialogView.mCancelBtn != null)
            dialogView.mCancelBtn.requestFocus();
    }
}
