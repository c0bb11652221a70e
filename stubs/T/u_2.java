// Stand-in for OnApplyWindowInsetsListener.
package T;

import android.view.View;

public interface u_2 {
    z0_2 n(View view, z0_2 insets);
}
