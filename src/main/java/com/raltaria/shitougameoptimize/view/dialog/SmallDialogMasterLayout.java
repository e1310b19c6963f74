/*
 * Outer layout of the small dialog. Inflation runs onFinishInflate, which finds the outer and
 * inner frames and sizes the outer one. The dialog then calls initButtonView with its mode, which
 * creates the confirm button, the cancel button or both, then sizes, positions and styles each one
 * and adds it to the inner frame. Text size, widths and heights come from GameApplication screen
 * values when the object is constructed.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.PromptDialogBase;

public class SmallDialogMasterLayout extends RelativeLayout{

    Context mContext;
    public SmallDialogInnerLayout frameLayout;
    public SmallDialogOutLayout outLayout;

    public Button mConfirmBtn;
    public Button mCancelBtn;
    /**
     * These are computed once per instance; for a 1920x1080 screen they give a width of 1078, a
     * button height of 109 and a button width of 339. textSize is scaledHeight/30, truncated.
     */
    private int textSize = (int) (GameApplication.scaledHeight/30f);
    private int width = (int) (GameApplication.screenWidth/1.78);
    private int buttonHeight = (int) (GameApplication.fullHeight/9.82);
    private int buttonWidth = (int) (GameApplication.screenWidth/5.65);

    
    public SmallDialogMasterLayout(Context context)
    {
        this(context, null, 0);
    }

    public SmallDialogMasterLayout(Context context, AttributeSet attributeset)
    {
        this(context, attributeset, 0);
    }

    public SmallDialogMasterLayout(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        mContext = context;
    }

    /**
     * Requires frameLayout from onFinishInflate. i is compared with PromptDialogBase's mode
     * constants, and an unknown value returns before anything is created, leaving both buttons
     * null.
     */
    public void initButtonView(int i)
    {
        if(i == PromptDialogBase.MODE_BOTH)
        {
            mConfirmBtn = new Button(mContext);
            mCancelBtn = new Button(mContext);
            LayoutParams layoutparams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Centers the button in a band of fullHeight/8.31: with 1080 and a height of 109,
            // (129.96 - 109)/2 truncates to 10. The side margin is 1920/24 = 80.
            layoutparams.topMargin = (int)((GameApplication.fullHeight/8.31 - buttonHeight)/2.0);
            layoutparams.leftMargin = GameApplication.screenWidth/24;
            LayoutParams layoutparams1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutparams1.topMargin = (int)((GameApplication.fullHeight/8.31 - buttonHeight)/2.0);
            // The confirm button takes the left margin and the cancel button the right, matching
            // the ALIGN_LEFT and ALIGN_RIGHT rules added below.
            layoutparams1.rightMargin = GameApplication.screenWidth/24;
            mConfirmBtn.setLayoutParams(layoutparams);
            mCancelBtn.setLayoutParams(layoutparams1);
        } else
        if(i == PromptDialogBase.MODE_CONFIRM)
        {
            mConfirmBtn = new Button(mContext);
            // A lone confirm button is twice the normal width, 678 on a 1920 screen, inset by
            // screenWidth/9.6 = 200.
            LayoutParams layoutparams2 = new RelativeLayout.LayoutParams(buttonWidth*2, buttonHeight);
            layoutparams2.leftMargin = (int) (GameApplication.screenWidth/9.6);
            mConfirmBtn.setLayoutParams(layoutparams2);
        } else
        if(i == PromptDialogBase.MODE_CANCEL)
        {
            mCancelBtn = new Button(mContext);
            // A lone cancel button spans the width field, 1078 on a 1920 screen, with no margins.
            LayoutParams layoutparams3 = new RelativeLayout.LayoutParams(width, buttonHeight);
            mCancelBtn.setLayoutParams(layoutparams3);
        } else
        if(i == PromptDialogBase.MODE_WAIT)
        {
            mCancelBtn = new Button(mContext);
            LayoutParams layoutparams4 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Wait mode uses the same parameters as the paired cancel button, so its only button
            // sits at the right with the same margins.
            layoutparams4.topMargin = (int)((GameApplication.fullHeight/8.31 - buttonHeight)/2.0);
            layoutparams4.rightMargin = GameApplication.screenWidth/24;
            mCancelBtn.setLayoutParams(layoutparams4);
        } else
        {
            return;
        }
        // Buttons are placed by RelativeLayout rules that name the content layout by id, so they
        // line up below it only when it is a sibling inside frameLayout.
        if(mConfirmBtn != null)
        {
            ((RelativeLayout.LayoutParams)mConfirmBtn.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.smalldialog_content_layout);
            ((RelativeLayout.LayoutParams)mConfirmBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_LEFT, R.id.smalldialog_content_layout);
            mConfirmBtn.setGravity(Gravity.CENTER);
            mConfirmBtn.setClickable(true);
            mConfirmBtn.setFocusable(true);
            mConfirmBtn.setFocusableInTouchMode(true);
            // Any mode other than the two-button mode uses the single-button background.
            mConfirmBtn.setBackgroundResource(i != PromptDialogBase.MODE_BOTH ?
            		R.drawable.prompt_dialog_confirm_only_btn_bg:
            			R.drawable.prompt_dialog_confirm_btn_bg);
            mConfirmBtn.setText(mContext.getResources().getString(R.string.dialog_confirm));
            // setTextSize with one argument takes scaled pixels, so the computed value is not used
            // as raw pixels.
            mConfirmBtn.setTextSize(textSize);
            mConfirmBtn.setOnFocusChangeListener(new ConfirmFocusListener(this));
            frameLayout.addView(mConfirmBtn);
        }
        if(mCancelBtn != null)
        {
            ((RelativeLayout.LayoutParams)mCancelBtn.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.smalldialog_content_layout);
            ((RelativeLayout.LayoutParams)mCancelBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT, R.id.smalldialog_content_layout);
            mCancelBtn.setGravity(Gravity.CENTER);
            mCancelBtn.setClickable(true);
            mCancelBtn.setFocusable(true);
            mCancelBtn.setFocusableInTouchMode(true);
            mCancelBtn.setBackgroundResource(i != PromptDialogBase.MODE_BOTH ?
            		R.drawable.prompt_dialog_cancel_only_btn_bg:
            			R.drawable.prompt_dialog_cancel_btn_bg);
            // Wait mode labels its only button with the wait text instead of the cancel text.
            if(i == PromptDialogBase.MODE_WAIT)
            {
                mCancelBtn.setText(mContext.getResources().getString(R.string.dialog_wait));
            } else
            {
                mCancelBtn.setText(mContext.getResources().getString(R.string.dialog_cancel));
            }
            mCancelBtn.setTextSize(textSize);
            mCancelBtn.setOnFocusChangeListener(new CancelFocusListener(this));
            frameLayout.addView(mCancelBtn);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        outLayout = (SmallDialogOutLayout)super.findViewById(R.id.smalldialog_promput_out);
        frameLayout = (SmallDialogInnerLayout)super.findViewById(R.id.smalldialog_prompt_frame);
        // Outer frame size: 1080/2.2 gives 490 and 1920/2.18 gives 880, both truncated; the params
        // are edited before the first layout.
        outLayout.getLayoutParams().height =(int) (GameApplication.fullHeight/2.2);
        outLayout.getLayoutParams().width = (int) (GameApplication.screenWidth/2.18);
    }
}
