/*
 * Minimal view of a format: whether it is general.
 */
package com.brinotia.poi.bridge;

public interface FormatDescriptor {
	boolean isGeneral();
}
