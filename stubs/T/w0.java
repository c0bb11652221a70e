// Stand-in for WindowInsetsCompat.Impl: n() tells whether the insets are consumed.
package T;

public class w0 {
    private final boolean consumed;

    public w0(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean n() {
        return consumed;
    }
}
