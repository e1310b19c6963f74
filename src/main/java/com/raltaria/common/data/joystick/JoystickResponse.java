/*
 * Holds a parsed joystick response: status code, message and the list of joystick maps.
 */
package com.raltaria.common.data.joystick;

import java.util.ArrayList;
import java.util.List;

public final class JoystickResponse {
    private int code;
    private String message;
    /**
     * Starts as an empty list, so getData stays non-null until setData(null) is called.
     */
    private List data = new ArrayList();

    public final List getData() {
        return data;
    }

    public final void setCode(final int code) {
        this.code = code;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final void setData(final List data) {
        this.data = data;
    }
}
