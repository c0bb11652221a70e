// Stand-in for ContentInfoCompat.BuilderCompat.
package T;

import android.net.Uri;
import android.os.Bundle;

public interface d_2 {
    g build();

    void e(Uri linkUri);

    void f(int flags);

    void setExtras(Bundle extras);
}
