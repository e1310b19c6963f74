/*
 * Holds a Context together with size, ratio and weight fields that all start at zero.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

import android.content.Context;

public class GradeValueUtils {
    Context context;
    long totalSize = 0L;
    long lastSize = 0L;
    long freeSize = 0L;
    double ratio = 0.0;
    float weight = 0.0f;

    public GradeValueUtils(Context context) {
        this.context = context;
    }
}
