/*
 * Declares one callback, onResult, which receives a result as a string.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

public abstract interface MessageNotifier {
    public abstract void onResult(String result);
}
