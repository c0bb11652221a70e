// Stand-in for Gson's LinkedTreeMap constructor (kind 0).
package com.google.gson.internal;

public final class c_2 implements ObjectConstructor<Object> {
    public c_2(int kind) {
    }

    @Override
    public Object construct() {
        return new LinkedTreeMap<Object, Object>();
    }
}
