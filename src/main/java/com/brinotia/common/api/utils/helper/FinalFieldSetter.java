/*
 * Writes a static field through reflection and, when asked, first clears the FINAL bit in the
 * field's internal modifiers.
 */
package com.brinotia.common.api.utils.helper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FinalFieldSetter {
    static void setStaticField(Class<?> targetClass, String targetFieldName,
                               boolean removeFinalField, Object targetValue)
            throws IllegalAccessException, NoSuchFieldException {
        Field targetField = targetClass.getDeclaredField(targetFieldName);
        targetField.setAccessible(true);

        if (removeFinalField) {
            Field fieldModifiersField = Field.class.getDeclaredField("modifiers");
            fieldModifiersField.setAccessible(true);
            fieldModifiersField.setInt(targetField, targetField.getModifiers() & ~Modifier.FINAL);
        }

        // A null target is used because the field is static.
        targetField.set(null, targetValue);
    }
}
