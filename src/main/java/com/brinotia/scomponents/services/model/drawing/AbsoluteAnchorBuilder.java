/*
 * Mutable builder for AbsoluteAnchor: setters chain, fields left unset stay 0, and the copy
 * constructor takes over the content and all four numbers. build makes a new anchor on each call
 * and throws NullPointerException when no content was set, because the Anchor constructor requires
 * it.
 */
package com.brinotia.scomponents.services.model.drawing;

public class AbsoluteAnchorBuilder extends AnchorBuilder<AbsoluteAnchor, AbsoluteAnchorBuilder> {
    private double x;
    private double y;
    private double width;
    private double height;

    public AbsoluteAnchorBuilder() {
    }

    public AbsoluteAnchorBuilder(AbsoluteAnchor anchor) {
        super(anchor);
        x = anchor.getX();
        y = anchor.getY();
        width = anchor.getWidth();
        height = anchor.getHeight();
    }

    public AbsoluteAnchorBuilder setX(double x) {
        this.x = x;
        return this;
    }

    public AbsoluteAnchorBuilder setY(double y) {
        this.y = y;
        return this;
    }

    public AbsoluteAnchorBuilder setWidth(double width) {
        this.width = width;
        return this;
    }

    public AbsoluteAnchorBuilder setHeight(double height) {
        this.height = height;
        return this;
    }

    @Override
    public AbsoluteAnchor build() {
        return new AbsoluteAnchor(content, x, y, width, height);
    }
}
