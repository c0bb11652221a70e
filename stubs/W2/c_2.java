// Stand-in for the part of Gson's ReflectionHelper that it keeps private: a hint added to an access failure.
package W2;

import java.lang.reflect.InaccessibleObjectException;

public final class c_2 {
    private c_2() {
    }

    public static String e(Exception exception) {
        return exception instanceof InaccessibleObjectException
                ? "\nIts module does not open the package to this program; an --add-opens for it is needed."
                : "";
    }
}
