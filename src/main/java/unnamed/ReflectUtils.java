package unnamed;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * Invokes a method declared on the target's class or any superclass, hidden or not. A null
     * parameterTypes means no parameters. Throws NoSuchMethodException when no class in the chain
     * declares it, and whatever the invoked method throws.
     */
    public static Object invokeInheritedMethod(Object target, String name, Class<?>[] parameterTypes,
                                               Object[] args) throws Exception {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args == null ? new Object[0] : args);
            } catch (NoSuchMethodException e) {
                // look further up the hierarchy
            }
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + name);
    }
}
