// Stand-in for an obfuscated Glide request-pool holder; its static `a` is only read.
package I1;

public final class q_2 {
    public static final q_2 a = new q_2();

    private q_2() {
    }
}
