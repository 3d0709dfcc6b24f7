package com.brinotia.common.api.utils;

/**
 * Marker of enums whose constants are items chosen by the user (font styles and the like).
 */
public interface EnumItem {
}
