// Stand-in for Gson's default collection and map constructors, one per kind.
package J2;

import com.google.gson.internal.ObjectConstructor;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class w_2 implements ObjectConstructor<Object> {
    private final int kind;

    public w_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object construct() {
        // No case builds LinkedTreeMap, which Gson uses for String or unknown map keys; every map
        // here is a JDK map.
        switch (kind) {
            case 22: return new LinkedHashMap<>();
            case 23: return new TreeMap<>();
            case 24: return new ConcurrentHashMap<>();
            case 25: return new ConcurrentSkipListMap<>();
            case 26: return new ArrayList<>();
            case 27: return new LinkedHashSet<>();
            case 28: return new TreeSet<>();
            case 29: return new ArrayDeque<>();
            default: throw new IllegalArgumentException("Unknown collection kind " + kind);
        }
    }
}
