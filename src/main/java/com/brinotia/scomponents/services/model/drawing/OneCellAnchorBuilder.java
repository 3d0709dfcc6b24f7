/*
 * Mutable builder for OneCellAnchor: each property has a short chaining setter and a set-prefixed
 * alias that calls it, and the copy constructor takes over the content, start cell and size.
 */
package com.brinotia.scomponents.services.model.drawing;

public class OneCellAnchorBuilder extends AnchorBuilder<OneCellAnchor, OneCellAnchorBuilder> {
    private CellPosition from;
    private double width;
    private double height;

    public OneCellAnchorBuilder() {
    }

    public OneCellAnchorBuilder(OneCellAnchor anchor) {
        super(anchor);
        // Sharing the start cell is enough because CellPosition is immutable.
        from = anchor.getFrom();
        width = anchor.getWidth();
        height = anchor.getHeight();
    }

    public OneCellAnchorBuilder from(CellPosition from) {
        this.from = from;
        return this;
    }

    public OneCellAnchorBuilder setFrom(CellPosition from) {
        return from(from);
    }

    public OneCellAnchorBuilder width(double width) {
        this.width = width;
        return this;
    }

    public OneCellAnchorBuilder setWidth(double width) {
        return width(width);
    }

    public OneCellAnchorBuilder height(double height) {
        this.height = height;
        return this;
    }

    public OneCellAnchorBuilder setHeight(double height) {
        return height(height);
    }

    @Override
    public OneCellAnchor build() {
        // Unset width and height stay 0; an unset content or start cell makes the Anchor or
        // OneCellAnchor constructor throw NullPointerException.
        return new OneCellAnchor(content, from, width, height);
    }
}
