package com.brinotia.scomponents.services.render;

/**
 * Draws glyph boxes with the given borders, at 100% zoom.
 */
public class GlyphRenderer implements ZoomScale {
    private final Borders borders;

    public GlyphRenderer(Borders borders) {
        this.borders = borders;
    }

    public Borders getBorders() {
        return borders;
    }

    @Override
    public double getFactor() {
        // Fixed at 1, whatever the zoom of the view.
        return 1.0;
    }
}
