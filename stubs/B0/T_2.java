// Stand-in for RecyclerView.LayoutManager as seen by the bounds callback: width `n`, paddings, children.
package B0;

import android.view.View;
import android.view.ViewGroup;

public class T_2 {
    public int n;
    private final ViewGroup parent;

    public T_2(ViewGroup parent) {
        this.parent = parent;
        this.n = parent.getWidth();
    }

    public int F() {
        return parent.getPaddingRight();
    }

    public int E() {
        return parent.getPaddingLeft();
    }

    public View u(int index) {
        return parent.getChildAt(index);
    }
}
