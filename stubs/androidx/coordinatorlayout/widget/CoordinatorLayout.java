// Stand-in for AndroidX CoordinatorLayout with its public last insets `x` and draw-status-bar flag `y`.
package androidx.coordinatorlayout.widget;

import T.z0_2;
import android.content.Context;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public z0_2 x;
    public boolean y;

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
