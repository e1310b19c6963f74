/*
 * An AsyncImageView whose maximum width and height come from styled attributes. Each attribute is
 * read as a divisor of the screen height, and adjustViewBounds is turned on so the image keeps its
 * aspect ratio within those limits.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.StyleableIds;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class ScaleAsyncImageView extends AsyncImageView {
    public ScaleAsyncImageView(Context context) {
        this(context, null);
    }

    public ScaleAsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdjustViewBounds(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.flagAttrs, defStyle, 0);
        // Index 0 enables the width limit and defaults to true. Indices 1 and 2 are the width and
        // height divisors, each defaulting to 6; getDimension converts any dimension units before
        // dividing.
        boolean scaleWidth = typedArray.getBoolean(0, true);
        float heightDivisor = typedArray.getDimension(2, 6.0F);
        if (scaleWidth)
            setMaxWidth(setSize(typedArray.getDimension(1, 6.0F)));
        setMaxHeight(setSize(heightDivisor));
        typedArray.recycle();
    }

    private int setSize(float divisor) {
        // Both limits divide heightPixels, the width one included. For example, 1080 / 6 gives a
        // 180-pixel cap.
        return (int) (GameApplication.heightPixels / divisor);
    }
}
