package com.brinotia.scomponents.services.render;

/**
 * A render target of a text editor control.
 */
public interface TextRenderer extends RenderTarget {
}
