// Stand-in for an obfuscated ViewCompat holder; its static `a` is only read.
package T;

public final class X_2 {
    public static final X_2 a = new X_2();

    private X_2() {
    }
}
