package com.brinotia.scell.fx.printing;

import com.brinotia.scell.model.document.printing.PrintSettings;

/**
 * A page of a worksheet drawn at screen resolution, to be taken as an image.
 */
public class PageSnapshotNode extends WorksheetPrintNode {

    public PageSnapshotNode(PrintSettings settings) {
        super(settings);
    }

    /**
     * CSS and layout are applied right away, so the node has its final size before it is taken as
     * an image.
     */
    public void drawPage(Integer page) {
        redraw(page);
        applyCss();
        layout();
    }
}
