/*
 * Keeps one selection state per workbook view and implements the grid's selection commands on it:
 * moving the active cell, jumping to data edges, growing or shrinking the range, paging, scrolling
 * and stepping through drawings. Most commands read the active cell and area from the stored
 * Selection and derive a new rectangle from the sheet's row and column navigation,
 * DataEdgeNavigator and the cell storage's ranges. They widen it with expandToMergedArea and write
 * it back through setSelection. Scrolling is requested, not performed: methods post
 * ChangeActiveTopLeftCellRequest events naming the wanted top-left cell. Some methods read the
 * selection from the active sheet view rather than the stored state.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.DataEdgeFinder;
import com.brinotia.scell.model.document.DataEdgeNavigator;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.editor.SelectionState;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopLeftCellRequest;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RectangleAddress;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.storages.CellsStorage;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;
import com.brinotia.scomponents.services.model.value.DrawingWrapper;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reaches sheets, views and events through serviceLocator and getBookMediator from
 * BaseActionHandler; its only instance field is the map of selection states.
 */
public class SelectionService extends BaseActionHandler {

	private final static Logger logger = LoggerFactory.getLogger(SelectionService.class);

	/**
	 * Keyed by the workbook view model object, so each workbook view has its own state; entries
	 * are added only through setSelectionState.
	 */
	private final HashMap<WorkbookViewModel, SelectionState> selectionStates = new HashMap<>();

	public void setSelectionState(WorkbookViewModel workbook, SelectionState selectionState) {
		// A null state removes the entry, so later lookups fall back to a freshly built default.
		if (selectionState == null) {
			selectionStates.remove(workbook);
		} else {
			selectionStates.put(workbook, selectionState);
		}
	}

	public void removeSelectionState(WorkbookViewModel workbook) {
		setSelectionState(workbook, null);
	}

	public void resetSelection(WorkbookViewModel workbook) {
		// Replaces any stored state with a new default one, dropping the previous selection.
		setSelectionState(workbook, createSelectionState(workbook));
	}

	private DefaultSelectionState createSelectionState(WorkbookViewModel workbook) {
		// The new state gets the workbook, the mediator's view and the events service.
		return new DefaultSelectionState(workbook, getBookMediator().getView(), serviceLocator.getEvents());
	}

	public void clear() {
		// Drops the stored state of every workbook at once.
		this.selectionStates.clear();
	}

	private SelectionState getSelectionState(WorkbookViewModel workbook) {
		// getOrDefault evaluates its argument first, so a default state is built on every call
		// even when one is stored; that default is not put into the map.
		return selectionStates.getOrDefault(workbook, createSelectionState(workbook));
	}

	public SelectionService(final BookMediator bookMediator) {
		super(bookMediator);
	}

	@Override
	protected void register() {
		// Registration is handed to ActionRegistry together with the service locator.
		ActionRegistry.registerActions(serviceLocator);
	}

	private PointAddress getActiveCell(WorkbookViewModel workbook) {
		// The stored active cell as a point; getActiveCellRange is the variant widened over the
		// stored range covering it.
		return getSelection2(workbook).getActiveCell();
	}

	public Selection getSelection2(WorkbookViewModel workbook) {
		// Base accessor behind getSelection, getCurrentSelection and the private helpers below.
		return getSelectionState(workbook).getSelection();
	}

	public Selection getSelection(WorkbookViewModel workbook) {
		return getSelection2(workbook);
	}

	public Selection getCurrentSelection(WorkbookViewModel workbook) {
		return getSelection2(workbook);
	}

	/** The cell at the address, or the merged range covering it. */
	public Address getCellArea(WorkbookViewModel workbook, PointAddress address) {
		return resolveMergedCell(workbook, address);
	}

	public void select(WorkbookViewModel workbook, Selection selection) {
		// Unlike the overload taking a sheet id, this writes to the given workbook without
		// touching which sheet is active.
		setSelection(workbook, selection);
	}

	/** Selects on the given sheet of the active view, activating the sheet first. */
	public void select(int worksheetId, Selection selection) {
		// Works on the mediator's active workbook, not on a caller-given one.
		WorkbookViewModel workbook = getBookMediator().getActiveWorkbook();
		// deselectAllExcept runs only when the requested sheet is not already the active one, and
		// always before the selection is written.
		if (workbook.getActiveWorksheetId() != worksheetId) {
			workbook.deselectAllExcept(worksheetId);
		}
		setSelection(workbook, selection);
	}

	public void extendSelectionToPoint(WorkbookViewModel workbook, PointAddress point) {
		// The resulting area is widened over merged ranges; see extendToCell.
		extendToCell(workbook, point);
	}

	public void extendSelectionToCell(WorkbookViewModel workbook, int rowIndex, int columnIndex) {
		// Address.point takes the row first, then the column.
		extendToCell(workbook, Address.point(rowIndex, columnIndex));
	}

	public void scrollLeftToColumn(WorkbookViewModel workbook, int columnIndex) {
		// Delegates to scrollToLeftEdge, which moves to the left data edge and scrolls only when
		// the result lies left of columnIndex.
		scrollToLeftEdge(workbook, columnIndex);
	}

	/** Selects the first visible cell of the active row, as Home does. */
	public void moveToFirstVisible(WorkbookViewModel workbook) {
		// Delegates to selectTopRowCell, which also scrolls the found column to the left side of
		// the view.
		selectTopRowCell(workbook);
	}

	private Address getActiveArea2(WorkbookViewModel workbook) {
		return getSelection2(workbook).getActiveArea();
	}

	private Address getActiveCellRange(final WorkbookViewModel workbook) {
		// Example: with A1:B2 stored, an active cell A1 resolves to A1:B2; with nothing stored at
		// the cell it resolves to the point itself.
		return resolveMergedCell(workbook, getActiveCell(workbook));
	}

	/**
	 * Возвращает первую область хранилища, пересекающуюся с адресом, или сам адрес.
	 */
	private Address resolveMergedCell(WorkbookViewModel workbook, PointAddress address) {
		// Only the first range in the stream's order is used and chained ranges are not followed,
		// unlike expandToMergedArea; an empty stream returns the address unchanged.
		return serviceLocator.getSheet(workbook).getNavigation().getStorage().streamIntersecting(address).findFirst().orElse(address);
	}

	/**
	 * The four find*Edge helpers ask the sheet's column or row navigation for the next index
	 * (right, down) or previous index (left, up) from currentIndex; an empty Optional leaves
	 * callers without a target, and they then change nothing.
	 */
	private Optional<Integer> findRightEdge(WorkbookViewModel workbook, int currentIndex) {
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		return sheet.getNavigation().getColumnNavigation().findNext(currentIndex);
	}

	private Optional<Integer> findLeftEdge(WorkbookViewModel workbook, int currentIndex) {
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		return sheet.getNavigation().getColumnNavigation().findPrevious(currentIndex);
	}

	private Optional<Integer> findBottomEdge(WorkbookViewModel workbook, int currentIndex) {
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		return sheet.getNavigation().getRowNavigation().findNext(currentIndex);
	}

	private Optional<Integer> findTopEdge(WorkbookViewModel workbook, int currentIndex) {
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		return sheet.getNavigation().getRowNavigation().findPrevious(currentIndex);
	}

	/**
	 * Перемещает выделение вверх, к верхней границе данных.
	 */
	public void moveUpToEdge(WorkbookViewModel workbook) {
		PointAddress active = getActiveCell(workbook);
		// The search starts one row above the top of the active cell's range, so a cell merged
		// over rows 5 to 8 searches from row 4; Math.max keeps row 1 as the lowest start, so in
		// row 1 the search starts at row 1 itself.
		Optional<Integer> rowIndex = findTopEdge(workbook, Math.max(getActiveCellRange(workbook).getTop() - 1, 1));
		// Only the row changes; the active column is kept and the target is widened in selectCell.
		rowIndex.ifPresent(integer -> selectCell(workbook, integer, active.getColumnIndex()));
	}

	/**
	 * Перемещает выделение вниз, к нижней границе данных.
	 */
	public void moveDownToEdge(WorkbookViewModel workbook) {
		PointAddress active = getActiveCell(workbook);
		// Starts one row below the range's bottom, capped at 1048576, the largest row index used
		// in this class.
		Optional<Integer> rowIndex = findBottomEdge(workbook, Math.min(getActiveCellRange(workbook).getBottom() + 1, 1048576));
		rowIndex.ifPresent(integer -> selectCell(workbook, integer, active.getColumnIndex()));
	}

	/**
	 * Перемещает выделение влево, к левой границе данных.
	 */
	public void moveLeftToEdge(WorkbookViewModel workbook) {
		PointAddress active = getActiveCell(workbook);
		Optional<Integer> columnIndex = findLeftEdge(workbook, Math.max(getActiveCellRange(workbook).getLeft() - 1, 1));
		// Column results are Integer, so selectCellIndices narrows them to short before
		// selectCell.
		columnIndex.ifPresent(integer -> selectCellIndices(workbook, active.getRowIndex(), integer));
	}

	/**
	 * Перемещает выделение вправо, к правой границе данных.
	 */
	public void moveRightToEdge(WorkbookViewModel workbook) {
		PointAddress active = getActiveCell(workbook);
		// Starts one column right of the range, capped at 16384, the largest column index used in
		// this class.
		Optional<Integer> columnIndex = findRightEdge(workbook, Math.min(getActiveCellRange(workbook).getRight() + 1, 16384));
		columnIndex.ifPresent(integer -> selectCellIndices(workbook, active.getRowIndex(), integer));
	}

	/**
	 * Перемещает выделение вверх, к границе данных.
	 *
	 * @param rowIndex - индекс строки
	 */
	public void moveToTopRow(WorkbookViewModel workbook, int rowIndex) {
		PointAddress active = getActiveCell(workbook);
		// Unlike moveUpToEdge, the search starts at the given row rather than next to the active
		// cell; values below 1 become 1.
		findTopEdge(workbook, Math.max(rowIndex, 1)).ifPresent(integer -> selectCell(workbook, integer, active.getColumnIndex()));
	}

	/**
	 * Перемещает выделение вниз, к границе данных.
	 *
	 * @param rowIndex - индекс строки
	 */
	public void moveToBottomRow(WorkbookViewModel workbook, int rowIndex) {
		PointAddress active = getActiveCell(workbook);
		// Values above 1048576 are capped before the search; the active column is kept.
		findBottomEdge(workbook, Math.min(rowIndex, 1048576)).ifPresent(integer -> selectCell(workbook, integer, active.getColumnIndex()));
	}

	private void selectCell(WorkbookViewModel workbook, Integer rowIndex, Short columnIndex) {
		// Callers pass boxed values, so both are checked; either null leaves the selection
		// unchanged.
		if (rowIndex != null && columnIndex != null) {
			// The area is widened over merged ranges while the active cell stays the exact target
			// point.
			Address mergedRange = expandToMergedArea(workbook, Address.point(rowIndex, columnIndex));
			setSelection(workbook, Selection.selection(mergedRange, Address.point(rowIndex, columnIndex)));
		}
	}

	private void selectCellIndices(WorkbookViewModel workbook, Integer rowIndex, Integer columnIndex) {
		if (rowIndex != null && columnIndex != null) {
			// shortValue narrows the column to the short type that selectCell takes.
			selectCell(workbook, rowIndex, columnIndex.shortValue());
		}
	}

	public void setSelection(WorkbookViewModel workbook, Selection selection) {
		// An equal selection returns early, so repeated moves against a limit neither log nor
		// touch the state.
		if (selection.equals(getSelection2(workbook))) {
			return;
		}
		logger.debug("Selecting address {}", selection.getActiveArea().toA1String());
		getSelectionState(workbook).setSelection(selection);
	}

	/*
	 * Anchor
	 */

	public boolean hasAnchorSelection(WorkbookViewModel wbView) {
		// True when the active sheet view has a drawing selected; other sheets are not checked.
		return wbView.getActiveSheetView().getAnchorSelection() != null;
	}

	/**
	 * Устанавливает якорное выделение активного листа.
	 */
	public void setAnchorSelection2(WorkbookViewModel workbookViewModel, DrawingWrapper anchor) {
		SheetViewModel sheetView = workbookViewModel.getActiveSheetView();
		sheetView.setAnchorSelection(anchor);
	}

	/**
	 * The drawing selected on the active sheet.
	 */
	public AnchorView getAnchorView() {
		// Each call returns a new view bound to the service locator's current workbook view model,
		// not a caller-given workbook; it keeps no selection itself and works on the sheet view's
		// anchor selection.
		return new AnchorView(serviceLocator.getWorkbookViewModel());
	}

	/**
	 * The drawing selected on a sheet; Tab and Shift+Tab step the selection through the sheet's drawings
	 * in z-order, wrapping around.
	 */
	public final class AnchorView {
		/**
		 * The workbook whose active sheet view each step reads and updates.
		 */
		private final WorkbookViewModel workbook;

		private AnchorView(WorkbookViewModel workbook) {
			this.workbook = workbook;
		}

		public AnchorView getEditorView() {
			// Returns the same instance, so callers that fetch an editor view step the drawing
			// selection.
			return this;
		}

		public void moveToNextCell() {
			// One drawing forward.
			step(1);
		}

		public void moveToPreviousCell() {
			// One drawing back.
			step(-1);
		}

		private void step(int offset) {
			DrawingWrapper selected = workbook.getActiveSheetView().getAnchorSelection();
			// The anchors map's values are copied into a list so they can be indexed; the order is
			// the map's iteration order.
			List<Anchor> anchors = new ArrayList<>(serviceLocator.getSheet(workbook).getStorages().getDrawings().getAnchors().values());
			// No selected drawing, or no drawings on the sheet, leaves nothing to step from or to.
			if (selected == null || anchors.isEmpty()) {
				return;
			}
			// indexOf matches by equals and gives -1 when the selected drawing is not among the
			// sheet's anchors.
			int index = anchors.indexOf(selected.getDrawing());
			// floorMod wraps both ways: with 3 anchors, index 2 plus 1 gives 0 and index 0 minus 1
			// gives 2. A selection that was not found restarts at the first anchor whatever the
			// direction.
			int next = index < 0 ? 0 : Math.floorMod(index + offset, anchors.size());
			// A new wrapper around the chosen anchor is set on the active sheet of this view's
			// workbook.
			setAnchorSelection2(workbook, new DrawingWrapper(anchors.get(next)));
		}
	}

	public Address expandToMergedArea(WorkbookViewModel workbook, Address area) {
		// Grows the area until every stored range that intersects it lies wholly inside it.
		CellsStorage storage = serviceLocator.getSheet(workbook).getNavigation().getStorage();
		// Collected to a list once; the loop swaps in a new list whenever the area grows.
		List<Address> merges = storage.streamIntersecting(area).collect(Collectors.toList());

		// After each growth the iterator restarts on a fresh query for the bigger area, since it
		// can now touch ranges that did not intersect before; the loop ends only after a full pass
		// in which every intersecting range is already contained.
		for (Iterator<Address> iterator = merges.iterator(); iterator.hasNext(); ) {
			final Address toJoin = iterator.next();
			// Ranges already inside the area need no growth.
			if (area.contains(toJoin)) {
				continue;
			}
			int newLeft = Math.min(area.getLeft(), toJoin.getLeft());
			int newTop = Math.min(area.getTop(), toJoin.getTop());
			int newRight = Math.max(area.getRight(), toJoin.getRight());
			int newBottom = Math.max(area.getBottom(), toJoin.getBottom());
			// Bounding box of both; Address.address takes top, left, bottom, right. Example: area
			// B2:B2 and range B2:C3 give B2:C3; if C3:D5 is also stored, the next pass gives
			// B2:D5.
			area = Address.address(newTop, newLeft, newBottom, newRight);
			iterator = storage.streamIntersecting(area).collect(Collectors.toList()).iterator();
		}
		// The input comes back unchanged when nothing intersects it or everything is already
		// inside.
		return area;
	}

	public void jumpUp(WorkbookViewModel workbook) {
		// Moves the active cell up inside a multi-cell selection, wrapping from a column's top to
		// the bottom of the column on its left and from the top-left corner to the bottom-right; a
		// selection that is only the active range falls back to moveUpToEdge.
		jumpToEdge(workbook, () -> moveUpToEdge(workbook), (x, y) -> x > y.getTop(), (x, y) -> x > y.getLeft(), Address::getBottom, y -> (int) y.getRight(), (x, y) -> Address.point(y, x), -1, false);
	}

	public void jumpDown(WorkbookViewModel workbook) {
		// Moves down inside the selection, wrapping from a column's bottom to the top of the next
		// column and from the bottom-right to the top-left; otherwise moveDownToEdge runs.
		jumpToEdge(workbook, () -> moveDownToEdge(workbook), (x, y) -> x < y.getBottom(), (x, y) -> x < y.getRight(), Address::getTop, y -> (int) y.getLeft(), (x, y) -> Address.point(y, x), +1, false);
	}

	public void jumpLeft(WorkbookViewModel workbook) {
		// Moves left inside the selection, wrapping from a row's left end to the right end of the
		// row above and from the top-left to the bottom-right; otherwise moveLeftToEdge runs.
		jumpToEdge(workbook, () -> moveLeftToEdge(workbook), (x, y) -> x > y.getLeft(), (x, y) -> x > y.getTop(), y -> (int) y.getRight(), Address::getBottom, Address::point, -1, true);
	}

	public void jumpRight(WorkbookViewModel workbook) {
		// Moves right inside the selection, wrapping from a row's right end to the left end of the
		// next row and from the bottom-right to the top-left; otherwise moveRightToEdge runs.
		jumpToEdge(workbook, () -> moveRightToEdge(workbook), (x, y) -> x < y.getRight(), (x, y) -> x < y.getBottom(), y -> (int) y.getLeft(), Address::getTop, Address::point, +1, true);
	}

	private boolean intersectsSelection(WorkbookViewModel workbook, Address selection, Address activeRange) {
		// Each lookup starts at the active range's matching edge minus one and counts only when
		// the index it finds does not pass the selection's edge on that side; one hit in any
		// direction makes the result true.
		boolean top = findTopEdge(workbook, activeRange.getTop() - 1).filter(value -> selection.getTop() <= value).isPresent();
		boolean bottom = findBottomEdge(workbook, activeRange.getBottom() - 1).filter(value -> value <= selection.getBottom()).isPresent();
		boolean left = findLeftEdge(workbook, activeRange.getLeft() - 1).filter(value -> selection.getLeft() <= value).isPresent();
		boolean right = findRightEdge(workbook, activeRange.getRight() - 1).filter(value -> value <= selection.getRight()).isPresent();
		return top || bottom || left || right;
	}

	/**
	 * Перемещает выделение в границу данных.
	 *
	 * @param action       — действие для перехода к границе данных в нужном направлении.
	 * @param stopOnLeft   — условие из навигации
	 * @param stopOnRight  — условие из навигации
	 * @param getNewLeft   - значение из активной области
	 * @param getNewRight  - значение из активной области
	 * @param pointBuilder - постройка адреса
	 * @param step         - шаг
	 */
	private void jumpToEdge(WorkbookViewModel workbook, Runnable action,
							BiPredicate<Integer, Address> stopOnLeft,
							BiPredicate<Integer, Address> stopOnRight,
							Function<Address, Integer> getNewLeft,
							Function<Address, Integer> getNewRight,
							BiFunction<Integer, Integer, PointAddress> pointBuilder,
							int step, boolean rowFirst) {

		// In a horizontal walk (rowFirst) the along-axis index is a column and the cross-axis
		// index a row; vertical walks swap them, and rowNumber and columnNumber hold whichever
		// these two lambdas pick.
		Function<Address, Integer> selectionLeft = area -> rowFirst ? (int) area.getLeft() : area.getTop();
		Function<Address, Integer> selectionRight = area -> rowFirst ? area.getTop() : (int) area.getLeft();

		Address activeRange = getActiveCellRange(workbook);
		Address activeArea = getActiveArea2(workbook);

		// A selection that is only the active cell or its merged range has nothing to walk inside,
		// so the plain move to the data edge runs instead.
		if (activeRange.sameAs(activeArea)) {
			action.run();
			return;
		} else if (!intersectsSelection(workbook, activeArea, activeRange)) {
			return;
		}

		Address selection;
		PointAddress newSelectCell;
		// The walk starts at the top-left of the active cell's range, not at the active cell
		// itself.
		Integer columnNumber = selectionRight.apply(activeRange);
		Integer rowNumber = selectionLeft.apply(activeRange);
		do {
			// Inside the selection's extent along the axis the index steps by one; at its end the
			// cross index steps, or wraps to its start when it too is at the end, and the along
			// index restarts from the end the walk comes from.
			if (stopOnLeft.test(rowNumber, activeArea)) {
				rowNumber += step;
			} else {
				if (stopOnRight.test(columnNumber, activeArea)) {
					columnNumber += step;
				} else {
					columnNumber = getNewRight.apply(activeArea);
				}
				rowNumber = getNewLeft.apply(activeArea);
			}
			// Example, jumpDown in B2:C3 with active B3: row 3 is at the bottom and column 2 is
			// before column 3, so the column becomes 3 and the row restarts at 2, giving C2; from
			// C3 both are at the end, the column wraps to 2 and the point is B2.
			newSelectCell = pointBuilder.apply(columnNumber, rowNumber);
			selection = resolveMergedCell(workbook, newSelectCell);
		} while (!selection.isPoint() && !selectionRight.apply(selection).equals(columnNumber) || activeRange.sameAs(selection));
		// The selected area stays as it was; only the active cell moves.
		selectRange(workbook, activeArea, newSelectCell);
	}

	public void selectRange(WorkbookViewModel workbook, Address address, PointAddress activeCell) {
		// No widening over merged ranges here; callers pass an already widened area where they
		// need one.
		setSelection(workbook, Selection.selection(address, activeCell));
	}

	public void selectHyperlinkArea(WorkbookViewModel workbook, Integer worksheetId, Address address, PointAddress selectedCell) {
		// A null id, or an id with no worksheet, shows the invalid-hyperlink warning and selects
		// nothing.
		if ((worksheetId == null ? null : serviceLocator.getWorksheets().getById(worksheetId)) == null) {
			logger.warn("Cannot find worksheet with id={} to select area from hyperlink", worksheetId);
			getBookMediator().getView().show(SpreadsheetAction.SHORT_WARNING_MASSAGE, "_HyperlinkEditDialog.NotValidHyperlink");
			return;
		}

		if (workbook.getActiveWorksheetId() != worksheetId) {
			workbook.deselectAllExcept(worksheetId);
		}
		// The target is widened over merged ranges, but the given cell stays the active cell.
		Address mergedRange = expandToMergedArea(workbook, address);
		selectRange(workbook, mergedRange, selectedCell);
		// Scrolls so the selected cell becomes the view's top-left.
		notifyTopLeftCell(selectedCell);
	}

	public void selectVisibleArea(WorkbookViewModel workbook) {
		// The area is RectangleAddress.ALL; the view's top-left visible cell becomes the active
		// cell.
		setSelection(workbook, Selection.selection(RectangleAddress.ALL, workbook.getActiveSheetView().getTopLeftVisibleCell()));
	}

	public void selectMergedCell(WorkbookViewModel workbook, PointAddress address) {
		// The active cell becomes the top-left of the widened range, which need not be the given
		// address.
		Address mergedRange = expandToMergedArea(workbook, address);
		setSelection(workbook, Selection.selection(mergedRange, mergedRange.getTopLeft()));
	}

	public void selectColumn(WorkbookViewModel workbook, int columnIndex) {
		// The active row is the first one the row navigation finds from row 1; with none found,
		// nothing is selected.
		Optional<Integer> top = serviceLocator.getSheet(workbook).getNavigation().getRowNavigation().findNext(1);
		if (!top.isPresent()) {
			return;
		}
		PointAddress selectedCell = Address.point(top.get(), columnIndex);
		// The whole column is selected, without widening over merges.
		setSelection(workbook, Selection.selection(Address.column(columnIndex), selectedCell));
	}

	public void selectRow(WorkbookViewModel workbook, int rowIndex) {
		// Same as selectColumn on the other axis; navigation is queried twice, once to test and
		// once to read the column.
		if (!serviceLocator.getSheet(workbook).getNavigation().getColumnNavigation().findNext(1).isPresent()) {
			return;
		}
		PointAddress selectedCell = Address.point(rowIndex, serviceLocator.getSheet(workbook).getNavigation().getColumnNavigation().findNext(1).get());
		setSelection(workbook, Selection.selection(Address.row(rowIndex), selectedCell));
	}

	public void selectDataRegion(WorkbookViewModel workbook) {
		Address activeArea = getActiveArea2(workbook);
		// A selection that already covers the whole sheet is left alone.
		if (activeArea.sameAs(RectangleAddress.ALL)) return;
		PointAddress selectedCell = getActiveCell(workbook);
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		DataEdgeNavigator navigator = new DataEdgeNavigator(sheet);
		// The region around the active cell comes from DataEdgeNavigator.
		Address newArea = navigator.findEdge(selectedCell);
		// When that region is already selected, the whole sheet is selected instead, keeping the
		// active cell.
		if (activeArea.sameAs(newArea)) {
			setSelection(workbook, Selection.selection(RectangleAddress.ALL, selectedCell));
		} else {
			// Otherwise the region is widened over merges and the active cell does not move.
			Address mergedRange = expandToMergedArea(workbook, newArea);
			setSelection(workbook, Selection.selection(mergedRange, selectedCell));
		}
	}

	public void extendToCell(WorkbookViewModel workbook, final PointAddress cell) {
		// true makes extendSelection widen the bounding box over merged ranges.
		extendSelection(workbook, cell, true);
	}

	private void extendSelection(WorkbookViewModel workbook, final Address cell, boolean reAligning) {
		// The anchor is the active cell, not the current area, so a new extension replaces an
		// older one instead of adding to it; the target may be a range and all four of its sides
		// count. Example: active B2 with target D5 gives B2:D5, as does active D5 with target B2.
		PointAddress activeCell = getActiveCell(workbook);
		Address selectedRange = Address.address(
				Math.min(activeCell.getTop(), cell.getTop()),
				Math.min(activeCell.getLeft(), cell.getLeft()),
				Math.max(activeCell.getBottom(), cell.getBottom()),
				Math.max(activeCell.getRight(), cell.getRight()));
		if (reAligning) {
			// Row and column extensions pass false and skip this widening.
			selectedRange = expandToMergedArea(workbook, selectedRange);
		}
		// The active cell stays where it was.
		setSelection(workbook, Selection.selection(selectedRange, activeCell));
	}


	public void extendToColumn(WorkbookViewModel workbook, int columnIndex) {
		// Reads the area from the mediator's active workbook and its active sheet view, not from
		// the stored state of the given workbook.
		Address selection = getBookMediator().getActiveWorkbook().getActiveSheetView().getSelection().getActiveArea();
		// A one-column strip over the area's rows, which extendSelection spans from the active
		// cell. Example: active B2, area B2:B5 and column 4 give D2:D5, so the result is B2:D5.
		selectArea(workbook, Address.address(selection.getTop(), columnIndex, selection.getBottom(), columnIndex));
	}

	public void extendToRow(WorkbookViewModel workbook, int rowIndex) {
		Address selection = getBookMediator().getActiveWorkbook().getActiveSheetView().getSelection().getActiveArea();
		// Row version: active B2, area B2:D2 and row 6 give the strip B6:D6, so the result is
		// B2:D6.
		selectArea(workbook, Address.address(rowIndex, selection.getLeft(), rowIndex, selection.getRight()));
	}

	private void selectArea(WorkbookViewModel workbook, Address selection) {
		// No widening over merged ranges for row and column extensions.
		extendSelection(workbook, selection, false);
	}

	/**
	 * Выделяет диапазон от первой ячейки листа до правого нижнего угла активной области.
	 */
	public void selectAll(WorkbookViewModel workbook) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		// Example: area C3:E7 becomes A1:E7, and the active cell does not move.
		Address area = Address.address(1, 1, activeArea.getBottom(), activeArea.getRight());
		selectRange(workbook, area, activeCell);
		// Scrolls to the area's top-left, which is row 1 and column 1.
		notifyTopLeftCell(area);
	}

	private void notifyTopLeftChanged(int row, int column) {
		// The request takes the row first, then the column.
		serviceLocator.getEvents().notify(new ChangeActiveTopLeftCellRequest(row, column));
	}

	private void notifyTopLeftCell(Address range) {
		// Only the range's top-left corner is used; for a point, the point itself.
		notifyTopLeftChanged(range.getTop(), range.getLeft());
	}

	/**
	 * Scrolls the window to view cells to the maximum used in spreadsheet
	 */
	public void scrollToCell(WorkbookViewModel workbook, int visibleRowCount, int visibleColumnCount) {
		PointAddress active = getActiveCell(workbook);
		Address selection = getActiveArea2(workbook);
		Address finalRange;
		// The sheet's last used row and column bound the new range.
		int maxColumnIndex = serviceLocator.getSheet(workbook).getLastColumn();
		int maxRowIndex = serviceLocator.getSheet(workbook).getLastRow();

		// Data reaches or passes the active cell on both axes, so the selection's bottom and right
		// stretch to the data's end. Example: active B2, area B2, last row 10 and last column 5
		// give B2:E10.
		if (maxColumnIndex >= active.getColumnIndex() && maxRowIndex >= active.getRowIndex()) {
			finalRange = expandToMergedArea(workbook, selection.withBottom(maxRowIndex).withRight(maxColumnIndex));
		} else if (maxColumnIndex < active.getColumnIndex() && maxRowIndex > active.getRowIndex()) {
			finalRange = expandToMergedArea(workbook, Address.address(selection.getTop(), maxColumnIndex, maxRowIndex, active.getColumnIndex()));
		} else if (maxColumnIndex > active.getColumnIndex() && maxRowIndex < active.getRowIndex()) {
			finalRange = expandToMergedArea(workbook, Address.address(maxRowIndex, selection.getLeft(), active.getRowIndex(), maxColumnIndex));
		} else {
			// Remaining cases, where data ends before the active cell on one axis and does not
			// pass it on the other: the range runs from the last used row and column to the active
			// cell.
			finalRange = expandToMergedArea(workbook, active.withTop(maxRowIndex).withLeft(maxColumnIndex));
		}

		PointAddress topLeft = workbook.getActiveSheetView().getTopLeftVisibleCell();
		// True when the range's top-left is not above or left of the view's top-left, so the view
		// need not move back to show its start.
		boolean changeOnlySelection = topLeft.getColumnIndex() <= finalRange.getTopLeft().getColumnIndex() &&
				topLeft.getRowIndex() <= finalRange.getTopLeft().getRowIndex();

		// A top-left that puts the range's far corner one viewport away: bottom row 100 with 30
		// visible rows gives top row 70.
		int maxRowIndexRange = finalRange.getBottomRight().getRowIndex() - visibleRowCount;
		int maxColumnIndexRange = finalRange.getBottomRight().getColumnIndex() - visibleColumnCount;

		// Scroll there only when both values are positive; otherwise, if the range starts above or
		// left of the view, its bottom-right corner is scrolled to the top-left.
		if (maxRowIndexRange > 0 && maxColumnIndexRange > 0) {
			notifyTopLeftChanged(maxRowIndexRange, maxColumnIndexRange);
		} else if (!changeOnlySelection) {
			notifyTopLeftCell(finalRange.getBottomRight());
		}
		// The active cell is read again and kept; only the area changes.
		selectRange(workbook, finalRange, getActiveCell(workbook));
	}

	public void scrollUpToRow(WorkbookViewModel workbook, final int rowIndex) {
		SheetViewModel sheetView = workbook.getActiveSheetView();
		PointAddress activeCell = getActiveCell(workbook);
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		// The upward data edge from the active cell, widened over merged ranges.
		Address dataEdge = expandToMergedArea(workbook, new DataEdgeNavigator(sheet).findEdge(activeCell, DataEdgeFinder.Direction.UP));
		// The row to scroll to is the next one the navigation finds from rowIndex, or rowIndex
		// itself; the left column stays.
		int finalTop = sheet.getNavigation().getRowNavigation().findNext(rowIndex).orElse(rowIndex);
		int anchorLeft = sheetView.getTopLeftVisibleCell().getColumnIndex();
		notifyTopLeftChanged(finalTop, anchorLeft);
		// The active cell becomes the top-left of that edge range.
		selectCellAt(workbook, Address.point(dataEdge.getTop(), dataEdge.getLeft()));

		// The row is read back from the active sheet view after selecting; if it lies above
		// rowIndex, the view scrolls again so that row is on top.
		int actual = sheetView.getSelection().getActiveCell().getRowIndex();
		if (actual < rowIndex) {
			notifyTopLeftChanged(actual, sheetView.getTopLeftVisibleCell().getColumnIndex());
		}
	}

	public void pageDown(WorkbookViewModel workbook, final int rowIndex, ViewportGeometry geometry) {
		SheetViewModel sheetView = workbook.getActiveSheetView();
		PointAddress activeCell = getActiveCell(workbook);
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		DataEdgeNavigator navigator = new DataEdgeNavigator(sheet);
		PointAddress dataEdge = navigator.findEdge(activeCell, DataEdgeFinder.Direction.DOWN);
		// selectCellAt widens the area over merges but keeps this edge point as the active cell.
		selectCellAt(workbook, dataEdge);
		// Highest top row that still fills the viewport; with 40 visible rows it is 1048538.
		int maxTopIndex = 1048576 - geometry.getVisibleCount() + 2;
		// Active row minus the rowIndex offset, capped at 1048576.
		int actualActiveRow = Math.min(1048576, (sheetView.getSelection().getActiveCell().getRowIndex() - rowIndex));

		// Scrolls only when the viewport does not already end at the last row and the offset row
		// lies below its bottom; the new top row is capped at maxTopIndex.
		if (geometry.getGrid().getVisibleArea().getBottom() != 1048576 && actualActiveRow > geometry.getGrid().getVisibleArea().getBottom()) {
			notifyTopLeftChanged(Math.min(actualActiveRow, maxTopIndex), sheetView.getTopLeftVisibleCell().getColumnIndex());
		}
	}

	public void scrollToLeftEdge(WorkbookViewModel workbook, final int columnIndex) {
		SheetViewModel sheetView = workbook.getActiveSheetView();
		PointAddress activeCell = getActiveCell(workbook);
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		DataEdgeNavigator navigator = new DataEdgeNavigator(sheet);
		// The left data edge from the active cell, widened over merges; its top-left is then
		// selected.
		Address dataEdge = expandToMergedArea(workbook, navigator.findEdge(activeCell, DataEdgeFinder.Direction.LEFT));
		selectCellAt(workbook, Address.point(dataEdge.getTop(), dataEdge.getLeft()));
		// anchorTop holds the new active column index.
		int anchorTop = sheetView.getSelection().getActiveCell().getColumnIndex();
		// Only a column left of columnIndex scrolls, becoming the leftmost while the top row
		// stays.
		if (anchorTop < columnIndex) {
			notifyTopLeftChanged(sheetView.getTopLeftVisibleCell().getRowIndex(), anchorTop);
		}
	}

	public void pageRight(WorkbookViewModel workbook, final int columnIndex, ViewportGeometry geometry) {
		SheetViewModel sheetView = workbook.getActiveSheetView();
		PointAddress activeCell = getActiveCell(workbook);
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		DataEdgeNavigator navigator = new DataEdgeNavigator(sheet);
		PointAddress dataEdge = navigator.findEdge(activeCell, DataEdgeFinder.Direction.RIGHT);
		// The area is widened over merges, with the edge point kept active.
		selectCellAt(workbook, dataEdge);

		// Active column minus the columnIndex offset.
		int actualActiveColumn = sheetView.getSelection().getActiveCell().getColumnIndex() - columnIndex;
		// Highest left column that still fills the viewport; with 20 visible columns it is 16366.
		int maxColumnIndex = 16384 - geometry.getVisibleColumnCount() + 2;

		// Scrolls only when the viewport does not end at the last column and the offset column
		// lies right of it; the new left column is capped at maxColumnIndex.
		if (geometry.getGrid().getVisibleArea().getRight() != 16384 &&
				actualActiveColumn > geometry.getGrid().getVisibleArea().getRight()) {
			notifyTopLeftChanged(sheetView.getTopLeftVisibleCell().getRowIndex(), Math.min(actualActiveColumn, maxColumnIndex));
		}
	}

	public void moveToFirstColumn(WorkbookViewModel workbook) {
		// Column 1 of the active row; if a merged range covers it, that range's top-left becomes
		// active.
		selectMergedCell(workbook, getActiveCell(workbook).withColumn((short) 1));
	}

	private void selectCellAt(WorkbookViewModel workbook, final PointAddress selectedCell) {
		// Widens the area but keeps the given point as the active cell.
		Address mergedRange = expandToMergedArea(workbook, selectedCell);
		setSelection(workbook, Selection.selection(mergedRange, selectedCell));
	}

	/**
	 * Selects the first cell with data.
	 */
	public void selectFirstCell(WorkbookViewModel workbook) {
		// Row and column are searched separately, each from index 1; if either search finds
		// nothing, the selection does not change.
		findBottomEdge(workbook, 1).ifPresent(rowIndex -> findRightEdge(workbook, 1).ifPresent(columnIndex -> selectCellIndices(workbook, rowIndex, columnIndex)));
	}

	/**
	 * Selects the first data column in the top row of the active area.
	 */
	public void selectTopRowCell(WorkbookViewModel workbook) {
		findRightEdge(workbook, 1).ifPresent(c -> {
			// The row comes from the active sheet view's area, not from the stored state.
			int rowIndex = workbook.getActiveSheetView().getSelection().getActiveArea().getTop();
			selectCellIndices(workbook, rowIndex, c);
			// Scrolls so the found column is leftmost, keeping the current top row.
			notifyTopLeftChanged(workbook.getActiveSheetView().getTopLeftVisibleCell().getRowIndex(), c);
		});
	}

	public void scrollSelectionBy(WorkbookViewModel workbook, int rowIndex, int columnIndex) {
		// The row is the previous index from the last used row and the column the previous index
		// from the last used column; nothing happens if either is missing.
		findTopEdge(workbook, serviceLocator.getSheet(workbook).getLastRow()).ifPresent(r -> findLeftEdge(workbook, serviceLocator.getSheet(workbook).getLastColumn()).ifPresent(c -> {
			selectCellIndices(workbook, r, c);
			// Scrolls so the cell sits rowIndex rows and columnIndex columns in from the top-left:
			// a cell at row 200 and column 20 with offsets 30 and 10 puts row 170 and column 10 at
			// the top-left.
			int top = r - rowIndex;
			int left = c - columnIndex;
			if (top > 0 && left > 0) {
				notifyTopLeftChanged(top, left);
			} else {
				// If either value would be 0 or less, the cell itself goes to the top-left.
				notifyTopLeftChanged(r, c);
			}
		}));
	}

	public void extendSelectionUpTo(WorkbookViewModel workbook, int top) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		short column = activeCell.getColumnIndex();
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		// The edge found upward from the area's top in the active column becomes the new top, and
		// the given row the bottom.
		Function<Integer, Address> selectTopEdge = row -> {
			PointAddress extendStart = Address.point(activeArea.getTop(), (int) column);
			return expandToMergedArea(workbook, activeArea.withTop(new DataEdgeNavigator(sheet).findEdge(extendStart, DataEdgeFinder.Direction.UP).getRowIndex()).withBottom(row));
		};
		int row = activeCell.getRowIndex();
		// Whether the active cell sits on the area's top or bottom row decides whether the step
		// grows the top or pulls the bottom up.
		final boolean isRowFirst = row == activeArea.getTop();
		final boolean isRowLast = row == activeArea.getBottom();
		final CellsStorage storage = sheet.getNavigation().getStorage();
		Address targetArea;
		// Active cell on the bottom row, or a stored range containing the whole area: the top
		// moves to the upward edge and the bottom to the active row.
		if (isRowLast || storage.containsIn(activeArea, RangeQueryMode.KEY_CONTAINS_QUERY_AREA)) {
			targetArea = selectTopEdge.apply(row);
		} else if (isRowFirst) {
			PointAddress fictionalEdge = Address.point(activeArea.getBottom(), column);
			final int edgeRow = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.UP).getRowIndex();
			if (edgeRow > row) {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(row).withBottom(edgeRow));
			} else {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(edgeRow).withBottom(row));
			}
		} else if (!storage.isEmpty()) {
			PointAddress fictionalEdge = Address.point(activeArea.getBottom(), column);
			final int edgeRow = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.UP).getRowIndex();
			// Edge above both the area's top and the active row: the area runs from the edge to
			// the active row.
			if (edgeRow < activeArea.getTop() && edgeRow < row) {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(edgeRow).withBottom(row));
			} else if (edgeRow > activeArea.getTop() && edgeRow > row) {
				targetArea = expandToMergedArea(workbook, activeArea.withBottom(edgeRow));
			} else {
				// Otherwise the bottom is pulled to the active row.
				targetArea = expandToMergedArea(workbook, activeArea.withBottom(row));
			}
		} else {
			// Empty storage: the area runs from the upward edge to its old bottom.
			targetArea = selectTopEdge.apply(activeArea.getBottom());
		}

		SheetViewModel sheetView = workbook.getActiveSheetView();
		// A new top above the given top row is scrolled to the top of the view, keeping the left
		// column.
		if (targetArea.getTop() < top) {
			notifyTopLeftChanged(targetArea.getTop(), sheetView.getTopLeftVisibleCell().getColumnIndex());
		}
		selectRange(workbook, targetArea, activeCell);
	}

	public void extendSelectionDownTo(WorkbookViewModel workbook, int bottom) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		short columnIndex = activeCell.getColumnIndex();
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		// The edge found downward from the area's bottom in the active column becomes the new
		// bottom, and the given row the top.
		Function<Integer, Address> selectBottomEdge = top -> {
			final PointAddress fictionalEdge = Address.point(activeArea.getBottom(), (int) columnIndex);
			PointAddress edge = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.DOWN);
			return expandToMergedArea(workbook, activeArea.withTop(top).withBottom(edge.getRowIndex()));
		};
		int activeRow = activeCell.getRowIndex();
		final boolean isTop = activeRow == activeArea.getTop();
		final boolean isBottom = activeRow == activeArea.getBottom();

		Address targetArea;

		// Переход к границе
		if (isTop) {
			// Active cell on the top row: the bottom moves to the downward edge.
			targetArea = selectBottomEdge.apply(activeRow);
		} else if (isBottom) { // Перейти к фиктивной границе
			// Active cell on the bottom row: the edge found down from the area's top becomes the
			// new top when it is above the active row, otherwise the new bottom.
			PointAddress fictionalEdge = Address.point(activeArea.getTop(), columnIndex);
			final int edgeRow = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.DOWN).getRowIndex();
			if (edgeRow < activeRow) {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(edgeRow).withBottom(activeRow));
			} else {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(activeRow).withBottom(edgeRow));
			}
		} else if (!sheet.getNavigation().getStorage().isEmpty()) {
			PointAddress fictionalEdge = Address.point(activeArea.getTop(), columnIndex);
			final int edgeRow = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.DOWN).getRowIndex();
			// Edge below both the area's bottom and the active row: the area runs from the active
			// row to the edge.
			if (edgeRow > activeArea.getBottom() && edgeRow > activeRow) {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(activeRow).withBottom(edgeRow));
			} else if (edgeRow < activeArea.getBottom() && edgeRow < activeRow) {
				targetArea = expandToMergedArea(workbook, activeArea.withTop(edgeRow));
			} else {
				// Otherwise the top is pulled to the active row.
				targetArea = expandToMergedArea(workbook, activeArea.withTop(activeRow));
			}
		} else {
			// Empty storage: the area runs from its old top to the downward edge.
			targetArea = selectBottomEdge.apply(activeArea.getTop());
		}

		SheetViewModel sheetView = workbook.getActiveSheetView();
		if (targetArea.getBottom() > bottom) {
			// The new top row is the overshoot: a bottom of 60 past a given bottom of 40 puts row
			// 20 at the top.
			notifyTopLeftChanged(targetArea.getBottom() - bottom, sheetView.getTopLeftVisibleCell().getColumnIndex());
		}
		selectRange(workbook, targetArea, activeCell);
	}

	public void extendSelectionLeftTo(WorkbookViewModel workbook, int left) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		int rowIndex = activeCell.getRowIndex();
		short columnIndex = activeCell.getColumnIndex();
		final boolean isLeft = columnIndex == activeArea.getLeft();
		final boolean isRight = columnIndex == activeArea.getRight();
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		// The edge found leftward from the area's left in the active row becomes the new left, and
		// the given column the right.
		Function<Integer, Address> selectLeftEdge = column -> {
			final PointAddress fictionalEdge = Address.point(rowIndex, activeArea.getLeft());
			final short edgeColumn = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.LEFT).getColumnIndex();
			return expandToMergedArea(workbook, activeArea.withLeft(edgeColumn).withRight(column));
		};
		final CellsStorage storage = sheet.getNavigation().getStorage();
		// True when a stored range contains the whole area, which then grows left as if the active
		// cell were on the right.
		final boolean isColumnLast = storage.containsIn(activeArea, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);
		Address targetArea;

		// Переход к границе
		if (isRight || isColumnLast) {
			// Active cell on the right column, or area inside a stored range: the left moves to
			// the edge and the right to the active column.
			targetArea = selectLeftEdge.apply((int) columnIndex);
		} else if (isLeft) { // Перейти к фиктивной границе
			// Active cell on the left column: the edge is searched from the active cell itself,
			// and the area spans from it to the active column in whichever order they fall.
			short edgeColumn = new DataEdgeNavigator(sheet).findEdge(getActiveCell(workbook), DataEdgeFinder.Direction.LEFT).getColumnIndex();
			if (edgeColumn > columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(columnIndex).withRight(edgeColumn));
			} else {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn).withRight(columnIndex));
			}
		} else if (!storage.isEmpty()) {
			PointAddress fictionalEdge = getActiveCell(workbook);
			short edgeColumn = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.LEFT).getColumnIndex();
			if (edgeColumn < activeArea.getLeft() && edgeColumn < columnIndex) {
				// Edge left of both the area and the active column: only the left moves.
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn));
			} else if (edgeColumn > activeArea.getLeft() && edgeColumn > columnIndex) {
				// Edge right of both: only the right moves, to the edge.
				targetArea = expandToMergedArea(workbook, activeArea.withRight(edgeColumn));
			} else {
				// Otherwise the right is pulled to the active column.
				targetArea = expandToMergedArea(workbook, activeArea.withRight(columnIndex));
			}
		} else {
			// Empty storage: the area runs from the leftward edge to its old left column.
			targetArea = selectLeftEdge.apply((int) activeArea.getLeft());
		}

		SheetViewModel sheetView = workbook.getActiveSheetView();
		// A new left column left of the given one is scrolled to the left of the view, keeping the
		// top row.
		if (targetArea.getLeft() < left) {
			notifyTopLeftChanged(sheetView.getTopLeftVisibleCell().getRowIndex(), targetArea.getLeft());
		}
		selectRange(workbook, targetArea, activeCell);
	}

	public void extendSelectionRightTo(WorkbookViewModel workbook, int right) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		int rowIndex = activeCell.getRowIndex();
		short columnIndex = activeCell.getColumnIndex();
		final boolean isLeft = columnIndex == activeArea.getLeft();
		final boolean isRight = columnIndex == activeArea.getRight();
		Sheet3 sheet = serviceLocator.getSheet(workbook);
		// The edge found rightward from the area's right in the active row becomes the new right,
		// and the given column the left.
		Function<Integer, Address> selectRightEdge = left -> {
			PointAddress fictionalEdge = Address.point(rowIndex, activeArea.getRight());
			PointAddress edge = new DataEdgeNavigator(sheet).findEdge(fictionalEdge, DataEdgeFinder.Direction.RIGHT);
			return expandToMergedArea(workbook, activeArea.withLeft(left).withRight(edge.getColumnIndex()));
		};
		Address targetArea;

		// Переход к границе
		if (isLeft) {
			// Active cell on the left column: the right moves to the edge.
			targetArea = selectRightEdge.apply((int) columnIndex);
		} else if (isRight) { // Перейти к фиктивной границе
			// Active cell on the right column: the edge found right from the active cell becomes
			// the new left when it lies left of it, otherwise the new right.
			final PointAddress activeCell2 = getActiveCell(workbook);
			short edgeColumn = new DataEdgeNavigator(sheet).findEdge(activeCell2, DataEdgeFinder.Direction.RIGHT).getColumnIndex();
			if (edgeColumn < columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn).withRight(columnIndex));
			} else {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(columnIndex).withRight(edgeColumn));
			}
		} else if (!sheet.getNavigation().getStorage().isEmpty()) {
			final PointAddress activeCell2 = getActiveCell(workbook);
			short edgeColumn = new DataEdgeNavigator(sheet).findEdge(activeCell2, DataEdgeFinder.Direction.RIGHT).getColumnIndex();
			// Edge right of both the area and the active column: the area runs from the active
			// column to the edge.
			if (edgeColumn > activeArea.getRight() && edgeColumn > columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(columnIndex).withRight(edgeColumn));
			} else if (edgeColumn < activeArea.getRight() && edgeColumn < columnIndex) {
				// Edge left of both: only the left moves, to the edge.
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn));
			} else {
				// Otherwise the left is pulled to the active column.
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(columnIndex));
			}
		} else {
			// Empty storage: the area runs from its old left to the rightward edge.
			targetArea = selectRightEdge.apply((int) activeArea.getLeft());
		}

		SheetViewModel workbookView = workbook.getActiveSheetView();
		if (targetArea.getRight() > right) {
			// The new left column is the overshoot: a right of 30 past a given right of 25 puts
			// column 5 at the left.
			notifyTopLeftChanged(workbookView.getTopLeftVisibleCell().getRowIndex(), targetArea.getRight() - right);
		}
		selectRange(workbook, targetArea, activeCell);
	}

	/**
	 * Расширяет выделение до первого столбца.
	 */
	public void selectFromFirstColumn(WorkbookViewModel workbook) {
		PointAddress activeCell = getActiveCell(workbook);
		Address activeArea = getActiveArea2(workbook);
		final short columnIndex = activeCell.getColumnIndex();
		final boolean isLeft = columnIndex == activeArea.getLeft();
		final boolean isRight = columnIndex == activeArea.getRight();
		// Same plan as extendSelectionLeftTo, with the edge fixed at column 1 and no scrolling.
		Function<Integer, Address> selectLeftEdge = column -> expandToMergedArea(workbook, activeArea.withLeft(1).withRight(column));
		final boolean isColumnLast = serviceLocator.getSheet(workbook).getNavigation().getStorage().containsIn(activeArea, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);
		Address targetArea;

		// Перейти к границе
		if (isRight || isColumnLast) {
			// The result runs from column 1 to the active column.
			targetArea = selectLeftEdge.apply((int) columnIndex);
		} else if (isLeft) {
			// For any column index of at least 1 the comparison below is false, so the area spans
			// column 1 to the active column.
			final int edgeColumn = 1;
			if (edgeColumn > columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(columnIndex).withRight(edgeColumn));
			} else {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn).withRight(columnIndex));
			}
		} else if (!serviceLocator.getSheet(workbook).getNavigation().getStorage().isEmpty()) {
			final int edgeColumn = 1;
			// An area starting right of column 1 has its left moved to 1.
			if (edgeColumn < activeArea.getLeft() && edgeColumn < columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withLeft(edgeColumn));
			} else if (edgeColumn > activeArea.getLeft() && edgeColumn > columnIndex) {
				targetArea = expandToMergedArea(workbook, activeArea.withRight(edgeColumn));
			} else {
				// An area already starting at column 1 has its right pulled to the active column.
				targetArea = expandToMergedArea(workbook, activeArea.withRight(columnIndex));
			}
		} else {
			// Empty storage: the area spans column 1 to its old right.
			targetArea = selectLeftEdge.apply((int) activeArea.getRight());
		}

		selectRange(workbook, targetArea, activeCell);
	}

	//Расширяем выделение к следующей/предыдущей ячейке с данными.

	public void stepUp(WorkbookViewModel workbook) {
		stepInDirection(workbook, false, false);
	}

	public void stepDown(WorkbookViewModel workbook) {
		stepInDirection(workbook, false, true);
	}

	public void stepLeft(WorkbookViewModel workbook) {
		stepInDirection(workbook, true, false);
	}

	public void stepRight(WorkbookViewModel workbook) {
		stepInDirection(workbook, true, true);
	}

	private void stepInDirection(WorkbookViewModel workbook, boolean rowFirst, boolean forward) {
		// rowFirst picks columns and forward picks right or down; the lambdas below map these two
		// flags onto the four sides.
		final int step = forward ? +1 : -1;

		Function<Integer, Integer> clamp = value -> rowFirst ? Address.clampColumnIndex(value) : Address.clampRowIndex(value);
		// edge is the side the step moves toward and opposite the side behind it; for stepRight
		// they are right and left.
		Function<Address, Integer> edge = range -> rowFirst ? forward ? (int) range.getRight() : (int) range.getLeft() : forward ? range.getBottom() : range.getTop();
		Function<Address, Integer> opposite = range -> rowFirst ? forward ? (int) range.getLeft() : (int) range.getRight() : forward ? range.getTop() : range.getBottom();
		// resizeMax moves the leading side to the given index.
		BiFunction<Integer, Address, Address> resizeMax = (right, range) -> {
			if (rowFirst && forward) return range.withRight(right);
			if (rowFirst) return range.withLeft(right);
			if (forward) return range.withBottom(right);
			return range.withTop(right);
		};
		// resizeMin moves the trailing side; for rightward steps the new left is capped at the
		// current right, so the area cannot turn inside out.
		BiFunction<Integer, Address, Address> resizeMin = (right, range) -> {
			if (rowFirst && forward) return range.withLeft(Math.min(right, range.getRight()));
			if (rowFirst) return range.withRight(right);
			if (forward) return range.withTop(right);
			return range.withBottom(right);
		};
		Function<Address, Boolean> isSingleLine = range -> rowFirst ? range.isWithinSingleColumn() : range.isWithinSingleRow();
		// Clamps the start to rows 1 through 1048576, and columns also to 16384, then asks the
		// matching navigation for the next or previous index.
		Function<Integer, Optional<Integer>> newEdgeIndex = source -> {
			source = source < 1 ? 1 : source;
			source = source > 1048576 ? 1048576 : source;
			source = source > 16384 && rowFirst ? 16384 : source;
			if (rowFirst && forward) {
				return findRightEdge(workbook, source);
			}
			if (rowFirst) {
				return findLeftEdge(workbook, source);
			}
			if (forward) {
				return findBottomEdge(workbook, source);
			}
			return findTopEdge(workbook, source);
		};


		Address selection = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		Address newArea;
		// With stored data, navigation and merge widening drive the step; an empty storage takes
		// the simpler branches further down.
		if (!serviceLocator.getSheet(workbook).getNavigation().getStorage().isEmpty()) {
			Optional<Integer> optionalIndex;
			// If the active range shares the trailing side, or equals the selection, the leading
			// side grows; otherwise the trailing side shrinks toward the active cell.
			if (isAtBoundary(getActiveArea2(workbook), getActiveCell(workbook), forward, rowFirst)) {
				optionalIndex = Optional.ofNullable(edge.apply(selection));
				do {
					// Each pass searches one step past the last index found. Example for stepRight
					// on B2 alone: the leading side is column 2, the search starts at 3, and a
					// result of 3 gives B2:C2.
					optionalIndex = newEdgeIndex.apply(optionalIndex.get() + step);
					newArea = optionalIndex.isPresent()
							? expandToMergedArea(workbook, resizeMax.apply(optionalIndex.get(), selection))
							: selection;
				} while (!(!optionalIndex.isPresent() || !newArea.sameAs(selection)) && !optionalIndex.get().equals(edge.apply(RectangleAddress.ALL)));
			} else {
				// Shrinking starts from the trailing side.
				optionalIndex = Optional.ofNullable(opposite.apply(selection));
				do {
					optionalIndex = newEdgeIndex.apply(optionalIndex.get() + step);
					newArea = optionalIndex.isPresent()
							? expandToMergedArea(workbook, resizeMin.apply(optionalIndex.get(), selection))
							: selection;
				} while (!(!optionalIndex.isPresent() || !newArea.sameAs(selection)) && !optionalIndex.get().equals(edge.apply(RectangleAddress.ALL)));
			}
		} else if (!isSingleLine.apply(selection) && edge.apply(active).equals(edge.apply(selection))) {
			newArea = newEdgeIndex.apply(clamp.apply(opposite.apply(selection) + step))
					.map(index -> resizeMin.apply(index, selection))
					.orElse(selection);
		} else {
			// Otherwise the leading side grows from one step past it, clamped to the sheet.
			newArea = newEdgeIndex.apply(clamp.apply(edge.apply(selection) + step))
					.map(index -> resizeMax.apply(index, selection))
					.orElse(selection);
		}
		// The active cell never changes during a step.
		selectRange(workbook, newArea, active);
	}

	private boolean isAtBoundary(Address newSelection, Address active, boolean forward, boolean rowFirst) {
		// Uses the service locator's workbook, not the one stepInDirection received.
		WorkbookViewModel workbook = serviceLocator.getWorkbookViewModel();
		// The active cell widened over merges is compared, so a merged active cell counts as a
		// single block.
		Address activeRange = expandToMergedArea(workbook, active);
		// A selection equal to the active block has nothing to shrink, so growth is chosen.
		if (newSelection.equals(activeRange)) return true;
		if (rowFirst && forward) {
			// Rightward: true when the active block shares the selection's left, so the right side
			// grows.
			return activeRange.getLeft() == newSelection.getLeft();
		} else if (rowFirst) {
			return activeRange.getRight() == newSelection.getRight();
		} else if (forward) {
			return activeRange.getTop() == newSelection.getTop();
		}
		return activeRange.getBottom() == newSelection.getBottom();
	}

	public void setSelectionTop(WorkbookViewModel workbook, int top) {
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// Replaces only the top, with no widening or clamping; the active cell is kept.
		selectRange(workbook, range.withTop(top), active);
	}

	public void setSelectionBottom(WorkbookViewModel workbook, int bottom) {
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// Replaces only the bottom, as setSelectionTop does.
		selectRange(workbook, range.withBottom(bottom), active);
	}

	/**
	 * Selects the area of the given selection with its edge moved one step
	 * beyond the corresponding edge of the current active area.
	 **/
	public void expandSelectionUp(WorkbookViewModel workbook, Selection stateSelection) {
		Address visibleSelection = stateSelection.getActiveArea();
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// The given selection's area gets its top one above the current area's top. Example: a
		// current top of 5 gives top 4; at row 1 it stays 1.
		selectRange(workbook, visibleSelection.withTop(Math.max(range.getTop() - 1, 1)), active);
	}

	public void expandSelectionDown(WorkbookViewModel workbook, Selection stateSelection) {
		Address visibleSelection = stateSelection.getActiveArea();
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// Bottom one below the current area's bottom, capped at 1048576.
		selectRange(workbook, visibleSelection.withBottom(Math.min(range.getBottom() + 1, 1048576)), active);
	}

	public void expandSelectionLeft(WorkbookViewModel workbook, Selection stateSelection) {
		Address visibleSelection = stateSelection.getActiveArea();
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// Left one column left of the current area's left, never below 1.
		selectRange(workbook, visibleSelection.withLeft(Math.max(range.getLeft() - 1, 1)), active);
	}

	public void expandSelectionRight(WorkbookViewModel workbook, Selection stateSelection) {
		Address visibleSelection = stateSelection.getActiveArea();
		Address range = getActiveArea2(workbook);
		PointAddress active = getActiveCell(workbook);
		// Right one column right of the current area's right, capped at 16384.
		selectRange(workbook, visibleSelection.withRight(Math.min(range.getRight() + 1, 16384)), active);
	}
}
