package com.brinotia.scomponents.mvvm.common;

/**
 * Маркерный интерфейс.
 */
public interface DisabledMarker {
}
