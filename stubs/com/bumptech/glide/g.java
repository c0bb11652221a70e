// Stand-in for GlideBuilder: `a` maps a resource class to its default transition options.
package com.bumptech.glide;

import java.util.HashMap;
import java.util.Map;

public final class g {
    public final Map<Class<?>, Object> a = new HashMap<>();
}
