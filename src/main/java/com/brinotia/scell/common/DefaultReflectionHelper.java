package com.brinotia.scell.common;

import com.brinotia.scomponents.helper.ReflectionHelper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reflection on toolkit internals; failures are logged and reported by the result, never thrown to the UI.
 */
public class DefaultReflectionHelper implements ReflectionHelper {

    private static final Logger LOG = Logger.getLogger(DefaultReflectionHelper.class.getName());

    /** Runs the action; an exception it throws is logged and swallowed. */
    public void execute(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException | LinkageError e) {
            LOG.log(Level.FINE, "Reflective action failed", e);
        }
    }

    @Override
    public void runPrivileged(Runnable runnable) {
        execute(runnable);
    }

    @Override
    public <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        try {
            accessibleObject.setAccessible(true);
        } catch (RuntimeException e) {
            LOG.log(Level.FINE, "Cannot make accessible: " + accessibleObject, e);
        }
        return accessibleObject;
    }

    @Override
    public boolean invokeMethod(Method method, Object... args) {
        try {
            Object target = null;
            Object[] arguments = args;
            if (!Modifier.isStatic(method.getModifiers())) {
                if (args == null || args.length == 0) return false;
                target = args[0];
                arguments = new Object[args.length - 1];
                System.arraycopy(args, 1, arguments, 0, arguments.length);
            }
            makeAccessible(method).invoke(target, arguments);
            return true;
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            LOG.log(Level.FINE, "Cannot invoke " + method, e);
            return false;
        }
    }

    /** Value of a static field of the class. */
    @Override
    public Object getField(Class<?> clazz, String name) throws NoSuchFieldException {
        if (clazz == null) throw new NoSuchFieldException(name);
        Field field = clazz.getDeclaredField(name);
        try {
            return makeAccessible(field).get(null);
        } catch (IllegalAccessException | RuntimeException e) {
            NoSuchFieldException failure = new NoSuchFieldException(clazz.getName() + "." + name + " is not accessible");
            failure.initCause(e);
            throw failure;
        }
    }
}
