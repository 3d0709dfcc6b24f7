package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror;

import com.brinotia.scell.integration.spreadsheet.grid.layers.PopupContentViewModel;

public class FormulaErrorPopupContentViewModel extends PopupContentViewModel {

    /**
     * The popup reads the error list from this model, so it always matches what the area marker
     * was drawn from.
     */
    private final FormulaErrorViewModel parentViewModel;

    public FormulaErrorPopupContentViewModel(FormulaErrorViewModel parentViewModel) {
        this.parentViewModel = parentViewModel;
    }

    public FormulaErrorViewModel getParentViewModel() {
        return parentViewModel;
    }
}
