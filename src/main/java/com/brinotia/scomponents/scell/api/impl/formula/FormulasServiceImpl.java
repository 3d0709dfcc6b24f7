/*
 * Reads and changes the workbook's formula options through the book mediator, and runs a full
 * recalculation followed by a redraw request. The options are read from the mediator's workbook on
 * every call and are not cached here.
 */
package com.brinotia.scomponents.scell.api.impl.formula;

import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormulasOptions;
import com.brinotia.scomponents.scell.api.spreadsheet.service.formula.IFormulasService;
import com.brinotia.scomponents.services.formulas.FormulasOptions;

/**
 * The calculation options of a workbook and its recalculation.
 */
public class FormulasServiceImpl implements IFormulasService {

    private final BookMediator workbookService;
    private final ViewRefresher viewRefresher;

    public FormulasServiceImpl(final BookMediator workbookService) {
        this.workbookService = workbookService;
        this.viewRefresher = new ViewRefresher(workbookService.getEventManager());
    }

    @Override
    public IFormulasOptions getOptions() {
        return options();
    }

    @Override
    public void setIterativeCalculations(final boolean enable) {
        options().setIterate(enable);
        // Switching iteration on or off recalculates at once, whereas setting the iterations count
        // below does not.
        recalculate();
    }

    @Override
    public void setIterationsCount(final int iterations) {
        // Zero and negative counts are rejected before the options are touched, e.g. 0 throws and
        // leaves the old count in place.
        if (iterations < 1) {
            throw new IllegalArgumentException("The iterations count must be positive: " + iterations);
        }
        options().setIterateCount(iterations);
    }

    @Override
    public void recalculate() {
        workbookService.getWorkbook().recalculate(true);
        // The redraw is requested only after the recalculation, so views show the new values.
        viewRefresher.refresh();
    }

    private FormulasOptions options() {
        return workbookService.getWorkbook().getFormulasOptions();
    }
}
