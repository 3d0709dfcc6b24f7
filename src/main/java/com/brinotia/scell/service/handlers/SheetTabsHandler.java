/*
 * Manages the workbook's sheet tabs: it moves, duplicates, inserts, hides, unhides and deletes
 * sheets, and keeps the tab selection and the active sheet consistent. Changes go to the sheet
 * list held by the service locator's sheet manager. Each open workbook view model keeps its own
 * map from sheet id to SheetViewModel, so new sheets are registered in all of them and removed
 * sheets are deleted from all of them. Most mutating methods first call the mediator's
 * beginChange. Afterwards they post TABS_CHANGED and/or COMPLETE_RELAYOUT on the action bus so the
 * tabs and layout are redrawn.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.DateSystemSettings;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaReferences;
import com.brinotia.scell.model.io.TrialException;
import com.brinotia.scomponents.desktopspecific.Desktop;
import com.brinotia.scomponents.trialer.annotations.ReplaceBody;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class SheetTabsHandler extends BaseActionHandler {
    private final ActionBus actionBus;

    public SheetTabsHandler(BookMediator mediator) {
        super(mediator);
        // The bus is cached once from the mediator and used for every notification this handler
        // sends.
        actionBus = mediator.getActionBus();
    }

    @Override
    protected void registerActions() {
        registry.register(serviceLocator);
    }

    public boolean isSettingEnabled() {
        return serviceLocator.getDocument().getWorkbook().getSheetSettings().isEnabled();
    }

    @ReplaceBody(TrialException.class)
    public void applySetting(boolean value) {
        // The workbook-wide sheet setting is flipped, and a full relayout is requested because the
        // change can affect the whole display.
        serviceLocator.getDocument().getWorkbook().getSheetSettings().setEnabled(value);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    @ReplaceBody(TrialException.class)
    public void applyDateSystem(final boolean use1904dateSystem) {
        if (!Desktop.isDebuggerAttached()) return;
        // The date system is a global setting, so each sheet's formula references are rebuilt with
        // the default formats, and both style and layout events are then posted.
        DateSystemSettings.setUse1904DateSystem(use1904dateSystem);
        for (final Sheet3 sheet : serviceLocator.getSheetManager().getSheets()) {
            FormulaReferences.updateReferences(serviceLocator.getSheetManager().getDefaultName(), sheet,
                    FormatDefaults.getDefaults());
        }
        actionBus.send(SheetActionResult.CELL_STYLE_CHANGED);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void moveSelectedSheets(WorkbookViewModel book, int index) {
        serviceLocator.getMediator().beginChange();
        List<Integer> selectedIds = book.selectedWorksheetIds();
        // The selection is processed last-to-first so that each sheet lands in front of the
        // previously moved one and the selected sheets keep their order. Example: sheets
        // [A,B,C,D], selected [A,B], target 4: B goes to 3, giving [A,C,D,B], then A goes to 2,
        // giving [C,D,A,B].
        Collections.reverse(selectedIds);
        for (Integer id : selectedIds) {
            Sheet3 sheet = serviceLocator.getSheetManager().findById(id);
            // The sheet's own removal shifts every later position down by one, so the target drops
            // by one when the sheet currently sits before it.
            int newIndex = serviceLocator.getSheetManager().getSheets().indexOf(sheet) < index
                    ? index - 1
                    : index;
            // hidden sheets before the target position are not shown as tabs, so shift past them
            int num = 0;
            for (int i = 0; i <= newIndex; i++) {
                if (serviceLocator.getSheetManager().getSheets().get(i).isHidden()) {
                    num += 1;
                }
            }
            // The adjusted position is also carried into the next iteration, so the following
            // sheet is placed relative to the one just moved.
            index = newIndex + num;
            serviceLocator.getSheetManager().getSheets().remove(sheet);
            // After the removal the list is one shorter, so the position is clamped to the size to
            // keep add from going out of bounds.
            newIndex = Math.min(index, serviceLocator.getSheetManager().getSheets().size());
            serviceLocator.getSheetManager().getSheets().add(newIndex, sheet);
        }
        actionBus.send(SheetActionResult.TABS_CHANGED);
    }

    public void duplicateSelectedSheets(final WorkbookViewModel book) {
        serviceLocator.getMediator().beginChange();
        duplicateSheets(book, serviceLocator.streamSheets(book).collect(Collectors.toList()));
    }

    public void duplicateSheets(final WorkbookViewModel book, final List<Object> selected) {
        // Copies are inserted starting just after the active sheet.
        int index = serviceLocator.getSheetManager().indexOf(serviceLocator.getSheetManager().findById(book.getActiveWorksheetId()));
        index += 1;
        // The raw cast relies on every element of selected being a Sheet3. Any other element fails
        // with a ClassCastException at runtime.
        for (final Sheet3 sheet : (List<Sheet3>) (List) selected) {
            book.deselect(sheet.getId());

            // The copy's view state is cloned from the original's view model, so it must be read
            // before the original is deselected or the copy registered.
            SheetViewModel sheetViewModel = book.getSheetViews().getSheetViews().get(sheet.getId());

            Sheet3 newSheet = serviceLocator.getSheetManager().copy(sheet);
            serviceLocator.getSheetManager().insert(index, newSheet);

            SheetViewModel duplicateModel = new SheetViewModel(sheetViewModel);
            duplicateModel.setEventManager(serviceLocator.getEventManager(), actionBus);
            duplicateModel.setTabSelected(false);

            // Every open view model gets the same duplicate view under the new id, so all open
            // windows can show the new tab.
            serviceLocator.getOpenModels().forEach(m -> m.getSheetViews().getSheetViews().put(newSheet.getId(), duplicateModel));

            book.setSelected(newSheet.getId());
            // Each copy is selected and activated in turn, so the last duplicate ends up active.
            // index is advanced so the next copy follows it.
            book.activate(newSheet.getId());
            ++index;
        }
        actionBus.send(SheetActionResult.TABS_CHANGED);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void hideSelectedSheets(final WorkbookViewModel book) {
        if (!canRemoveSheets(book))
            return;

        serviceLocator.getMediator().beginChange();
        // Hiding is refused by canRemoveSheets when it would leave no visible sheet.
        serviceLocator.streamSheets(book)
                .forEach(sheet -> hideSheet(book, sheet, true));
    }

    public void hideSheet(final WorkbookViewModel book, final Sheet3 sheet, final boolean hide) {
        sheet.setHidden(hide);
        if (hide) {
            // After a hide, the active sheet is moved to a neighbouring visible sheet, and this
            // happens even when the hidden sheet was not the active one.
            book.activate(findSheetToActivate(book));
        }
        actionBus.send(SheetActionResult.TABS_CHANGED);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    private int findSheetToActivate(final WorkbookViewModel model) {
        final int activeSheetIndex =
                serviceLocator.getSheetManager().indexOf(serviceLocator.getSheetManager().findById(model.getActiveWorksheetId()));
        final List<Sheet3> list = serviceLocator.getSheetManager().getSheets();
        // The search first scans right of the active sheet for a visible sheet, then leftwards
        // from active-1 down to index 1. If neither finds one, it falls back to position 0. The
        // method returns a sheet id, not a position.
        final OptionalInt right = IntStream.range(activeSheetIndex + 1, list.size())
                .filter(i -> !serviceLocator.getSheetManager().sheetAt(i).isHidden())
                .findFirst();
        final OptionalInt left = IntStream.range(1, activeSheetIndex)
                .map(i -> activeSheetIndex - i)
                .filter(i -> !serviceLocator.getSheetManager().sheetAt(i).isHidden())
                .findFirst();
        final int found = right.orElseGet(() -> left.orElse(0));
        return list.get(found).getId();
    }

    public void showDemoWarning(WorkbookViewModel book) {
        actionBus.send(SpreadsheetAction.WARNING_MESSAGE, "This feature "
                + "is disabled because this is a demo version of the application.");
    }

    void insertNewSheets(final WorkbookViewModel book) {
        serviceLocator.getMediator().beginChange();
        final List<Integer> selection = book.selectedWorksheetIds();
        // With no selection, new sheets go after position 0. Otherwise they go after the first
        // selected id.
        int index = selection.isEmpty() ? 0 : serviceLocator.getSheetManager().indexOfId(selection.get(0));

        selection.forEach(selected -> {
            // index is not changed inside the loop, so each new sheet is created at the same
            // position, ahead of the ones created before it. The last one created becomes active.
            final Sheet3 sheet = serviceLocator.getSheetManager().createAt(index + 1);

            final SheetViewModel newViewModel = new SheetViewModel();
            newViewModel.setEventManager(serviceLocator.getEventManager(), serviceLocator.getActionBus());
            newViewModel.setTabSelected(false);

            serviceLocator.getOpenModels().forEach(m -> m.getSheetViews().getSheetViews().put(sheet.getId(), newViewModel));

            book.activate(sheet.getId());
        });
    }

    public void deleteSelectedSheets(final WorkbookViewModel book) {
        if (!canRemoveSheets(book))
            return;

        serviceLocator.getMediator().beginChange();
        final int activationIndex;
        // activationIndex holds a sheet id. If the active tab is part of the selection being
        // deleted, a surviving neighbour is chosen before removal. Otherwise the current active
        // sheet stays active.
        if (book.getActiveSheetView().isTabSelected()) {
            activationIndex = findActivationIndex(book.getActiveWorksheetId(), book.selectedWorksheetIds());
        } else {
            activationIndex = book.getActiveWorksheetId();
        }

        deleteSelected(book);
        book.activate(activationIndex);
    }

    private void deleteSelected(final WorkbookViewModel book) {
        // The selected sheets are collected into a list first, so the removals do not change the
        // sequence being iterated.
        serviceLocator.streamSheets(book).collect(Collectors.toList()).forEach(sheet ->
                removeSheet(sheet.getId()));
    }

    public void clearSheets() {
        serviceLocator.getSheetManager().reset();
        // Only the active model's view map is cleared here. Other open models keep their entries.
        serviceLocator.getActiveModel().getSheetViews().getSheetViews().clear();
    }

    public void deleteSheet(final int name) {
        boolean curr = getBook().getActiveModel().getActiveWorksheetId() == name;
        if (curr) {
            // The replacement must be found before removal because positions shift once the sheet
            // is gone. The empty collection means only hidden sheets are skipped.
            int activationIndex = findActivationIndex(name, Collections.emptyList());
            removeSheet(name);
            getBook().getActiveModel().activate(activationIndex);
        } else {
            removeSheet(name);
        }
    }

    private void removeSheet(int name) {
        serviceLocator.getSheetManager().removeSheet(name);
        // The sheet is removed from the manager and its view is deleted from every open model, so
        // no model keeps a view for a missing sheet.
        serviceLocator.getOpenModels().forEach(m -> m.delete(name));
    }

    private int findActivationIndex(final int toBeDeleted, final Collection<Integer> toBeSelected) {
        // The replacement search goes forward first, then backward, skipping hidden sheets and
        // sheets in toBeSelected, and falls back to position 0. Example: [A, B hidden, C selected,
        // D], deleting A: B and C are skipped, so D's id is returned.
        final int deleteIndex = serviceLocator.getSheetManager().indexOfId(toBeDeleted);
        Integer activate = findNextVisible(deleteIndex, toBeSelected);
        if (activate == null) {
            activate = findPreviousVisible(deleteIndex, toBeSelected);
        }
        if (activate == null) {
            activate = 0;
        }
        return serviceLocator.getSheetManager().sheetAt(activate).getId();
    }

    private Integer findPreviousVisible(int deleteIndex, Collection<Integer> toBeSelected) {
        // The method returns the nearest eligible position to the left, or null when every earlier
        // sheet is hidden or in the collection.
        for (int i = deleteIndex - 1; i >= 0; i--) {
            Sheet3 current = serviceLocator.getSheetManager().sheetAt(i);
            boolean toDelete = current.isHidden();
            boolean selected = toBeSelected.contains(current.getId());
            if (!(toDelete || selected)) {
                return i;
            }
        }
        return null;
    }

    private Integer findNextVisible(int deleteIndex, Collection<Integer> toBeSelected) {
        // This mirrors findPreviousVisible to the right. The size is reread on each pass.
        for (int i = deleteIndex + 1; i < serviceLocator.getSheetManager().getSheets().size(); i++) {
            Sheet3 current = serviceLocator.getSheetManager().sheetAt(i);
            boolean toDelete = current.isHidden();
            boolean selected = toBeSelected.contains(current.getId());
            if (!(toDelete || selected)) {
                return i;
            }
        }
        return null;
    }

    public void selectAllVisible(WorkbookViewModel book) {
        // Selection is driven by the view-model map, so a sheet with no view model in this book is
        // never selected.
        book.getSheetViews().getSheetViews().forEach((tabName, viewModel) -> {
            if (!serviceLocator.getSheetManager().findById(tabName).isHidden()) {
                book.setSelected(tabName);
            }
        });
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void deselect(WorkbookViewModel book, int name) {
        book.deselect(name);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void deselectAllExcept(WorkbookViewModel book, int name) {
        book.deselectAllExcept(name);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void selectRange(WorkbookViewModel book, int min, int max) {
        // min and max are sheet ids, not positions. The range covers every sheet between their
        // positions inclusive, whichever comes first. Example: id 7 at position 4 and id 3 at
        // position 1 give subList(1,5). If either id is not found, only the reset to a single
        // selection takes effect.
        deselectAllExcept(book, min);
        Optional<Integer> minIndex = serviceLocator.getSheetManager().findIndexOptional(min);
        Optional<Integer> maxIndex = serviceLocator.getSheetManager().findIndexOptional(max);
        if (minIndex.isPresent() && maxIndex.isPresent()) {
            serviceLocator.getSheetManager().getSheets()
                    .subList(Math.min(minIndex.get(), maxIndex.get()), Math.max(minIndex.get(), maxIndex.get()) + 1)
                    .forEach(sheet -> book.selectFew(sheet.getId()));
            actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
        }
    }

    public void selectSheet(WorkbookViewModel book, int sheetName) {
        book.selectFew(sheetName);
        // Clicking the active sheet's tab clears the multi-selection instead of adding to it.
        if (book.getActiveWorksheetId() == sheetName) {
            book.deselectAll();
        }
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void unhideAndSelect(WorkbookViewModel book, int name) {
        serviceLocator.getMediator().beginChange();
        // Every sheet with the given id is unhidden. The following deselectAllExcept leaves that
        // sheet as the only selection and sends the relayout.
        serviceLocator.getSheetManager().getSheets().stream()
                .filter(sheet -> sheet.getId() == name)
                .forEach(sheet -> sheet.setHidden(false));
        deselectAllExcept(book, name);
    }

    public boolean canRemoveSheets(WorkbookViewModel book) {
        final long totalNotHiddenSheets = serviceLocator.getSheetManager().getSheets().stream()
                .filter(sheet -> !sheet.isHidden())
                .count();
        final long numSelectedSheets = book.streamSelectedSheetViews().count();
        // Removal or hiding is refused when one visible sheet remains or when every visible sheet
        // is selected, since either would leave no visible tab. The user gets an info message, and
        // false is returned so callers abort.
        if (totalNotHiddenSheets == 1 || totalNotHiddenSheets == numSelectedSheets) {
            actionBus.send(SpreadsheetAction.INFO_MESSAGE, "_messageCannotDeleteHideWorksheet");
            return false;
        }
        return true;
    }

    public void unhideAllSheets() {
        serviceLocator.getMediator().beginChange();
        // Only sheets that are currently hidden are touched. Both tab and layout events follow, so
        // the reappearing tabs are drawn.
        serviceLocator.getSheetManager().getSheets().stream()
                .filter(Sheet3::isHidden)
                .forEach(sheet -> sheet.setHidden(false));
        actionBus.send(SheetActionResult.TABS_CHANGED);
        actionBus.send(SheetActionResult.COMPLETE_RELAYOUT);
    }
}
