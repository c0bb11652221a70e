// Stand-in for Material's BottomAppBar: inset flags t0/u0/v0, insets z0 (bottom), B0 (left), A0 (right), animators.
package com.google.android.material.bottomappbar;

import android.animation.Animator;
import android.content.Context;
import android.widget.FrameLayout;

public class BottomAppBar extends FrameLayout {
    public boolean t0;
    public boolean u0;
    public boolean v0;
    public int z0;
    public int B0;
    public int A0;
    public Animator k0;
    public Animator j0;

    public BottomAppBar(Context context) {
        super(context);
    }

    // Keeps the content clear of the left and right insets.
    public void I() {
        setPadding(B0, getPaddingTop(), A0, getPaddingBottom());
    }

    // Keeps the content clear of the bottom inset.
    public void H() {
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), z0);
    }
}
