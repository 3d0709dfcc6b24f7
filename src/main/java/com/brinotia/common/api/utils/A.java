package com.brinotia.common.api.utils;

/**
 * Marker of the format pattern enums whose constants are listed for the user.
 */
public interface A {
}
