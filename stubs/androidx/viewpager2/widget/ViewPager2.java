// Stand-in for AndroidX ViewPager2 with the members MultiHandler uses: `B` (user input enabled) and c(item).
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewPager2 extends FrameLayout {
    public boolean B = true;
    private int currentItem;

    public ViewPager2(Context context) {
        super(context);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void c(int item) {
        currentItem = item;
    }
}
