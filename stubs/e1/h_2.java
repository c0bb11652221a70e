// Stand-in for ViewPager2's accessibility provider: `n` is the pager it acts on.
package e1;

import android.view.View;

public final class h_2 {
    public final View n;

    public h_2(View pager) {
        this.n = pager;
    }
}
