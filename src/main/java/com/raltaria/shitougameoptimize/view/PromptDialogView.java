/*
 * Lays out the prompt dialog's body and its buttons, with every size taken as a fraction of
 * GameApplication's screen metrics. onFinishInflate finds outLayout and frameLayout and sizes
 * outLayout. initButtonView must run after that, because it adds the buttons to frameLayout. Each
 * mode branch creates the buttons it needs with their own size and margins. A shared tail then
 * places each created button below dialog_content_layout, sets its label and text size, and adds
 * it to the frame.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;
import com.raltaria.shitougameoptimize.view.update.UpdatePromptFrameLayout;
import com.raltaria.shitougameoptimize.view.update.UpdatePromptOutLayout;

public class PromptDialogView extends RelativeLayout {
    public StandardTextView mCancelBtn;
    public StandardTextView mConfirmBtn;
    public UpdatePromptFrameLayout frameLayout;
    public UpdatePromptOutLayout outLayout;
    /**
     * Field initializers read GameApplication at construction time. For example, fullHeight 1080
     * gives buttonHeight 120, and screenWidth 1920 gives buttonWidth 350 (1920/5.48 = 350.4) and
     * width 1078.
     */
    private int buttonHeight = GameApplication.fullHeight / 9;
    private int buttonWidth = (int) (GameApplication.screenWidth / 5.48);
    private Context mContext;
    private int textSize = (int) (GameApplication.scaledHeight / 30.0F);
    private int width = (int) (GameApplication.screenWidth / 1.78);

    public PromptDialogView(Context context) {
        this(context, null);
    }

    public PromptDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void initButtonView(int mode) {
        // Hidden and unrecognized modes return before any button exists, so mConfirmBtn and
        // mCancelBtn stay null and show() focuses nothing.
        if (mode != PromptDialogBase.MODE_HIDDEN) {
            if (GameApplication.heightPixels > 900.0F || GameApplication.heightPixels < 650.0F) {
                float scaled = GameApplication.scaledHeight;
            }
            RelativeLayout.LayoutParams params;
            if (mode == PromptDialogBase.MODE_BOTH) {
                mConfirmBtn = new StandardTextView(mContext);
                mCancelBtn = new StandardTextView(mContext);
                RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
                        buttonWidth, buttonHeight);
                // This margin centers the button in a band of fullHeight/7.45. At fullHeight 1080
                // the band is 144.97, minus the 120 button height gives 24.97, and half of that
                // truncates to 12.
                confirmParams.topMargin = ((int) ((GameApplication.fullHeight / 7.45 - buttonHeight) / 2.0D));
                // The left margin here and the right margin on the cancel button are equal:
                // screenWidth 1920 / 11.64 gives 164 pixels from each edge.
                confirmParams.leftMargin = ((int) (GameApplication.screenWidth / 11.64));
                RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                        buttonWidth, buttonHeight);
                cancelParams.topMargin = ((int) ((GameApplication.fullHeight / 7.45 - buttonHeight) / 2.0D));
                cancelParams.rightMargin = ((int) (GameApplication.screenWidth / 11.64));
                mConfirmBtn.setLayoutParams(confirmParams);
                mCancelBtn.setLayoutParams(cancelParams);
            } else if (mode == PromptDialogBase.MODE_CONFIRM) {
                mConfirmBtn = new StandardTextView(mContext);
                // A lone confirm button is twice the normal width and sits screenWidth/9.6 from
                // the left, which is 200 pixels at a width of 1920.
                params = new RelativeLayout.LayoutParams(buttonWidth * 2,
                        buttonHeight);
                params.leftMargin =
                        ((int) (GameApplication.screenWidth / 9.6));
                mConfirmBtn.setLayoutParams(params);
            } else if (mode == PromptDialogBase.MODE_CANCEL) {
                mCancelBtn = new StandardTextView(mContext);
                // A lone cancel button spans the full content width (screenWidth/1.78) and has no
                // margins.
                params = new RelativeLayout.LayoutParams(width, buttonHeight);
                mCancelBtn.setLayoutParams(params);
            } else if (mode == PromptDialogBase.MODE_WAIT) {
                // The wait button is sized and placed like the cancel button in MODE_BOTH; it is
                // stored in mCancelBtn and differs only in its label.
                mCancelBtn = new StandardTextView(mContext);
                params = new RelativeLayout.LayoutParams(buttonWidth,
                        buttonHeight);
                params.topMargin = ((int) ((GameApplication.fullHeight / 7.45 - buttonHeight) / 2.0D));
                params.rightMargin =
                        ((int) (GameApplication.screenWidth / 11.64));
                mCancelBtn.setLayoutParams(params);
            } else {
                return;
            }
        } else {
            return;
        }
        // The casts hold because every branch above created RelativeLayout.LayoutParams. The rules
        // put confirm under the content area aligned to its left edge and cancel aligned to its
        // right edge.
        if (this.mConfirmBtn != null) {
            ((RelativeLayout.LayoutParams) this.mConfirmBtn.getLayoutParams()).addRule(
                    RelativeLayout.BELOW, R.id.dialog_content_layout);
            ((RelativeLayout.LayoutParams) this.mConfirmBtn.getLayoutParams()).addRule(
                    RelativeLayout.ALIGN_LEFT, R.id.dialog_content_layout);
            this.mConfirmBtn.setText(mContext.getResources().getString(R.string.dialog_confirm));
            this.mConfirmBtn.setTextSize(textSize);
            frameLayout.addView(this.mConfirmBtn);
        }
        if (this.mCancelBtn != null) {
            ((RelativeLayout.LayoutParams) this.mCancelBtn.getLayoutParams()).addRule(
                    RelativeLayout.BELOW, R.id.dialog_content_layout);
            ((RelativeLayout.LayoutParams) this.mCancelBtn.getLayoutParams()).addRule(
                    RelativeLayout.ALIGN_RIGHT, R.id.dialog_content_layout);
            // MODE_WAIT and the cancel modes share mCancelBtn, so the label is chosen by mode.
            if (mode == PromptDialogBase.MODE_WAIT)
                this.mCancelBtn.setText(mContext.getResources().getString(R.string.dialog_wait));
            else
                this.mCancelBtn.setText(mContext.getResources().getString(R.string.dialog_cancel));
            this.mCancelBtn.setTextSize(textSize);
            frameLayout.addView(this.mCancelBtn);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        outLayout = ((UpdatePromptOutLayout) super.findViewById(R.id.update_promput_out));
        frameLayout = ((UpdatePromptFrameLayout) super.findViewById(R.id.update_prompt_frame));
        // At fullHeight 1080 and screenWidth 1920, outLayout becomes 837 pixels high (1080/1.29)
        // and 1122 wide (1920/1.71).
        outLayout.getLayoutParams().height = ((int) (GameApplication.fullHeight / 1.29D));
        outLayout.getLayoutParams().width = ((int) (GameApplication.screenWidth / 1.71D));
    }
}
