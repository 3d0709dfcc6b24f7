/*
 * Satisfies the pool contract without pooling: each acquire builds a new node, and release and
 * clearPool do nothing, which is what renderers constructed without a pool use.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;

import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class FxNodesProducer implements IFxNodesPool {
    @Override
    public Rectangle acquireRectangle() {
        return new Rectangle();
    }

    @Override
    public Line acquireLine(){
        return new Line();
    }

    @Override
    public Text acquireText(Font font) {
        final var text = new Text();
        text.setFont(font);
        return text;
    }

    @Override
    public Rectangle acquireTextClip() {
        return new Rectangle();
    }

    @Override
    public IFxSvgNodeFactory.IFxSvgNode acquireSvgNode() {
        // SVG nodes come from the factory currently registered in the static container.
        return SvgNodeFactoryStaticContainer.getExternalFactory().createSvgNode();
    }

    @Override
    public void release(Object node) {
    }

    @Override
    public void clearPool() {
    }
}
