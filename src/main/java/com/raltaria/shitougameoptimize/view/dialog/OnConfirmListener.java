/*
 * Callback interface with a single no-argument method, onConfirm, returning nothing.
 */
package com.raltaria.shitougameoptimize.view.dialog;

public interface OnConfirmListener
{

    public abstract void onConfirm();
}
