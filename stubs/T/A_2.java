// Stand-in for the task WindowInsetsControllerCompat posts to show the soft keyboard for a focused view.
package T;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class A_2 implements Runnable {
    private final View view;

    // kind picks a role in the original; 0 shows the soft input.
    public A_2(View view, int kind) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}
