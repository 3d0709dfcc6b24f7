package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.event;

import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.FormulaErrorViewModel;
import com.brinotia.scomponents.mvvm.events.BaseEvent;

public class AddFormulaErrorViewRequest extends BaseEvent {

    public final FormulaErrorViewModel viewModel;

    public AddFormulaErrorViewRequest(FormulaErrorViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
