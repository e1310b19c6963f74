/*
 * Two-value enum for vertical or horizontal orientation.
 */
package com.raltaria.shitougameoptimize.base;

public enum Orientation {
    VERTICAL, HORIZONTAL
}
