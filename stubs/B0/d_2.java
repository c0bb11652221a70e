// Stand-in for InputContentInfoCompat's pre-API-25 implementation: the three values it was given.
package B0;

import android.content.ClipDescription;
import android.net.Uri;

public final class d_2 {
    public final Uri a;
    public final ClipDescription b;
    public final Uri c;

    // kind picks a role in the original; 8 is the content info role.
    public d_2(Uri contentUri, ClipDescription description, Uri linkUri, int kind) {
        this.a = contentUri;
        this.b = description;
        this.c = linkUri;
    }
}
