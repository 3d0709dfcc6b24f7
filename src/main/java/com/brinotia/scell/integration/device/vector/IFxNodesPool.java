/*
 * Contract for obtaining JavaFX nodes for rendering and handing them back for reuse.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;

import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * Pool for javafx nodes
 */
public interface IFxNodesPool {
    /**
     * Release node.
     *
     * @param node - Scene graph node
     */
    void release(Object node);

    Rectangle acquireRectangle();
    Line acquireLine();
    /**
     * Takes the font so an implementation can return a text already set to it.
     */
    Text acquireText(Font font);
    Rectangle acquireTextClip();
    IFxSvgNodeFactory.IFxSvgNode acquireSvgNode();
    void clearPool();
}
