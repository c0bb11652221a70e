// Stand-in for Gson's ObjectConstructor: a() makes a new instance.
package com.google.gson.internal;

public interface i_2 {
    Object a();
}
