// Stand-in for CoordinatorLayout.LayoutParams: `a` is the child's behavior.
package E;

import android.view.ViewGroup;

public class e_2 extends ViewGroup.MarginLayoutParams {
    public Object a;

    public e_2(int width, int height) {
        super(width, height);
    }
}
