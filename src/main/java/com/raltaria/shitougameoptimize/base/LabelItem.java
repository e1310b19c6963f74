/*
 * Mutable holder pairing a text label with an integer count.
 */
package com.raltaria.shitougameoptimize.base;

public class LabelItem {
    public int count;
    public String label;
    public LabelItem() {
    }
    public LabelItem(String label) {
        this.label = label;
    }
}
