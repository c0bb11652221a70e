// Stand-in for Material's ViewUtils.OnApplyWindowInsetsListener (with the view's initial padding).
package u2;

import T.z0_2;
import android.view.View;

public interface B_2 {
    z0_2 o(View view, z0_2 insets, C_2 initialPadding);
}
