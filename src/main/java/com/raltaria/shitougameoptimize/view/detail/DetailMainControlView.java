/*
 * Control tile with a pointer image, a title and an optional scrolling tip, all looked up in
 * onFinishInflate, so it must be inflated from a layout holding those ids before any setter runs.
 * initView applies a DetailControlConfig's background, icon, title, tip and marquee flag in one
 * call.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.DetailControlConfig;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class DetailMainControlView extends RelativeLayout {

    private TextViewDip text;// 文字
    private TextViewDip textTip;// 提示文字
    private ImageView imgPoiter;// 小图标

    public DetailMainControlView(Context context) {
        this(context, null);
    }

    public DetailMainControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return the text
     */
    public CharSequence getText() {
        return text.getText();
    }

    /**
     * 隐藏TextTip
     */
    public void hideTip() {
        textTip.setVisibility(GONE);
    }

    /**
     * 初始化
     * @param config
     */
    public void initView(DetailControlConfig config) {
        setBackgroundResource(config.backgroundResId);// 设置背景resId
        imgPoiter.setImageResource(config.pointerResId);// 设置小图标resId
        text.setText(config.title);// 设置描述文本

        setTextTip(config.tipText);// 设置提示文本
        setMarqueeable(config.marqueeable);
    }

    @Override
    protected void onFinishInflate() {
        imgPoiter = (ImageView) findViewById(R.id.control_img_pointer);

        text = (TextViewDip) findViewById(R.id.control_text);

        // Tip padding scales with screen size and text size: a 1080-pixel screen gives a bottom
        // margin of 28, and 24-pixel text gives side padding of 6.
        int margins = (int) (GameApplication.heightPixels / 38.0);
        int small = (int) (text.getTextSize() / 4);
        textTip = (TextViewDip) findViewById(R.id.control_text_tip);
        textTip.setPadding(small, 0, small, margins);
    }

    /**
     * @param resId the resId to set
     */
    public void setImageResource(int resId) {
        imgPoiter.setImageResource(resId);
    }

    /**
     * 设置是否可滚动
     * @param enabled
     */
    public void setMarqueeable(boolean enabled) {
        // A TextView set to marquee ellipsizing scrolls only while it is selected, so this flag
        // starts or stops the tip's scrolling.
        textTip.setSelected(enabled);
    }

    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * 设置提示文字
     * @param text
     */
    public void setTextTip(String text) {
        // Null or empty text leaves the tip's visibility and old text as they were; hideTip is the
        // only method here that hides the tip.
        if (!TextUtils.isEmpty(text)) {
            textTip.setVisibility(VISIBLE);
            textTip.setText(text);
        }
    }
};
