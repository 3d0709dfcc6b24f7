package com.brinotia.scomponents.services.render;

/**
 * A renderer a view hands to its view model to draw the editor content on.
 */
public interface RenderTarget extends Renderer {
}
