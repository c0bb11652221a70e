// Stand-in for an obfuscated type whose shared instance `h` MultiHandler's kind 16 wraps.
package b4;

public final class d_2 {
    public static final d_2 h = new d_2();

    private d_2() {
    }
}
