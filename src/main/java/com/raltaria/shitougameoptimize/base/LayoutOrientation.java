/*
 * Two-value enum telling vertical from horizontal layout direction.
 */
package com.raltaria.shitougameoptimize.base;

public enum LayoutOrientation {
    VERTICAL, HORIZONTAL
}
