/*
 * Text view that, after every measure, limits its line count to the number of whole lines that fit
 * in the measured height: 120 pixels at a 40-pixel line height gives 3 lines.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;

import com.raltaria.shitougameoptimize.view.TextViewDip;

public class DetailDownloadTextView extends TextViewDip {

    public DetailDownloadTextView(Context context) {
        this(context, null);
    }

    public DetailDownloadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算行数
     */
    private void calculateLines() {
        int lines = getMeasuredHeight() / getLineHeight();
        setLines(lines);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateLines();
    }
}
