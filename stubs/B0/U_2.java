// Stand-in for RecyclerView.LayoutParams: margins plus the item decoration insets `b`.
package B0;

import android.graphics.Rect;
import android.view.ViewGroup;

public class U_2 extends ViewGroup.MarginLayoutParams {
    public final Rect b = new Rect();

    public U_2(int width, int height) {
        super(width, height);
    }
}
