package com.brinotia.scomponents.helper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public interface ReflectionHelper {

    void runPrivileged(Runnable runnable);

    /**
     * Makes the given object accessible.
     *
     * @return the object which was passed to the method.
     */
    <T extends AccessibleObject> T makeAccessible(T accessibleObject);

    boolean invokeMethod(Method method, Object... args);

    /**
     * The declared NoSuchFieldException is thrown for a name the class does not have.
     */
    Object getField(Class<?> clazz, String name) throws NoSuchFieldException;

}
