/*
 * Event whose only payload is a formula error view model, held in a public final field that is set
 * once by the constructor.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.event;

import com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror.FormulaErrorViewModel;
import com.brinotia.scomponents.mvvm.events.Event2;

public class AddFormulaErrorViewRequest extends Event2 {

    public final FormulaErrorViewModel viewModel;

    public AddFormulaErrorViewRequest(FormulaErrorViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
