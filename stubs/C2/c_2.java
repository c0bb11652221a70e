// Stand-in for Gson's reflective ObjectConstructors: a no-argument constructor (kind 22) or unsafe allocation (kind 23).
package C2;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public final class c_2 implements ObjectConstructor<Object> {
    private final Constructor<?> constructor;
    private final Class<?> type;

    public c_2(Constructor<?> constructor, int kind) {
        this.constructor = constructor;
        this.type = null;
    }

    public c_2(Class<?> type, int kind) {
        this.constructor = null;
        this.type = type;
    }

    @Override
    public Object construct() {
        try {
            if (constructor != null) {
                // Invokes the constructor without making it accessible, unlike Gson, which makes
                // it accessible when choosing it; a non-public one fails here with
                // JsonIOException.
                return constructor.newInstance();
            }
            // Allocates without running any constructor, through sun.misc.Unsafe found by reflection.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(field.get(null), type);
        } catch (InvocationTargetException e) {
            throw new JsonIOException("Failed to create an instance of " + (type != null ? type : constructor), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new JsonIOException("Failed to create an instance of " + (type != null ? type : constructor), e);
        }
    }
}
