// Stand-in for AndroidX DrawerLayout: m() is-drawer, h() lock mode, c() close, as MultiHandler calls them.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    // 0 unlocked, 1 locked closed, 2 locked open.
    public int lockMode;

    public DrawerLayout(Context context) {
        super(context);
    }

    // A drawer is a child laid out against the left or right edge.
    public static boolean m(View view) {
        if (!(view.getLayoutParams() instanceof FrameLayout.LayoutParams)) return false;
        int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
        int horizontal = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }

    public int h(View drawer) {
        return lockMode;
    }

    // A closed drawer is hidden; there is no slide animation here.
    public void c(View drawer, boolean animate) {
        drawer.setVisibility(View.INVISIBLE);
    }
}
