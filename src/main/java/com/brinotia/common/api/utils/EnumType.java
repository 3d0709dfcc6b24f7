package com.brinotia.common.api.utils;

/**
 * Marker of enums that name a kind (format types and the like).
 */
public interface EnumType {
}
