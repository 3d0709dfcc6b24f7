package com.brinotia.scomponents.helper;

/**
 * Display scale as the UI toolkit reports it; registered by the UI integration.
 */
public interface ScaleGetter extends DisplayScale {
}
