// Stand-in for a flow collector wrapper: the downstream collector `a` and its kind `b`.
package J0;

import L3.c_2;

public final class a_2 implements c_2 {
    public final c_2 a;
    public final int b;

    public a_2(c_2 downstream, int kind) {
        this.a = downstream;
        this.b = kind;
    }
}
