/*
 * Declares a single no-argument callback whose execute method the implementer supplies.
 */
package com.raltaria.shitougameoptimize.clean.callback;

/**
 * 回调接口
 */
public interface Callback {

    void execute();
}
