/*
 * Copies, cuts and pastes rectangular cell ranges through the shared clipboard service. Copy and
 * cut first run prepare, which resets state, then record a timestamp and write the active
 * selection with it. Paste reads the clipboard, does the sheet edits on the given executor, and
 * compares the stored timestamp with the content's to tell this strategy's own copy or cut from
 * other content. The cutMode flag and startTime link these calls: pasting its own cut content
 * clears the source and then resets, so a cut moves cells once. Copied blocks may be repeated to
 * fill a larger selection.
 */
package com.brinotia.scell.model.service.clipboard.strategy;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.model.layout.RelayoutTask;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.WorkbookSheetEditor;
import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.model.service.clipboard.ClipboardService;
import com.brinotia.scell.service.clipboard.ClipboardResult;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RangeClipboardStrategy implements ClipboardStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(RangeClipboardStrategy.class);

    /**
     * Caps on how often fitTargetArea repeats the block down and across; for example, a 300-row
     * selection over a one-row block gets 100 repeats, not 300.
     */
    public static final int MAX_ROW_REPEAT = 100;
    public static final int MAX_COLUMN_REPEAT = 50;
    protected final BookMediator services;
    protected final WorkbookViewModel workbookModel;
    protected final ClipboardService clipboard;

    private final ExecutorService executor;
    private final ActionBus actions;
    private final IEventManager eventManager;

    /**
     * True between a cut and the paste that completes it; volatile because it is set in future
     * callbacks and read in the paste task on the executor.
     */
    private volatile boolean cutMode = false;

    /**
     * Timestamp of the last write by startPasteOperation, or null after reset; isPasteable accepts
     * content only when its timestamp equals this value.
     */
    private Long startTime = null;

    public RangeClipboardStrategy(WorkbookViewModel workbookModel, BookMediator bookMediator, ExecutorService executor) {
        this.services = bookMediator;
        this.eventManager = services.getEventManager();
        this.actions = bookMediator.getActionBus();
        this.workbookModel = workbookModel;
        this.clipboard = bookMediator.getModelServices().getClipboardService();
        this.executor = executor;
    }

    @Override
    public CompletableFuture<Void> cut() {
        // The catch only sees exceptions thrown while the chain is built, for example from
        // beforeStart; failures inside the futures stay in the returned future.
        try {
            return prepare().thenCompose(v -> {
                // Set only after prepare, because prepare's reset clears cutMode and would undo an
                // earlier assignment.
                cutMode = true;
                return startPasteOperation(workbookModel);
            });
        } catch (Exception e) {
            LOG.error("We can't cut this range :(", e);
            actions.send(SpreadsheetAction.WARNING_MESSAGE, "We can't cut this range :(");
        }
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> paste() {
        try {
         // beginChange runs only for non-empty content, before the edits are handed to the
         // executor.
         return clipboard.read()
                    .thenApply(content -> {
                        if (content != null && !content.isEmpty()) {
                            services.beginChange();
                        }
                        return content;
                    })
                    .thenApplyAsync(content -> {
                        if (content != null && !content.isEmpty()) {
                            // The edits, the workbook refresh and the full relayout run on the
                            // executor; returning null below marks that nothing was pasted.
                            pasteToSelectedSheets(content);

                            services.getWorkbook().refresh();
                            actions.send(SheetActionResult.COMPLETE_RELAYOUT);
                            return content;
                        }
                        return null;
                    }, executor)
                    .thenAccept(content -> {
                        // Own cut content ends cut mode after one paste through reset, which also
                        // notifies listeners; empty content, or content not written by this
                        // strategy, only sends an empty ClipboardResult.
                        if (content != null && isPasteable(content)) {
                            if (cutMode) {
                                reset();
                            }
                        } else {
                            eventManager.notify(new ClipboardResult());
                        }
                    })
                    .exceptionally(e1 -> {
                        reportPasteError(e1);
                        return null;
                    });
        } catch (Exception e) {
            reportPasteError(e);
        }
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Void> copy() {
        try {
            // Cleared here as well as in reset, so cutMode is already false before the
            // asynchronous prepare finishes.
            cutMode = false;
            return prepare().thenCompose(v -> startPasteOperation(workbookModel));

        } catch (Exception e) {
            LOG.error("We can't copy this range :(", e);
            actions.send(SpreadsheetAction.WARNING_MESSAGE, "We can't copy this range :(");
        }
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void reset() {
        // Afterwards isPasteable rejects all content until the next copy or cut stores a new
        // timestamp.
        cutMode = false;
        startTime = null;
        eventManager.notify(new ClipboardResult());
    }

    @Override
    public CompletableFuture<Void> prepare() {
        // Reset runs only after beforeStart completes, so an override of beforeStart can delay it.
        return beforeStart().thenRun(this::reset);
    }

    /**
     * Completes at once here; being public and non-final, a subclass can override it to run work
     * before each copy or cut.
     */
    public CompletableFuture<Void> beforeStart() {
        return CompletableFuture.completedFuture(null);
    }

    // Clears the source area of a cut once its content is pasted
    private void applyPasteResult(ClipboardContent2 content) {
        if (!isPasteable(content)) {
            return;
        }

        // The source sheet is found by the id stored with the content, so it can differ from the
        // sheets pasted into; if no sheet has that id, nothing is cleared.
        Sheet3 sheet = services.getWorkbook().getSheet(content.getSheetId());
        if (sheet != null) {
            sheet.clearContents(content.getSourceArea());
            sheet.commit();
        }
    }

    // Only content written by this strategy's last copy or cut is accepted
    private boolean isPasteable(ClipboardContent2 content) {
        if (!"Scell".equals(content.getApplication())) {
            return false;
        }
        if (startTime == null || !startTime.equals(content.getTimestamp())) {
            return false;
        }
        return content.getSheetId() != null && content.getSourceArea() != null;
    }

    private void reportPasteError(Throwable e) {
        LOG.error("We can't paste this range :(", e);
        actions.send(SpreadsheetAction.WARNING_MESSAGE, Translations.MESSAGE_WARNING_CANNOT_PASTE_RANGE.translate());
    }

    private void pasteToSelectedSheets(ClipboardContent2 content) {
        // Only the active sheet's selection is read, and its active area decides the target on
        // every selected sheet.
        Selection selection = workbookModel.getActiveSheetView().getSelection();
        // An out-of-bounds paste stops here before any sheet is changed, including the cut source.
        if (checkBounds(content, selection.getActiveArea())) {
            return;
        }
        // In cut mode the source is cleared once, before the content is pasted into the selected
        // sheets.
        if (cutMode) {
            applyPasteResult(content);
        }
        for (int i : workbookModel.selectedWorksheetIds()) {
            Address address = pasteArea(content, selection, services.getWorkbook().getSheet(i));
            if (address != null) {
                services.getSelectionService().select(workbookModel, Selection.selection(address));
            }
        }
    }

    private Address pasteArea(ClipboardContent2 content, Selection selection, Sheet3 sheet) {
        // The copied block is the source area, or the content area when no source area is stored.
        Address address = content.getSourceArea() == null ? content.getContentArea() : content.getSourceArea();
        Address address0 = fitTargetArea(selection.getActiveArea(), address);

        unmergeOverlapping(address0, sheet);

        Collection<PasteSetting> setts = new HashSet<>();
        collectPasteSettings(content, selection.getActiveArea(), setts);
        applyPaste(content, sheet, address0, address, setts);

        sheet.commit();
        return address0;
    }

    private void collectPasteSettings(ClipboardContent2 content, Address address, Collection<PasteSetting> collection) {
        // A single-cell target takes its shape from the copied selection when one is stored, so
        // whole columns pasted into one cell still bring their column widths.
        Address address1 = address.isSingleCell() && (content.getCopiedSelection() != null) ? content.getCopiedSelection() : address;
        addSettingsFor(address1, collection);
    }

    private void addSettingsFor(Address address, Collection<PasteSetting> collection) {
        if (address.isAll()) {
            collection.add(PasteSetting.APPLY_ROW_HEIGHTS);
            collection.add(PasteSetting.APPLY_COLUMN_WIDTHS);
        } else if (address.isColumns()) {
            collection.add(PasteSetting.APPLY_COLUMN_WIDTHS);
        } else if (address.isRows()) {
            collection.add(PasteSetting.APPLY_ROW_HEIGHTS);
        }
    }

    private void unmergeOverlapping(Address address, Sheet3 sheet) {
        Collection<Address> mergedAreas = sheet.getData().getMergedCells().streamIntersecting(address).collect(Collectors.toList());
        if (mergedAreas.isEmpty()) {
            return;
        }

        // The count covers every intersecting merged area, while only those whose top-left cell
        // lies inside the target are unmerged below.
        String message = mergedAreas.size() + " merged area(s) was unmerged during pasting.";
        actions.send(SpreadsheetAction.SHORT_WARNING_MASSAGE, message);
        for (Address mergedArea : mergedAreas) {
            if (address.intersect(mergedArea.getTopLeft())) {
                new WorkbookSheetEditor(sheet).unmerge(mergedArea);
            }
        }
    }

    private void applyPaste(ClipboardContent2 content, Sheet3 sheet, Address address, Address address1, Collection<PasteSetting> collection) {
        // Text-only content is pasted once into the whole target, with no tiling and no row or
        // column sizes.
        content.prepareTarget(sheet, address);
        if (content.isTextOnly()) {
            content.pasteText(sheet, address);
            return;
        }

        // Each repeated block is pasted separately, with cutMode passed along.
        tileAreas(address, address1).forEach(a -> content.pasteCells(sheet, a, cutMode));

        for (PasteSetting setting : collection) {
            switch (setting) {
                case APPLY_ROW_HEIGHTS: {
                    content.applyRowHeights(sheet, address);
                    new RelayoutTask(address).run(sheet, false);
                }
                break;
                case APPLY_COLUMN_WIDTHS: {
                    content.applyColumnWidths(sheet, address);
                }
                break;
            }
        }

        // Pasting over the source area calls prepare, which resets cut mode and the timestamp, so
        // the final step of paste treats the content as not pasteable; the future prepare returns
        // is not awaited.
        boolean isClipboardArea = (content.getSourceArea() != null) && address.intersect(content.getSourceArea());
        if (isClipboardArea) {
            prepare();
        }
    }

    // On copy, the copied block is repeated to fill a selection that is an exact multiple of it
    private Address fitTargetArea(Address address, Address address1) {
        // A whole-row, whole-column or whole-sheet selection is reduced to one block at its
        // top-left cell.
        if (address.isAll() || address.isColumns() || address.isRows()) {
            return Address.address(address.getTop(), address.getLeft(),
                    address.getTop() + address1.getHeight() - 1,
                    address.getLeft() + address1.getWidth() - 1);
        }

        int rowRepeat = 1;
        int columnRepeat = 1;

        // Cut content is never repeated. Copy example: a 6x4 selection over a 2x2 block divides
        // evenly both ways, giving rowRepeat 3 and columnRepeat 2 and a 6x4 target. A 5x4
        // selection keeps rowRepeat 1, and a single cell fails the greater-than-one test.
        if (!cutMode) {
            if (address.getHeight() % address1.getHeight() == 0 && address.getHeight() > 1) {
                rowRepeat = Math.min(MAX_ROW_REPEAT, address.getHeight() / address1.getHeight());
            }
            if (address.getWidth() % address1.getWidth() == 0 && address.getWidth() > 1) {
                columnRepeat = Math.min(MAX_COLUMN_REPEAT, address.getWidth() / address1.getWidth());
            }
        }

        return Address.address(address.getTop(), address.getLeft(),
                address.getTop() + address1.getHeight() * rowRepeat - 1,
                address.getLeft() + address1.getWidth() * columnRepeat - 1);
    }

    private Stream<Address> tileAreas(Address address, Address address1) {
        // Tiles run row by row, and the divisions are exact because fitTargetArea made the target
        // a whole multiple of the block; a 6x4 target over a 2x2 block gives 3 by 2, six tiles.
        return IntStream.rangeClosed(1, address.getHeight() / address1.getHeight()).boxed()
                .flatMap(i -> IntStream.rangeClosed(1, address.getWidth() / address1.getWidth())
                        .mapToObj(j -> tileArea(address, address1, i, j)));
    }

    // Area of one repeated block, clamped to the sheet limits
    private static Address tileArea(Address targetArea, Address targetCore, int rowRepeat, int columnRepeat) {
        // Example: tile (2,1) of a target at row 10, column 3 with a 2x2 block spans rows 12 to 13
        // and columns 3 to 4.
        return Address.address(Math.max(targetArea.getTop() + targetCore.getHeight() * (rowRepeat - 1), 1),
                Math.max(targetArea.getLeft() + targetCore.getWidth() * (columnRepeat - 1), 1),
                Math.min(targetArea.getTop() + targetCore.getHeight() * rowRepeat - 1, 1048576),
                Math.min(targetArea.getLeft() + targetCore.getWidth() * columnRepeat - 1, 16384));
    }

    private CompletableFuture<Void> startPasteOperation(WorkbookViewModel model) {
        // The timestamp is stored before the write and sent along with the range; a later paste
        // matches against it.
        this.startTime = System.currentTimeMillis();

        Sheet3 sheet = services.getWorkbook().getSheet(model.getActiveWorksheetId());
        Address address = model.getActiveSheetView().getSelection().getActiveArea();

        // handle turns a write failure into an empty ClipboardResult instead of a failed future;
        // on success, listeners get the sheet id, written address and cell count.
        return clipboard.writeRange(sheet, address, startTime).handle((written, e) -> {
            ClipboardResult c = null;
            if (e != null) {
                c = new ClipboardResult();
            } else {
                c = new ClipboardResult(sheet.getId(), written.getAddress(), written.getCellCount());
            }
            services.getEventManager().notify(c);
            return null;
        });
    }

    // Warns and returns true when the pasted area would extend past the last row or column
    private boolean checkBounds(ClipboardContent2 content, Address address) {
        // With no source area, the selection's own size is used. Example: a 10-row source pasted
        // at row 1048570 ends at row 1048579, past 1048576, so a warning key chosen by cutMode is
        // sent and true is returned.
        Address ca = content.getSourceArea() == null ? address : content.getSourceArea();
        int bottomRow = address.getTop() + ca.getHeight() - 1;
        int rightCol = address.getLeft() + ca.getWidth() - 1;
        if (bottomRow > 1048576 || rightCol > 16384) {
            String key = cutMode ? "_messagePastingCutRangeBeyondSheet" : "_messagePastingCopiedRangeBeyondSheet";
            actions.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, key);
            return true;
        }
        return false;
    }

    /**
     * Sizes copied onto the target besides cell content; they are held in a set, so each is
     * applied once.
     */
    private enum PasteSetting {
        APPLY_ROW_HEIGHTS,
        APPLY_COLUMN_WIDTHS
    }
}
