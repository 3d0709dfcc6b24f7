package com.brinotia.scell.prerender.data.model;

import com.brinotia.scomponents.services.model.area.VisibleArea;

/**
 * The part of the sheet a grid shows (top-left cell and size in points) and how it is drawn.
 */
public final class ViewPortInfo {
    private final VisibleArea visibleArea;
    private final RenderOptions options;

    /**
     * Holds both values as given, with no copying or checks.
     */
    public ViewPortInfo(VisibleArea visibleArea, RenderOptions options) {
        this.visibleArea = visibleArea;
        this.options = options;
    }

    public VisibleArea getVisibleArea() {
        return visibleArea;
    }

    public RenderOptions getOptions() {
        return options;
    }
}
