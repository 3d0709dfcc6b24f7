/*
 * Applies user edits to the selected cells and sheets of a workbook view, including styles, fonts,
 * alignments, fills, borders, number formats, merges, comments, sorting, copying, and inserting or
 * deleting rows and columns. Many public methods pass a lambda to applyToRange, which runs it
 * through serviceLocator.forEachRange for each (sheet, range) pair. It then sends
 * CELL_STYLE_CHANGED followed by COMPLETE_RELAYOUT on the action bus, unless the caller asks it
 * not to. Toggle methods read the active cell's style or font once and apply the result to the
 * whole selection. Insert methods check bounds and turn IndexOutOfBoundsException into a warning
 * message.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.TextEditAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.FormatPainter;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.format.SheetStyleTarget;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.RangeBorderApplier;
import com.brinotia.scell.model.document.workbook.borders.RangeStyleWriter;
import com.brinotia.scell.model.document.workbook.borders.WorkbookSheetEditor;
import com.brinotia.scell.model.document.workbook.shift.Shifter;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.io.TrialException;
import com.brinotia.scell.model.sorting.SortingOrder;
import com.brinotia.scell.model.sorting.Sorter;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.HorizontalAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.enums.VerticalAlignment;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.CellsStorage;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.StyleBuilder;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.BorderSide;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.trialer.annotations.ReplaceBody;

import java.util.HashSet;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.IntUnaryOperator;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses serviceLocator from BaseActionHandler for sheets, styles, layout and selections, and keeps
 * its own reference to the mediator's action bus for notifications.
 */
public class CellStyleService extends BaseActionHandler {

    private static final Logger log = LoggerFactory.getLogger(CellStyleService.class);
    /**
     * A message key, not display text, sent with the warning that does not hide itself when an
     * insert would push cells past the sheet edge.
     */
    private static final String MOVING_BEYOND_SHEET_MESSAGE = "_messageMovingBeyondSheet";
    private final ActionBus actions;
    /**
     * One applier instance serves every border call made through this service.
     */
    private final RangeBorderApplier borderApplier = new RangeBorderApplier();

    public CellStyleService(BookMediator mediator) {
        super(mediator);
        this.actions = mediator.getActionBus();
    }

    @Override
    protected void apply() {
        Trial.register(serviceLocator);
    }

    /**
     * Runs the consumer on the view of each selected sheet, the value of each stream entry. The
     * two refresh notifications are sent once after all sheets are done, not once per sheet.
     */
    private void forEachSelectedSheet(WorkbookViewModel model, Consumer<SheetViewModel> consumer) {
        model
                .streamSelectedSheetViews()
                .forEach(entry -> consumer.accept(entry.getValue()));

        actions.send(SheetActionResult.CELL_STYLE_CHANGED);
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    private void applyToRange(WorkbookViewModel model, BiConsumer<Sheet3, Address> consumer) {
        applyToRange(model, consumer, true);
    }

    /**
     * With refresh false, the ranges are still edited but nothing is sent on the bus. A caller can
     * then batch several edits and notify once itself.
     */
    private void applyToRange(WorkbookViewModel model, BiConsumer<Sheet3, Address> consumer, boolean refresh) {
        serviceLocator.forEachRange(model, consumer);

        if (refresh) {
            actions.send(SheetActionResult.CELL_STYLE_CHANGED);
            actions.send(SheetActionResult.COMPLETE_RELAYOUT);
        }
    }

    public void renameSheet(WorkbookViewModel model, String newName) {
        renameSheet(serviceLocator.sheetOf(model), newName);
    }

    public void renameSheet(Sheet3 sheet, String newName) {
        // Renaming a sheet to its current name skips the duplicate check, so "Data" to "Data"
        // passes even though a sheet with that name exists. Any other taken name throws before
        // rename is called, leaving the sheet unchanged.
        if (!sheet.getSheetName().equals(newName) && serviceLocator.styles().hasSheetNamed(newName)) {
            throw new IllegalArgumentException("The workbook already contains a sheet with this name");
        }
        sheet.rename(newName, false);

        // Only TABS_CHANGED is sent, because renaming changes no cell style or layout.
        actions.send(SheetActionResult.TABS_CHANGED);
    }

    @ReplaceBody(TrialException.class)
    public void setShowGridLines(WorkbookViewModel model, boolean showGridLines) {
        forEachSelectedSheet(model, sheet -> sheet.setShowGridLines(showGridLines));
    }

    public boolean isShowGridLines(WorkbookViewModel model) {
        // True only when every selected sheet shows grid lines. With no selected sheets, allMatch
        // returns true.
        return model.streamSelectedSheetViews().map(Map.Entry::getValue).allMatch(SheetViewModel::isShowGridLines);
    }

    @ReplaceBody(TrialException.class)
    public void setShowRowColHeaders(WorkbookViewModel model, boolean showRowColHeaders) {
        forEachSelectedSheet(model, sheet -> sheet.setShowRowColHeaders(showRowColHeaders));
    }

    /**
     * Builds from the given style with the workbook's default style passed as the base, so callers
     * change one property and keep the rest.
     */
    private StyleBuilder styleBuilder(DirectStyle style) {
        return StyleBuilder.from(style, serviceLocator.styles().defaultStyle());
    }

    public boolean isShowRowColHeaders(WorkbookViewModel model) {
        return model.streamSelectedSheetViews().map(Map.Entry::getValue).allMatch(SheetViewModel::isShowRowColHeaders);
    }

    /**
     * Inserts as many rows as the selection is tall, starting at its top row. For a selection of
     * rows 5–7 (height 3), three rows are inserted at row 5.
     */
    public void insertRows(WorkbookViewModel model) {
        applyToRangeSafely(model, (sheet, range) -> new Shifter(sheet)
                        .insertRows(range.getTop(), range.getHeight())
        );
    }

    public void insertRowsAt(Sheet3 sheet, int row, int count) {
        // Checks the index the last inserted row would reach. For row 10 and count 5, index 15 is
        // validated, and an invalid result only shows the warning. Shifter errors that get past
        // this check are caught below and handled the same way.
        if (SheetValidator.isInvalidRowIndex(row + count)) {
            showMovingBeyondSheetWarning();
            return;
        }

        try {
            new Shifter(sheet).insertRows(row, count);
        } catch (IndexOutOfBoundsException e) {
            log.warn("Cannot insert: {}", e.getMessage());
            showMovingBeyondSheetWarning();
        }
    }

    public void insertRowsWithHeightAt(Sheet3 sheet, int row, int count, double height, boolean customHeight) {
        if (SheetValidator.isInvalidRowIndex(row + count)) {
            showMovingBeyondSheetWarning();
            return;
        }

        try {
            new Shifter(sheet).insertRowsWithHeight(row, count, height, customHeight);
        } catch (IndexOutOfBoundsException e) {
            log.warn("Cannot insert: {}", e.getMessage());
            showMovingBeyondSheetWarning();
        }
    }

    public void insertColumns(WorkbookViewModel model) {
        applyToRangeSafely(model, (sheet, range) -> new Shifter(sheet)
                .insertColumns(range.getLeft(), range.getWidth())
        );

    }

    /**
     * Goes through the plain applyToRange, so an IndexOutOfBoundsException from Shifter reaches
     * the caller instead of becoming a warning.
     */
    public void deleteSelectedRows(WorkbookViewModel model) {
        applyToRange(model, (sheet, range) -> new Shifter(sheet)
                .deleteRows(range.getTop(), range.getHeight())
        );
    }

    /**
     * Sends no bus notifications and does no bounds check, unlike the insert counterparts.
     */
    public void deleteRowsAt(Sheet3 sheet, int row, int count) {
        new Shifter(sheet).deleteRows(row, count);
    }

    public void deleteSelectedColumns(WorkbookViewModel model) {
        applyToRange(model, (sheet, range) -> new Shifter(sheet)
                        .deleteColumns(range.getLeft(), range.getWidth())
        );
    }

    public void deleteColumnsAt(Sheet3 sheet, int column, int count) {
        new Shifter(sheet).deleteColumns(column, count);
    }

    public void insertColumnsAt(Sheet3 sheet, int column, int count) {
        if (SheetValidator.isInvalidColumnIndex(column + count)) {
            showMovingBeyondSheetWarning();
            return;
        }

        try {
            new Shifter(sheet).insertColumns(column, count);
        } catch (IndexOutOfBoundsException e) {
            log.warn("Cannot insert: {}", e.getMessage());
            showMovingBeyondSheetWarning();
        }
    }

    public void insertColumnsWithWidthAt(Sheet3 sheet, int column, int count, double width, boolean customWidth) {
        if (SheetValidator.isInvalidColumnIndex(column + count)) {
            showMovingBeyondSheetWarning();
            return;
        }

        try {
            new Shifter(sheet).insertColumnsWithWidth(column, count, width, customWidth);
        } catch (IndexOutOfBoundsException e) {
            log.warn("Cannot insert: {}", e.getMessage());
            showMovingBeyondSheetWarning();
        }
    }

    private void showMovingBeyondSheetWarning() {
        actions.send(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, MOVING_BEYOND_SHEET_MESSAGE);
    }

    /**
     * Passes the whole selection address to Shifter, unlike deleteSelectedColumns, which passes
     * left and width. Errors are reported through the warning path.
     */
    public void deleteColumns(WorkbookViewModel model) {
        applyToRangeSafely(model, (sheet, range) -> new Shifter(sheet).deleteColumns(range));
    }

    public void deleteRows(WorkbookViewModel model) {
        applyToRangeSafely(model, (sheet, range) -> new Shifter(sheet).deleteRows(range));
    }

    /**
     * Catches out-of-range errors raised inside any range callback. Once one is thrown, later
     * ranges are not visited and the refresh notifications are not sent.
     */
    private void applyToRangeSafely(WorkbookViewModel model, BiConsumer<Sheet3, Address> consumer) {
        try {
            applyToRange(model, consumer);
        } catch (IndexOutOfBoundsException e) {
            log.warn("Cannot insert: {}", e.getMessage());
            showMovingBeyondSheetWarning();
        }
    }

    /**
     * The predicate receives each merged range first and the selection second. Merged areas taller
     * than the selection trigger the clearing step in applyToSortedRanges.
     */
    public void insertRowsHeightSorted(WorkbookViewModel model) {
        applyToSortedRanges(model,
                (range, other) -> range.getHeight() > other.getHeight(),
                (sheet, range) -> new Shifter(sheet).insertRows(range)
        );
    }

    public void insertColumnsWidthSorted(WorkbookViewModel model) {
        applyToSortedRanges(model,
                (range, other) -> range.getWidth() > other.getWidth(),
                (sheet, range) -> new Shifter(sheet).insertColumns(range)
        );
    }

    /**
     * For each merged range the sheet reports for the selection that passes the predicate, the
     * whole selection is cleared and a warning is sent. The consumer then runs regardless. For
     * selection rows 3–4 (height 2) and a merge A3:A6 (height 4), 4 > 2, so the range is cleared
     * and the warning shown before rows are inserted. Two matching merges clear the range twice
     * and send two warnings.
     */
    private void applyToSortedRanges(WorkbookViewModel model, BiPredicate<Address, Address> predicate, BiConsumer<Sheet3, Address> consumer) {
        applyToRange(model, (sheet, range) -> {
            sheet.mergedRangesIn(range)
                    .filter(address -> predicate.test(address, range))
                    .forEach(address -> {
                        new WorkbookSheetEditor(sheet).clearRange(range);
                        actions.send(SpreadsheetAction.WARNING_MESSAGE, "_messagePastingCuttingRangeToMergedCell");
                    });
            consumer.accept(sheet, range);
        });
    }


    /**
     * Removes the merged ranges in each selected range and commits each sheet after unmerging; it
     * does not touch font size.
     */
    public void setFontSizeStep(WorkbookViewModel model) {
        applyToRange(model, (sheet, range) -> {
            sheet.removeMergedRanges(range);
            sheet.commit();
        });
    }

    public void mergeCells(WorkbookViewModel model, boolean refresh) {
        applyToRange(model, Sheet3::mergeRange, refresh);
    }

    /**
     * The style refresh runs even when refresh is false.
     */
    public void clearContents(WorkbookViewModel model, boolean refresh) {
        applyToRange(model, (sheet, range) -> sheet.clearContents(range), refresh);
        serviceLocator.styles().refresh();
    }

    public void clearActiveCell(WorkbookViewModel model) {
        // Ignores the range it is given and clears the active cell of the active sheet view on the
        // sheet passed in. This happens once for each range visited.
        applyToRange(model, (sheet, range) -> {
            sheet.clearContents(model.getActiveSheetView().getSelection().getActiveCell());
        });
        serviceLocator.styles().refresh();
    }

    @ReplaceBody(TrialException.class)
    public void setBorder(WorkbookViewModel model, BorderSide side, Border border) {
        applyToRange(model, (sheet, range) -> {
            borderApplier.applyBorder(sheet, range, side, border);
        });
    }

    public void setBorderAt(Sheet3 sheet, BorderSide side, Border border, Address range) {
        borderApplier.applyBorder(sheet, range, side, border);
    }

    /**
     * Passes the cell's stored borders, with its address and sheet, to the applier, which works
     * out the borders to report for that cell.
     */
    public Borders getBordersAt(PointAddress address, Sheet3 sheet) {
        return borderApplier.resolveBorders(sheet.styleAt(address).getBorders(), address, sheet);
    }

    /**
     * The updater receives each existing style along with the whole range being edited and returns
     * the replacement style.
     */
    private void applyStyle(WorkbookViewModel model, BiFunction<DirectStyle, Address, DirectStyle> updater) {
        applyToRange(model, (sheet, range) -> {
            new RangeStyleWriter(sheet).updateStyles(range, style -> updater.apply(style, range));
        });
    }

    public void setVerticalAlignment(WorkbookViewModel model, VerticalAlignment alignment) {
        // Sends SAVE_EDIT first, so an in-progress text edit is asked to save before the style is
        // read and changed.
        actions.send(TextEditAction.SAVE_EDIT);

        // Works as a toggle decided by the active cell alone. If that cell already has the
        // requested alignment, every selected cell goes back to DEFAULT; otherwise every selected
        // cell gets the requested alignment.
        VerticalAlignment changeTo = activeStyle(model).getAlignments().getVertical() == alignment
                ? VerticalAlignment.DEFAULT : alignment;

        updateAlignments(model, alignments -> alignments.withVertical(changeTo));
    }

    public void setHorizontalAlignment(WorkbookViewModel model, HorizontalAlignment alignment) {
        actions.send(TextEditAction.SAVE_EDIT);

        HorizontalAlignment changeTo = activeStyle(model).getAlignments().getHorizontal() == alignment
                ? HorizontalAlignment.DEFAULT : alignment;

        updateAlignments(model, alignments -> alignments.withHorizontal(changeTo));
    }

    @ReplaceBody(TrialException.class)
    public void decreaseIndent(WorkbookViewModel model) {
        // Never goes below zero: 3 becomes 2, and 0 or any negative value becomes 0.
        applyIndent(model, i -> i < 1 ? 0 : i - 1);
    }

    @ReplaceBody(TrialException.class)
    public void increaseIndent(WorkbookViewModel model) {
        // 0 or any negative value becomes 1, and 2 becomes 3.
        applyIndent(model, i -> i < 1 ? 1 : i + 1);
    }

    @ReplaceBody(TrialException.class)
    private void applyIndent(WorkbookViewModel model, IntUnaryOperator getIndent) {
        updateAlignments(model, alignments -> {
            // Only LEFT and RIGHT keep their alignment. Any other horizontal alignment is switched
            // to LEFT, so CENTER with indent 0 becomes LEFT with indent 1 after increaseIndent.
            boolean indentable = alignments.getHorizontal() == HorizontalAlignment.RIGHT
                    || alignments.getHorizontal() == HorizontalAlignment.LEFT;

            return alignments
                    .withIndent(getIndent.applyAsInt(alignments.getIndent()))
                    .withHorizontal(
                            indentable ? alignments.getHorizontal() : HorizontalAlignment.LEFT
                    );
        });
        // Indent layout is refreshed after the style change, so it sees the new indent values.
        serviceLocator.layout().refreshIndent(model);
    }

    public void toggleWrapText(WorkbookViewModel model) {
        // Reads the flag from the active cell only and writes its inverse everywhere. If the
        // active cell wraps, all selected cells stop wrapping, including cells that never wrapped.
        boolean wrapText = activeStyle(model)
                .getAlignments()
                .isWrapText();

        updateAlignments(model, alignments -> alignments.withWrapText(!wrapText));

        serviceLocator.layout().refreshLayout(model);
    }

    public void setRotation(WorkbookViewModel model, double angle) {
        updateAlignments(model, alignments -> alignments.withRotation(angle));

        serviceLocator.layout().refreshLayout(model);
        serviceLocator.layout().refreshView(model);
    }

    /**
     * Only the alignments are replaced. The builder carries over every other property of each
     * cell's style.
     */
    public void updateAlignments(WorkbookViewModel model, UnaryOperator<Alignments> alignments) {
        applyStyle(model, (style, range) ->
                styleBuilder(style)
                        .withAlignments(alignments.apply(style.getAlignments()))
                        .build()
        );
    }

    @ReplaceBody(TrialException.class)
    public void setFillColor(WorkbookViewModel model, ARGB color) {
        actions.send(TextEditAction.SAVE_EDIT);

        applyToRange(model, (sheet, range) -> {
            // A color whose ARGB value equals NO_COLOR gives an empty pattern, and any other color
            // gives a solid fill. ARGB.NO_COLOR is always passed as the second color.
            PatternFill patternFill = color.getARGB() == ARGB.NO_COLOR.getARGB() ? PatternFill.NONE : PatternFill.SOLID;
            Fill fill = SampleStyles.createFill(patternFill, color, ARGB.NO_COLOR);

            // Writes through applyStyleInRange rather than RangeStyleWriter, so merged areas that
            // stick out of the selection keep their old style.
            applyStyleInRange(
                    sheet.getStorages().getMergedCells(),
                    sheet.getStorages().getStyles(),
                    range,
                    style -> style.withFill(fill)
            );
        });
    }

    public void setGradientFill(WorkbookViewModel model, GradientStyleFill gradientFill) {
        actions.send(TextEditAction.SAVE_EDIT);

        applyToRange(model, (sheet, range) ->
                applyStyleInRange(
                        sheet.getStorages().getMergedCells(),
                        sheet.getStorages().getStyles(),
                        range,
                        style -> style.withFill(gradientFill))
        );
    }

    /**
     * Works in three steps. First, for each address the cells storage reports for the range that
     * is not fully inside it, it records the style of its top-left cell. Next, it updates the
     * range. Finally, it writes each recorded style back over its whole address. Example: merged
     * A1:C1 and range B1:D1 → A1's old style is saved, B1:D1 is updated, then A1:C1 is reset to
     * that saved style, so only D1 keeps the change.
     */
    void applyStyleInRange(CellsStorage cellsStorage, StyleStorage styleStorage, Address range, UnaryOperator<DirectStyle> updater) {
        // Cell areas reaching beyond the range keep their previous style
        HashSet<Map.Entry<Address, DirectStyle>> styleInDefaultRegion = new HashSet<>();

        cellsStorage.addresses(range)
                .collect(Collectors.toList())
                .forEach(address -> {
                    if (!range.contains(address)) {
                        styleInDefaultRegion.add(new ValueEntry<>(
                                address,
                                styleStorage.getStyle(address.getTopLeft())
                        ));
                    }
                });

        styleStorage.updateStyles(range, updater);

        styleInDefaultRegion.forEach(entry -> {
            // The restoring updater ignores the current style and returns the recorded one for
            // every cell of the area.
            styleStorage.updateStyles(entry.getKey(), style -> entry.getValue());
        });
    }


    @ReplaceBody(TrialException.class)
    public void setStyle(WorkbookViewModel model, DirectStyle style) {
        // Every style in the range is replaced by the same given style object, and the previous
        // style is discarded.
        applyStyle(model, (style1, range) -> style);
    }

    public void applyNumberFormat(WorkbookViewModel model, String formatDef) {
        // The format string is parsed inside the updater, so it is parsed again for each style
        // updated.
        applyStyle(model, (style, range) ->
                styleBuilder(style)
                        .withFormat(serviceLocator.formats().numberFormats().parser().parse(formatDef))
                        .build()
        );

        // The style cache is flushed after the update and before the layout and view refresh.
        serviceLocator.styles().cache().flush();

        serviceLocator.layout().refreshLayout(model);
        serviceLocator.layout().refreshView(model);
    }

    /**
     * Sends no bus notifications, but recomputes row heights for the range's rows and column
     * widths for its columns. The false flag for row heights is passed as it stands.
     */
    public void applyFormat(Sheet3 sheet, Address range, String format) {
        try {
            // Parsing comes first, so a format that throws IllegalArgumentException here leaves
            // the range unchanged. That exception is logged and not rethrown.
            ActiveFormat activeFormat = FormatDefaults.instance().parse(format);
            new RangeStyleWriter(sheet).updateStyles(range, style -> styleBuilder(style).withFormat(activeFormat).build());
            serviceLocator.layout().setRowHeights(sheet, range.getTop(), range.getHeight(), false);
            serviceLocator.layout().setColumnWidths(sheet, range.getLeft(), range.getWidth());
        } catch (IllegalArgumentException e) {
            log.warn("Illegal format argument: {}", e.getMessage());
        }
    }

    @ReplaceBody(TrialException.class)
    public void warnLosingData(WorkbookViewModel model) {
        applyToRange(model, (sheet, range) -> {
            // For each range that holds values, builds one message from the translated warning, a
            // space, and sheet!A1-reference, such as "… Sheet1!B2:C4". The message goes out
            // through serviceLocator.actionBus(). Ranges without values produce no message, but
            // the style-changed notifications are still sent.
            boolean hasValuesIn = new WorkbookSheetEditor(sheet).hasValuesIn(range, false);

            if (hasValuesIn) {
                String message = Translations.LOSE_DATA_WARNING.translate() +
                        " " + sheet.getSheetName() + "!" + range.toA1String();

                serviceLocator.actionBus().send(SpreadsheetAction.WARNING_MESSAGE, message);
            }
        });

        serviceLocator.styles().refresh();
    }


    @ReplaceBody(TrialException.class)
    public void centerHorizontally(WorkbookViewModel model) {
        // The data-loss warning runs first. Centering is then applied unconditionally and, unlike
        // setHorizontalAlignment, never toggles back to DEFAULT.
        warnLosingData(model);

        updateAlignments(model, alignments -> alignments.withHorizontal(HorizontalAlignment.CENTER));
    }

    @ReplaceBody(TrialException.class)
    public void removeComments(WorkbookViewModel model) {
        applyToRange(model, CellStyleService::clearCommentsInRange);
    }

    /**
     * Both parameters are unused, and only the fixed warning text is sent.
     */
    public void showDemoWarning(WorkbookViewModel model, Address selection) {
        actions.send(SpreadsheetAction.WARNING_MESSAGE, "This feature is disabled because this is a demo version of the application.");
    }

    public static void clearCommentsInRange(Sheet3 sheet, Address range) {
        // Removes each stored comment whose key lies inside the range, one key at a time.
        sheet.getStorages().getComments().keys()
                .filter(range::contains)
                .forEach(address -> removeComment(sheet, address));
    }

    /**
     * Stores a fresh Comment built from the content and author of the given one, keyed by the
     * top-left cell of the address. The other cells of a multi-cell address get nothing.
     */
    public static void putComment(Sheet3 sheet, Address address, IComment comment) {
        Comment newComment = new Comment(comment.getContent(), comment.getAuthor());
        PointAddress pointAddress = address.getTopLeft();
        sheet.getStorages().getComments().put(pointAddress, newComment);
    }

    /**
     * A null comment is a no-op. Otherwise each cell of the address gets its own copy through
     * putComment.
     */
    public static void setCommentOnEachCell(Sheet3 sheet, Address address, IComment comment) {
        if (comment == null) {
            return;
        }
        for (PointAddress pointAddress : address) {
            putComment(sheet, pointAddress, comment);
        }
    }

    @ReplaceBody(TrialException.class)
    public void sortSelection(WorkbookViewModel model, SortingOrder sortOrder) {
        // beginChange is called on the mediator before the sort starts. The sort uses the active
        // sheet and the active view's selection, not a range loop.
        serviceLocator.getMediator().beginChange();
        Sorter.sort(serviceLocator.sheetOf(model), model.getActiveSheetView().getSelection(), sortOrder, serviceLocator.actionBus());

        actions.send(SheetActionResult.CELL_STYLE_CHANGED);
        actions.send(SheetActionResult.COMPLETE_RELAYOUT);
    }

    public void toggleBold(WorkbookViewModel model) {
        // The new state comes from currentFont. When a rich-string cell's first run is bold but
        // its style is not, toggling turns bold off for the whole selection.
        boolean bold = currentFont(model).isBold();

        applyFont(model, f -> f.builder().setBold(!bold).build());
    }

    public void toggleStrike(WorkbookViewModel model) {
        boolean strike = currentFont(model).isStrike();

        applyFont(model, f -> f.builder().setStrike(!strike).build());
    }

    /**
     * Each range's fonts are passed through the given operator by RangeStyleWriter.updateFont.
     */
    public void applyFont(WorkbookViewModel model, UnaryOperator<Font> font) {
        applyToRange(model, (sheet, range) -> {
            new RangeStyleWriter(sheet).updateFont(range, font);
        });
    }

    /**
     * For a rich-string cell, returns the first font found in the text, falling back to the active
     * cell's style font if none is found. For any other value type, returns the style font
     * directly.
     */
    private Font currentFont(WorkbookViewModel model) {
        CellContent content = contentAt(model);
        if (content.getType() == ValueType.RICH_STRING) {
            return ((RichStringValue)content.getValue()).getValue()
                    .findFirstFont()
                    .orElse(activeStyle(model).getFont());
        } else {
            return activeStyle(model).getFont();
        }
    }

    /**
     * Reads the active cell of the active sheet view on the sheet resolved for the model.
     */
    private CellContent contentAt(WorkbookViewModel model) {
        return serviceLocator.sheetOf(model).contentAt(model.getActiveSheetView().getSelection().getActiveCell());
    }

    private DirectStyle activeStyle(WorkbookViewModel model) {
        return serviceLocator.sheetOf(model).styleAt(model.getActiveSheetView().getSelection().getActiveCell());
    }

    public void toggleItalic(WorkbookViewModel model) {
        boolean italic = currentFont(model).isItalic();
        applyFont(model, f -> f.builder().setItalic(!italic).build());
    }

    public void setUnderline(WorkbookViewModel model, Underline underline) {
        // Works as a toggle. Requesting the underline already on the active cell sets NONE for all
        // selected cells; any other request sets the requested underline.
        boolean toggleOff = currentFont(model).getUnderline() == underline;

        Underline changeTo = toggleOff ? Underline.NONE : underline;

        applyFont(model, f -> f.builder().setUnderline(changeTo).build());
    }

    public void setFontName(WorkbookViewModel model, String fontName) {
        applyFont(model, f -> f.builder().setName(fontName).build());
    }

    /**
     * Layout is refreshed after the font change.
     */
    public void setFontSize(WorkbookViewModel model, double fontSize) {
        applyFont(model, f -> f.builder().setSize(fontSize).build());

        serviceLocator.layout().refreshLayout(model);
    }

    public void setFontAlignment(WorkbookViewModel model, FontAlignment fontAlignment) {
        applyFont(model, f -> f.builder().setAlignment(fontAlignment).build());
    }

    public void copyRange(WorkbookViewModel model, Address source, Address destination) {
        // On each sheet visited, the source is copied to the destination. The destination is then
        // re-laid out and becomes the new selection.
        applyToRange(model, (sheet, range) -> {
            RangeCopier copier = new RangeCopier(sheet, source);
            copier.copy().to(destination);
        });

        serviceLocator.layout().refreshRange(model, destination, false);
        serviceLocator.selections().select(model, Selection.selection(destination));
    }

    public String copyAsText(WorkbookViewModel model, Address range, Address source) {
        // The copier is built on the range argument, and toText is given the source argument.
        return new RangeCopier(serviceLocator.sheetOf(model), range).copy().toText(source);
    }

    /**
     * Captures the number format and value of the top-left cell of the active area. The
     * FormatPainter then applies this capture over that same area and returns the resulting
     * target.
     */
    public SheetStyleTarget copyFormat(WorkbookViewModel model) {
        Sheet3 sheet = serviceLocator.sheetOf(model);
        Address selection = model.getActiveSheetView().getSelection().getActiveArea();
        CellContent content = sheet.contentAt(selection.getTopLeft());
        DirectStyle style = sheet.styleAt(selection.getTopLeft());
        SheetStyleTarget target = new SheetStyleTarget(style.getFormat(), content.getValue());
        return new FormatPainter(sheet).paintFormat(selection, target);
    }

    /**
     * Removes the comment keyed by this exact cell, the key used by putComment and
     * clearCommentsInRange.
     */
    public static void removeComment(Sheet3 sheet, PointAddress pointAddress) {
        sheet.getStorages().getComments().remove(pointAddress);
    }
}
