// Stand-in for an obfuscated webkit/core holder: a compat message port (`l`) or a wrapped ContentInfo (`m`).
package B0;

import android.view.ContentInfo;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

public final class A_2 {
    public WebMessagePortBoundaryInterface l;
    public final ContentInfo m;

    // kind and flag pick a role in the original; only the port role is built this way here.
    public A_2(int kind, boolean flag) {
        this.m = null;
    }

    public A_2(ContentInfo info) {
        this.m = info;
    }
}
