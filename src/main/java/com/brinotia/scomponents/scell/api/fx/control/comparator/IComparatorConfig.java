/*
 * Sets options for a workbook comparison. The setters return the config, so they chain inside the
 * Consumer given to createComparator. The getters read options back, and an event manager is
 * exposed.
 */
package com.brinotia.scomponents.scell.api.fx.control.comparator;

import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public interface IComparatorConfig {

	IComparatorConfig syncSpreadsheetChange(boolean enabled);
	IComparatorConfig syncSelectionChange(boolean enabled);
	IComparatorConfig compareAutomatically(boolean enabled);
	/**
	 * Overloaded name: this form sets the option, while the no-argument form below reads it.
	 */
	IComparatorConfig showHiddenContent(boolean enabled);
	IComparatorConfig setValuesDiffColor(IColor valuesDiffColor);
	IComparatorConfig setFormulasDiffColor(IColor formulasDiffColor);
	IComparatorConfig setCalcResultsDiffColor(IColor setCalcResultsDiffColor);

	boolean isSyncSpreadsheetsNavigation();
	boolean isSyncSelectionsNavigation();
	boolean isCompareAutomatically();
	boolean showHiddenContent();
	IColor getValuesDiffColor();
	IColor getFormulasDiffColor();
	IColor getCalcResultsDiffColor();

	IEventManager getEventManager();
}
