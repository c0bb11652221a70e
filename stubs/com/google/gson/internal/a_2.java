// Stand-in for Gson's failing ObjectConstructor: asking for an instance throws its message.
package com.google.gson.internal;

import com.google.gson.JsonIOException;

public final class a_2 implements ObjectConstructor<Object> {
    private final String message;

    // kind names which check failed in the original; all fail alike.
    public a_2(String message, int kind) {
        this.message = message;
    }

    @Override
    public Object construct() {
        throw new JsonIOException(message);
    }
}
