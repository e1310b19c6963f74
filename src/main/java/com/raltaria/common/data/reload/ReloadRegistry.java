package com.raltaria.common.data.reload;

import java.util.ArrayList;

/** Ids of the views that wait for a reload when their activity resumes. */
public final class ReloadRegistry {

    private static final ArrayList<Integer> VIEW_IDS = new ArrayList<Integer>();

    private ReloadRegistry() {
    }

    public static synchronized int getCount() {
        return VIEW_IDS.size();
    }

    /** The id at index, or null past the end. */
    public static synchronized Integer getViewId(final int index) {
        // Only the upper bound is checked; index must not be negative.
        return index < VIEW_IDS.size() ? VIEW_IDS.get(index) : null;
    }

    public static synchronized boolean removeAt(final int index) {
        if (index < 0 || index >= VIEW_IDS.size()) {
            return false;
        }
        // Later ids shift down, so a forward loop that removes must not advance the index.
        VIEW_IDS.remove(index);
        return true;
    }
}
