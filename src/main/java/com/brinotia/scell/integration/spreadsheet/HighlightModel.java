/*
 * Holds the highlight ranges published by cell, formula and chart editors as observable lists that
 * highlight views can watch, and gives access to the provider and its current grid geometry. The
 * cell and formula lists are filled through editor events: for each editor the editor service
 * creates, the model subscribes to that editor's HighlightsEvent.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.editor.EditorInstance;
import com.brinotia.scell.model.editor.HighlightArea;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.service.new_.editing.CellEditorService;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class HighlightModel implements IHighlightModel {

    private final ObservableList<HighlightArea> cellHighlightAddresses = FXCollections.observableArrayList();
    private final ObservableList<HighlightArea> formulaHighlightAddresses = FXCollections.observableArrayList();
    private final ObservableList<HighlightArea> chartHighlightAddresses = FXCollections.observableArrayList();
    /**
     * Starts at -1; getHighlightSelectNumber reads it, and nothing in this class changes it.
     */
    private final IntegerProperty highlightSelectNumberProperty = new SimpleIntegerProperty(-1);

    private final ISpreadsheetModelProvider provider;

	public HighlightModel(ISpreadsheetModelProvider provider) {
		this.provider = provider;

		// Formula editors feed the formula list and all other editors feed the cell list; setAll
		// replaces the whole content on each event, so listeners see one replacement rather than
		// per-item changes.
		this.provider.getMediator().getEditorService()
				.getEventDispatcher()
				.subscribe(CellEditorService.EditorCreatedEvent.class, e -> {
					EventManager2 events = e.editor.getEvents();

					if (e.editor.isFormulaEditor()) {
						events.subscribe(EditorInstance.HighlightsEvent.class, ev -> formulaHighlightAddresses.setAll(ev.highlights));
					} else {
						events.subscribe(EditorInstance.HighlightsEvent.class, ev -> cellHighlightAddresses.setAll(ev.highlights));
					}
				});
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    @Override
    public ObservableList<HighlightArea> getCellEditorHighlightAreas() {
        return cellHighlightAddresses;
    }

    @Override
    public ObservableList<HighlightArea> getFormulaEditorHighlightAreas() {
        return formulaHighlightAddresses;
    }

	@Override
	public ObservableList<HighlightArea> getChartEditorHighlightAreas() {
		return chartHighlightAddresses;
	}

    @Override
    public ViewportGeometry getGridMetrics() {
        return getProvider().getGridModel().getGridMetrics();
    }

    @Override
    public int getHighlightSelectNumber() {
        return highlightSelectNumberProperty.get();
    }

}
