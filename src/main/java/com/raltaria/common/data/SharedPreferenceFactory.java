package com.raltaria.common.data;

import android.content.Context;
import android.content.SharedPreferences;

/** Base of the classes that keep their values in one named SharedPreferences file. */
public abstract class SharedPreferenceFactory {

    private final SharedPreferences preferences;

    public SharedPreferenceFactory(final Context context, final String name) {
        // Factories built with the same name share one file and see each other's values.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
