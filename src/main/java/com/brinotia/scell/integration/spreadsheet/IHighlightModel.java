package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.editor.HighlightArea;
import com.brinotia.scell.model.service.Object.ViewportGeometry;

import javafx.collections.ObservableList;

/**
 * Default proxy interface provides all highlights for screen renderer
 *
 */
public interface IHighlightModel extends IProvidableModel {

    /**
     * Provides all {@link HighlightArea} for specified Cell for rendering
     * 
     * @return list of areas
     */
    ObservableList<HighlightArea> getCellEditorHighlightAreas();

    /**
     * Provides all {@link HighlightArea} for specified Formula editor
     * 
     * @return list of areas
     */
    ObservableList<HighlightArea> getFormulaEditorHighlightAreas();

    /**
     * Provides all {@link HighlightArea} for specified Chart editor
     * 
     * @return list of areas
     */
    ObservableList<HighlightArea> getChartEditorHighlightAreas();

    /**
     * Return the metrics of the viewport for specified areas
     * 
     * @return viewport metrics
     */
    ViewportGeometry getGridMetrics();

    /**
     * @return number of the selected highlight area
     */
    int getHighlightSelectNumber();
}
