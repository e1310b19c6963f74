/*
 * Derives layout sizes from screen metrics stored in GameApplication. Each result is truncated
 * toward zero, and the metrics must be set before these are called.
 */
package com.raltaria.shitougameoptimize.utils;

import com.raltaria.shitougameoptimize.model.GameApplication;

/**
 * 尺寸工具类
 */
public final class SizeUtils {
    /**
     * 按屏幕高度计算的第一行尺寸
     * 
     * @return 屏幕高度除以9.45的整数值
     */
    public static int getFirstRowSize() {
        // e.g. a heightPixels of 1080 gives 1080 / 9.45 = 114.28, truncated to 114.
        return (int)(GameApplication.heightPixels / 9.45);
    }

    /**
     * 基准尺寸的 4 倍
     * 
     * @return 基准尺寸乘以4的整数值
     */
    public static int getUnitFour() {
        // e.g. a navBarHeight of 20 gives 80.
        return (int)(GameApplication.navBarHeight * 4.0);
    }

    /**
     * 基准尺寸的 6 倍
     * 
     * @return 基准尺寸乘以6的整数值
     */
    public static int getUnitSix() {
        // e.g. a navBarHeight of 20 gives 120.
        return (int)(GameApplication.navBarHeight * 6.0);
    }
}
