// Stand-in for Glide's NoTransition: `k` is the shared instance.
package G1;

public final class b_2 implements c_2 {
    public static final b_2 k = new b_2();

    private b_2() {
    }
}
