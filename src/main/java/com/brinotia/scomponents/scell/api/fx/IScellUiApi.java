package com.brinotia.scomponents.scell.api.fx;

import com.brinotia.scomponents.scell.api.fx.control.IUiContentManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridManager;
import com.brinotia.scomponents.scell.api.fx.control.IUiGridMetrics;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.fx.model.ContextMenuOwner;
import com.brinotia.scomponents.scell.api.fx.model.PredefinedContextMenuCommand;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;

import java.util.List;
import java.util.function.Consumer;

/**
 * Facade over one spreadsheet control. TControl is the UI toolkit's node type; the JavaFX builder
 * fixes it to Node.
 */
public interface IScellUiApi<TControl> {

	/**
	 * Returns the UI control
	 * @return UI control
	 */
	TControl getControl();

	/**
	 * Returns the service allowing to configure the behaviour and visual style of the UI component
	 * @return the service allowing to configure the behaviour and visual style of the UI component
	 */
	IUiControlSettings getSettingsService();
	IUiContentManager getContentManager();
	IUiSelectionManager getSelectionManager();
	IUiGridMetrics getGridMetrics();
	void setContextMenuItems(ContextMenuOwner owner, List<PredefinedContextMenuCommand> commands);

	IUiGridManager getGridManager();

	/**
	 * Brackets a batch of changes. Pair every begin call with a later end call, even when an
	 * operation in between fails.
	 */
	void beginBunchOfOperations();
	void endBunchOfOperations();

	/**
	 * The no-argument form and the two-workbook forms return the same controller type. The
	 * consumer receives an IComparatorConfig whose setters chain, so options can be set in one
	 * expression.
	 */
	IDiffController<TControl> createComparator();
	IDiffController<TControl> createComparator(IWorkbook left, IWorkbook right);
	IDiffController<TControl> createComparator(IWorkbook left, IWorkbook right, Consumer<IComparatorConfig> config);

	
}
