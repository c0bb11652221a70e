// Stand-in for WindowInsetsCompat: system window insets a() bottom, b() left, c() right, d() top; impl `a`.
package T;

import java.util.Objects;

public final class z0_2 {
    public final w0 a;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public z0_2(int left, int top, int right, int bottom) {
        // Never consumed here, unlike WindowInsetsCompat, whose consumed insets report it.
        this.a = new w0(false);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int a() {
        return bottom;
    }

    public int b() {
        return left;
    }

    public int c() {
        return right;
    }

    public int d() {
        return top;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof z0_2)) return false;
        z0_2 insets = (z0_2) other;
        // Compares only system window insets; WindowInsetsCompat compares its whole impl.
        return left == insets.left && top == insets.top && right == insets.right && bottom == insets.bottom;
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, top, right, bottom);
    }
}
