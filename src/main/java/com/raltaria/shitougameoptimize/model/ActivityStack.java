/*
 * Keeps a process-wide list of weak references to activities, added to by push, so screens can be
 * counted, looked up and finished in bulk without the list keeping them alive. Index 0 holds the
 * earliest pushed entry, which getTopActivity returns and finishUntil works from, while finishLast
 * works from the other end.
 */
package com.raltaria.shitougameoptimize.model;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class ActivityStack {
    private static Stack<WeakReference<Activity>> stack;

    static {
        ActivityStack.stack = new Stack<WeakReference<Activity>>();
    }

    public static int getActivityCount() {
        return ActivityStack.stack.size();
    }

    /**
     * Finishes and removes entries from index 0 onward until it reaches the given activity or the
     * list is empty, and the matching entry itself stays. If the activity is not in the list,
     * every entry is finished.
     */
    public static void finishUntil(final Activity activity) {
        WeakReference<Activity> firstElement = null;
        while (true) {
            WeakReference<Activity> weakReference = firstElement;
            if (ActivityStack.stack.size() > 0) {
                weakReference = ActivityStack.stack.firstElement();
            }
            if (weakReference == null || weakReference.get() == activity) {
                break;
            }
            finishAndRemove(weakReference);
        }
    }

    private static void finishAndRemove(final WeakReference<Activity> obj) {
        if (obj != null) {
            if (obj.get() != null) {
                obj.get().finish();
            }
            // Removal happens even when the activity has already been collected, so cleared
            // references do not build up in the list.
            ActivityStack.stack.remove(obj);
        }
    }

    public static Activity getTopActivity() {
        if (ActivityStack.stack.size() > 0) {
            return ActivityStack.stack.get(0).get();
        }
        return null;
    }

    public static void push(final Activity activity) {
        ActivityStack.stack.add(new WeakReference<Activity>(activity));
    }

    public static void finishLast() {
        WeakReference<Activity> lastElement = null;
        if (ActivityStack.stack.size() > 0) {
            lastElement = ActivityStack.stack.lastElement();
        }
        finishAndRemove(lastElement);
    }

    public static void finishAll() {
        for (int size = ActivityStack.stack.size(), i = 0; i < size; ++i) {
            if (ActivityStack.stack.get(i) != null) {
                final Activity value = ((WeakReference<Activity>) ActivityStack.stack.get(i)).get();
                if (value != null) {
                    value.finish();
                }
            }
        }
        ActivityStack.stack.clear();
    }
}
