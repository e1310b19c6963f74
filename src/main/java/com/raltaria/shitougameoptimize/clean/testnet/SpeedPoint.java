/*
 * Mutable x/y pair for one plotted sample. Y is stored as a negative offset up from the view's
 * bottom, and drawArea adds it to the view height.
 */
package com.raltaria.shitougameoptimize.clean.testnet;

public final class SpeedPoint {
    private float pointX;
    private float pointY;

    public final float getPointX() {
        return this.pointX;
    }

    public final void setPointX(float x) {
        this.pointX = x;
    }

    public final float getPointY() {
        return this.pointY;
    }

    public final void setPointY(float y) {
        this.pointY = y;
    }
}
