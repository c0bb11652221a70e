// Stand-in for Gson's ReflectionHelper: describes a constructor and adds a hint to an access failure.
package W2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InaccessibleObjectException;

public final class c_2 {
    public static final c_2 a = new c_2();

    private c_2() {
    }

    public static String b(Constructor<?> constructor) {
        StringBuilder text = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
        Class<?>[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            text.append(i == 0 ? "" : ", ").append(parameters[i].getSimpleName());
        }
        return text.append(')').toString();
    }

    public static String e(Exception exception) {
        return exception instanceof InaccessibleObjectException
                ? "\nIts module does not open the package to this program; an --add-opens for it is needed."
                : "";
    }
}
