/*
 * Invokes methods by name through reflection. The throwing invokeInstanceMethod finds a public
 * method by its exact parameter types and rethrows whatever the target threw; its overload with a
 * default logs any failure and returns that default. The NoThrow forms scan the class's public
 * methods for the first one whose name matches and whose parameters accept the arguments. They
 * return the default on a null receiver or class, on no match, or on any failure.
 */
package cn.peldevo.tools.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import cn.peldevo.tools.FlyLog;

/** Calls classes and methods by name. The NoThrow forms, and the form with a default, give the default on any failure. */
public class ReflectHelper {
    public static Class<?> importClassNoThrow(String className, Class<?> defValue) {
        try {
            return Class.forName(className);
        } catch (Throwable t) {
            return defValue;
        }
    }

    /** Calls the receiver's public method of these parameter types; any failure reaches the caller. */
    @SuppressWarnings("unchecked")
    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        try {
            return (T) receiver.getClass().getMethod(methodName, types).invoke(receiver, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the target method's own exception.
            throw e.getCause();
        }
    }

    public static <T> T invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types, T defValue) {
        try {
            return invokeInstanceMethod(receiver, methodName, args, types);
        } catch (Throwable t) {
            FlyLog.getInstance().w(t);
            return defValue;
        }
    }

    /** Calls the receiver's public method of that name that takes these arguments. */
    public static <T> T invokeInstanceMethodNoThrow(Object receiver, String methodName, T defValue, Object... args) {
        return receiver == null ? defValue : invoke(receiver.getClass(), receiver, methodName, defValue, args);
    }

    public static <T> T invokeStaticMethodNoThrow(Class<?> clazz, String methodName, T defValue, Object... args) {
        return clazz == null ? defValue : invoke(clazz, null, methodName, defValue, args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T invoke(Class<?> clazz, Object receiver, String methodName, T defValue, Object[] args) {
        try {
            // getMethods includes inherited public methods in no fixed order, so among overloads
            // that all fit, whichever comes first is called.
            for (Method m : clazz.getMethods()) {
                if (m.getName().equals(methodName) && fits(m.getParameterTypes(), args)) {
                    return (T) m.invoke(receiver, args);
                }
            }
        } catch (Throwable t) {
            FlyLog.getInstance().w(t);
        }
        return defValue;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            // A null argument fits any reference parameter but no primitive one. Otherwise a
            // primitive parameter type is boxed first, so Integer 5 matches an int parameter and
            // Long 5 does not.
            if (args[i] == null ? types[i].isPrimitive() : !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
