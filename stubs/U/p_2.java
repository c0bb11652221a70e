// Stand-in for AccessibilityViewCommand: performs an accessibility action on a view.
package U;

import android.view.View;

public interface p_2 {
    boolean b(View view);
}
