// Stand-in for Gson's type helpers: g() the reflection access check, i() the raw class of a type.
package com.google.gson.internal;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class d_2 {
    private d_2() {
    }

    // No reflection filters are registered, so every type is allowed and there is nothing to check.
    public static void g() {
    }

    public static Class<?> i(Type type) {
        return TypeToken.get(type).getRawType();
    }
}
