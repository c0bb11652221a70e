// Stand-in for webkit's JavaScriptReplyProxy implementation: wraps the boundary reply proxy.
package W0;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class i_2 {
    public final JsReplyProxyBoundaryInterface a;

    public i_2(JsReplyProxyBoundaryInterface boundary) {
        this.a = boundary;
    }
}
