package com.brinotia.scomponents.services.colors;

import com.brinotia.scomponents.helper.ARGB;

import java.util.Map;

/**
 * The shared colours, keyed by their ARGB value.
 */
public interface ColorPool {
    Map<Integer, ARGB> getColors();
}
