/*
 * Builds a translation key such as "Language.DE" from the simple class name and toString.
 */
package com.brinotia.common.api.utils;

public interface Translatable {

    default String translationKey() {
        return getClass().getSimpleName() + "." + toString();
    }
}
