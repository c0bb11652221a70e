// Stand-in for webkit's peer factory: a Callable that builds the compat reply proxy for a boundary proxy.
package W0;

import java.util.concurrent.Callable;
import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class h_2 implements Callable<Object> {
    private final IsomorphicObjectBoundaryInterface boundary;

    // kind picks a role in the original; 0 builds the reply proxy.
    public h_2(IsomorphicObjectBoundaryInterface boundary, int kind) {
        this.boundary = boundary;
    }

    @Override
    public Object call() {
        return new i_2((JsReplyProxyBoundaryInterface) boundary);
    }
}
