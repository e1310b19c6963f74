package com.raltaria.common.data.event;

/**
 * Tells that a table has changed (1000001 installed, 1000002 store, 1000003 download, 1000004
 * downloading) with an EventBus message named by the code.
 */
public final class DataChangeNotifier {

    private DataChangeNotifier() {
    }

    public static void notifyChanged(final Integer code) {
        // The topic is the decimal code, so listeners register for "1000003" and the like.
        EventBus.getInstance().post(new EventMessage(String.valueOf(code)));
    }
}
