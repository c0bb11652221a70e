// Stand-in for Material's AppBarLayout with its last insets `q`, status bar foreground `F` and top inset.
package com.google.android.material.appbar;

import T.z0_2;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public z0_2 q;
    public Drawable F;

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public int getTopInset() {
        return q != null ? q.d() : 0;
    }
}
