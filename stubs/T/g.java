// Stand-in for ContentInfoCompat: wraps the built content.
package T;

import B0.A_2;

public final class g {
    public final A_2 a;

    public g(A_2 content) {
        this.a = content;
    }
}
