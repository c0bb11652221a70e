// Stand-in for Glide's DrawableCrossFadeTransition.
package G1;

public final class a_2 implements c_2 {
}
