package com.raltaria.common.data;

/**
 * The result callback of every loader, request and factory: onStart before the work, then
 * onSuccess with the result or onFailure. All three run on the main thread.
 */
public class BaseDataPanel {

    public BaseDataPanel() {
    }

    public void onStart() {
    }

    /**
     * These loaders never pass null here; a null result goes to onFailure.
     */
    public void onSuccess(final Object result) {
    }

    public void onFailure() {
    }
}
