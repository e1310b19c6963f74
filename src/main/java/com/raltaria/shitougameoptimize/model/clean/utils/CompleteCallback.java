/*
 * Declares one method, execute, with no arguments and no result, for callers to invoke as a
 * callback.
 */
package com.raltaria.shitougameoptimize.model.clean.utils;

public abstract interface CompleteCallback {
    public abstract void execute();
}
