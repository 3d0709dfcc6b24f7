package com.brinotia.common.api.utils;

/**
 * Marker of format pattern enums.
 */
public interface EnumMarker {
}
