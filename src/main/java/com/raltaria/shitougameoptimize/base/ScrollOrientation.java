/*
 * Two-value enum naming vertical or horizontal scroll direction.
 */
package com.raltaria.shitougameoptimize.base;

public enum ScrollOrientation {
    VERTICAL, HORIZONTAL
}
