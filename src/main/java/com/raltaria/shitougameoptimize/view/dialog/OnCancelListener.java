/*
 * Callback interface with a single no-argument method, onCancel, returning nothing.
 */
package com.raltaria.shitougameoptimize.view.dialog;

public interface OnCancelListener
{

    public abstract void onCancel();
}
