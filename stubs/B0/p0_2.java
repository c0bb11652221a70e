// Stand-in for ViewBoundsCheck.Callback: parent start/end, child at index, child start/end.
package B0;

import android.view.View;

public interface p0_2 {
    int m();

    int h();

    View q(int index);

    int d(View child);

    int s(View child);
}
