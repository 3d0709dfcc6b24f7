/*
 * Draws the cell area for a formula that has problems: a small corner triangle whose color shows
 * the highest severity found, and a popup that lists each problem. The popup content is built
 * lazily around this view's own area model, so the popup and the triangle read the same error
 * list. That list is filled by the model's initRegion.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror;

import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaView;
import com.brinotia.scomponents.mvvm.NodeView;

import java.util.Collection;

import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;

public class FormulaErrorView extends HoverableAreaView<FormulaErrorViewModel, FormulaErrorPopupContentViewModel> {

    public FormulaErrorView(FormulaErrorViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected NodeView<FormulaErrorPopupContentViewModel, ? extends Node> lazyInitPopupContent() {
        // Each call wraps this view's area model in a new content model.
        FormulaErrorPopupContentViewModel formulaErrorPopupContentViewModel = new FormulaErrorPopupContentViewModel(getViewModel());
        return new FormulaErrorPopupContentView(formulaErrorPopupContentViewModel);
    }

    @Override
    protected void initRegion() {
        super.initRegion();
        FormulaErrorViewModel viewModel = getViewModel();
        Collection<FormulaErrorNodeViewModel> errorNodes = viewModel.getErrorNodes();
        // Keeps the severity that compares highest in the enum's declared order. On a tie the
        // earlier one is kept, and an empty list gives null.
        FormulaErrorNodeViewModel.Severity reduce = errorNodes.stream()
                .map(FormulaErrorNodeViewModel::getSeverity)
                .reduce((first, second) -> {
                    if (first.compareTo(second) >= 0) {
                        return first;
                    } else {
                        return second;
                    }
                })
                .orElse(null);
        // With no entries no triangle is added. A list the model's initRegion has not yet filled
        // also draws nothing.
        if (reduce != null) {
            // The points (0,0), (7,0) and (7,7) form a 7-pixel right triangle with its right angle
            // at the top right, which matches the anchors set below.
            Polygon triangle = new Polygon(0, 0, 7, 0, 7, 7);
            String styleClass;
            Color color;
            switch (reduce) {
                case ERROR:
                    styleClass = "scomponents-error-area-triangle";
                    color = Color.RED;
                    break;
                // Every severity other than ERROR gets the warning color and style.
                default:
                    styleClass = "scomponents-warning-area-triangle";
                    color = Color.ORANGE;
            }
            triangle.setFill(color);
            triangle.getStyleClass().add(styleClass);
            getNode().getChildren().add(triangle);
            AnchorPane.setTopAnchor(triangle, 0.0);
            AnchorPane.setRightAnchor(triangle, 0.0);
        }
    }
}
