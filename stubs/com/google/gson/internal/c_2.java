// Stand-in for Gson's LinkedTreeMap constructor (kind 0).
package com.google.gson.internal;

public final class c_2 implements i_2 {
    public c_2(int kind) {
    }

    @Override
    public Object a() {
        return new LinkedTreeMap<Object, Object>();
    }
}
