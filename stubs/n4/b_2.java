// Stand-in for webkit's BoundaryInterfaceReflectionUtil: wraps an InvocationHandler as a boundary interface.
package n4;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class b_2 {
    private b_2() {
    }

    public static <T> T e(Class<T> boundaryInterface, InvocationHandler handler) {
        if (handler == null) return null;
        return boundaryInterface.cast(
                Proxy.newProxyInstance(boundaryInterface.getClassLoader(), new Class<?>[] {boundaryInterface}, handler));
    }
}
