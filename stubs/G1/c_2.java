// Stand-in for Glide's Transition.
package G1;

public interface c_2 {
}
