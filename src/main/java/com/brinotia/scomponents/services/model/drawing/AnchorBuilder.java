/*
 * Generic base for anchor builders that keeps the drawing content; the self-type parameter lets
 * inherited setters return the concrete builder, so chains like setContent(...).setX(...) compile.
 */
package com.brinotia.scomponents.services.model.drawing;

/**
 * Base of the anchor builders: holds the content.
 */
public abstract class AnchorBuilder<TAnchor extends Anchor, TSelf extends AnchorBuilder<TAnchor, TSelf>> {
    protected Drawing content;

    protected AnchorBuilder() {
    }

    protected AnchorBuilder(Anchor anchor) {
        this.content = anchor.getContent();
    }

    /**
     * The unchecked cast holds as long as each subclass names itself as TSelf.
     */
    @SuppressWarnings("unchecked")
    protected TSelf self() {
        return (TSelf) this;
    }

    public TSelf content(Drawing content) {
        this.content = content;
        return self();
    }

    public TSelf setContent(Drawing content) {
        return content(content);
    }

    public TSelf setShape(Shape shape) {
        // Only Drawing shapes are accepted as content.
        if (!(shape instanceof Drawing))
            throw new IllegalArgumentException("Anchor content must be a drawing: " + shape);
        return content((Drawing) shape);
    }

    public abstract TAnchor build();
}
