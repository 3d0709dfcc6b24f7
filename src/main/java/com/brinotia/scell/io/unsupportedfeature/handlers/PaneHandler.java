/*
 * Reapplies a stored pane to the first sheet view of a target. It clears that view's top-left cell
 * and points the first selection at the pane's active pane. With no sheet views nothing changes.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;

import java.util.List;

import org.xlsx4j.sml.CTPane;
import org.xlsx4j.sml.CTSelection;
import org.xlsx4j.sml.SheetViews;

public class PaneHandler implements FeatureHandler<SheetViews> {
    private final CTPane pane;

    public PaneHandler(CTPane pane) {
        this.pane = pane;
    }

    @Override
    public void restore(SheetViews sheetViews) {
        sheetViews.getSheetView().stream().findFirst().ifPresent(sv -> {
            sv.setTopLeftCell(null);
            List<CTSelection> selLst = sv.getSelection();
            if (selLst != null && !selLst.isEmpty()) {
                selLst.get(0).setPane(pane.getActivePane());
            }
            sv.setPane(pane);
        });

    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.PANE;
    }
}
