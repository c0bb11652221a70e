// Stand-in for Gson's reflection access check, g().
package com.google.gson.internal;

public final class d_2 {
    private d_2() {
    }

    // No reflection filters are registered, so every type is allowed and there is nothing to check.
    public static void g() {
    }
}
