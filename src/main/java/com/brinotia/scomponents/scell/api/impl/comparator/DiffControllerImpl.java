/*
 * Keeps two spreadsheet controls in a read-only comparison mode, highlighting cell differences
 * between matching sheets and letting the user step through them. The constructor makes both
 * controls read-only. initialize then optionally reveals hidden sheets, rows and columns, links
 * selection and scroll requests between the two workbooks, and subscribes to sheet switches,
 * workbook loads, edit-state changes and config toggles, all of which lead into compareSheets.
 * compareSheets picks source and destination by side, and moveToSheetChecked may switch the
 * destination sheet, then rebuilds the highlights and stores the result in currentDiffState. That
 * state drives navigateDiff and the "n / total" hint, which is published as a DiffHintEvent on the
 * config's event manager.
 */
package com.brinotia.scomponents.scell.api.impl.comparator;

import com.brinotia.scell.service.events.ComparisonEvents;
import com.brinotia.scomponents.api.model.comparator.DifferenceColors;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.common.core.event.manager.addons.RestorePointEventManager;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.control.IUiSelectionManager;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IComparatorConfig;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.impl.comparator.control.navigation.NavigationState;
import com.brinotia.scomponents.scell.api.impl.workbook.sheet.comparison.DiffKind;
import com.brinotia.scomponents.scell.api.impl.workbook.sheet.comparison.SheetComparison;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content.WorkbookLoadedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveSelectionChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveSheetChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.EditCellContentStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSelectionRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopLeftCellRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.ICellsLineManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * Интерфейс управления сравнением двух спредшитов.
 */
public class DiffControllerImpl<TControl> implements IDiffController<TControl> {

    /**
     * Hint used whenever no comparison result is held, for example after clear, or after a
     * comparison that ran with detection switched off.
     */
    private static final String sheetsNotComparedText = "Sheets not compared";
    /**
     * Hint used when a comparison finished but found no differing areas.
     */
    private static final String sheetsEqualText = "Sheets are equal";

    private final IScellUiApi<TControl> leftControl;
    private final IScellUiApi<TControl> rightControl;
    /**
     * Supplies the flags read on each comparison and the diff colors through createDiffModel. Its
     * event manager carries both the sync toggles and the hint events.
     */
    private final ComparatorConfig config;

    /**
     * Run by exit after the highlights and the hint callback have been cleared, but before the
     * stored subscriptions are dropped.
     */
    private final Runnable onExit;
    /**
     * The moving flags set around activating the destination sheet are read back through
     * isAtEnd/isAtStart at the top of compareSheets. compareSheets returns early while they report
     * out of bounds.
     */
    private final NavigationState navigationState = new NavigationState();
    /**
     * Null means nothing is compared. When set, addressIndexes maps each diff area, in sorted
     * order, to its position, and indexAddresses maps that position back to the area.
     */
    private SheetComparison.ComparisonResult currentDiffState = null;
    /**
     * The last published hint. It is used to skip repeated publications and to replay the hint to
     * a callback registered later.
     */
    private String lastHintText = null;

    /**
     * The wrapper around the current hint callback, kept so it can be unsubscribed when the
     * callback is replaced or removed.
     */
    IEventManager.IListener<DiffHintEvent> hintListener = null;

    /**
     * True while the constructor runs, so that WorkbookLoadedEvent handlers do nothing during
     * set-up.
     */
    private boolean initializing = true;

    /**
     * These wrappers remember what was subscribed through them. exit empties all four, and a
     * SelectionSyncEvent empties and relinks the two selection wrappers.
     */
    RestorePointEventManager leftWorkbookEvents;
    RestorePointEventManager rightWorkbookEvents;
    RestorePointEventManager leftSelectionEvents;
    RestorePointEventManager rightSelectionEvents;

    /**
     * Признак пересылки события по его классу.
     */
    private final Map<Class<?>, Boolean> notifyingByClass = new HashMap<>();

    /**
     * Payload of the hint events; subscribers receive only the finished text.
     */
    public static class DiffHintEvent {
        public final String hintText;
        public DiffHintEvent(String hintText) {
            this.hintText = hintText;
        }
    }

    /**
     * Интерфейс управления сравнением двух спредшитов.
     * @param leftControl  Левый управляющий элемент.
     * @param rightControl Правый управляющий элемент.
     * @param config       Настройки.
     * @param onExit       Обработчик выхода из режима сравнения.
     */
    public DiffControllerImpl(
            final IScellUiApi<TControl> leftControl,
            final IScellUiApi<TControl> rightControl,
            final ComparatorConfig config,
            final Runnable onExit) {
        this.leftControl = leftControl;
        this.rightControl = rightControl;
        this.config = config;
        this.onExit = onExit;

        // only readonly
        this.leftControl.getSettingsService().setReadOnly(true);
        // Both sides become read-only before initialize runs. The edit-state handlers return early
        // while a control stays read-only.
        this.rightControl.getSettingsService().setReadOnly(true);

        // initialize needs the controls and config assigned above. It also creates the four event
        // wrappers used by exit and moveToSheetChecked.
        initialize();
    }

    /**
     * Выделить следующее изменение.
     */
    @Override
    public void selectNext() {
        // Moves to the first diff area after the current left selection, wrapping to the first
        // area.
        navigateDiff(true);
    }

    /**
     * Выделить предыдущее изменение.
     */
    @Override
    public void selectPrevious() {
        // Moves to the last diff area before the current left selection, wrapping to the last
        // area.
        navigateDiff(false);
    }

    /**
     * Очистить всю подсветку, сбросить все изменения.
     */
    @Override
    public void clear() {
        // Dropping the state makes navigateDiff a no-op and turns the hint into the not-compared
        // text.
        currentDiffState = null;
        clearHighlights(leftControl);
        clearHighlights(rightControl);
        updateHintText((IRangeAddress) null);
    }

    /**
     * Провести сравнение.
     */
    @Override
    public void compare() {
        // Passes true as the last argument, so this compares even when automatic comparison is
        // off. The sheet on the right follows only when sheet sync is on.
        compareSheets(true, leftControl.getSelectionManager().getActiveWorksheetId(), config.isSyncSpreadsheetsNavigation(), true);
    }

    /**
     * Выйти из режима просмотра изменений.
     */
    @Override
    public void exit() {
        clear();
        // Passing null only unsubscribes the current hint listener.
        setOnChangeDiffHintText(null);
        onExit.run();

        // Removing the subscribers after onExit means workbook events fired during the exit
        // callback still reach these handlers.
        leftWorkbookEvents.removeStoredSubscribers();
        rightWorkbookEvents.removeStoredSubscribers();
        leftSelectionEvents.removeStoredSubscribers();
        rightSelectionEvents.removeStoredSubscribers();
    }

    /**
     * Событие изменения счётчика изменений на спредшите.
     */
    @Override
    public void setOnChangeDiffHintText(@Nullable final Consumer<String> diffHintCallback) {

        if (hintListener != null) {
            // Only one hint callback is subscribed at a time; the previous one is removed first.
            config.getEventManager().unsubscribe(DiffHintEvent.class, hintListener);
        }

        if (diffHintCallback == null) {
            return;
        }

        hintListener = event -> diffHintCallback.accept(event.hintText);

        config.getEventManager().subscribe(DiffHintEvent.class, hintListener);
        // the comparison made on start came before this callback
        if (lastHintText != null) {
            // Replays the hint already produced by the comparison made at start, which was
            // published before any listener existed.
            diffHintCallback.accept(lastHintText);
        }
    }

    /**
     * Возвращает правый контрол.
     */
    @Override
    public IScellUiApi<TControl> getControl() {
        return rightControl;
    }

    /**
     * Конфигурация сравнителя.
     */
    @Override
    public IComparatorConfig getConfig() {
        return config;
    }

    // region Базовое управление событиями

    private void initialize() {

        initializing = true;

        // Hidden content is revealed before the comparison below, so hidden sheets and lines show
        // their highlights.
        revealHiddenContent(leftControl);
        revealHiddenContent(rightControl);

        subscribeSelectionSync(leftControl, rightControl);

        subscribeWorkbookEvents(leftControl, rightControl);

        if (config.isCompareAutomatically()) {
            // Uses the left active sheet as source. The right side switches to a same-named sheet
            // only when sheet sync is on.
            compareSheets(true, leftControl.getSelectionManager().getActiveWorksheetId());
            // Right after comparing, this selects the first diff area after the current selection,
            // or wraps to the first one.
            selectNext();
        }

        initializing = false;
    }

    private void revealHiddenContent(IScellUiApi<TControl> control) {
        // When the setting is off, the controls are left exactly as loaded.
        if (!config.showHiddenContent()) {
            return;
        }

        // All unhide calls are grouped into one batch per control, closed by endBunchOfOperations
        // below.
        control.beginBunchOfOperations();

        control.getContentManager().getWorkbook().all().forEach(worksheet -> {
            if (worksheet.isHidden()) {
                worksheet.hide(false);
            }

            unhideLines(worksheet.getLayout().getColumnsManager());
            unhideLines(worksheet.getLayout().getRowsManager());
        });

        control.endBunchOfOperations();
    }

    private static <TItem> void unhideLines(ICellsLineManager<TItem> lineManager) {
        // Clears the hidden flag on every line from index 1 up to getMaxIndex(true) in a single
        // range call.
        lineManager.applyHidden(1, lineManager.getMaxIndex(true), false);
    }

    private void subscribeSelectionSync(IScellUiApi<TControl> leftControl, IScellUiApi<TControl> rightControl) {
        // для изменения состояния/навигации по левому или правому контентам
        IWorkbook leftWorkbook = leftControl.getContentManager().getWorkbook();
        IWorkbook rightWorkbook = rightControl.getContentManager().getWorkbook();

        leftSelectionEvents = new RestorePointEventManager(leftWorkbook.getEventManager());
        rightSelectionEvents = new RestorePointEventManager(rightWorkbook.getEventManager());

        // Requests are linked at start only if selection sync is already on; later toggles go
        // through the listener below.
        if (config.isSyncSelectionsNavigation()) {
            linkSelectionRequests(leftSelectionEvents, rightSelectionEvents);
        }

        config.getEventManager().subscribe(ComparatorConfig.SelectionSyncEvent.class, event -> {
            // Both wrappers hold only the relays added by linkSelectionRequests, so this unlinks
            // the two sides whatever the new value is.
            leftSelectionEvents.removeStoredSubscribers();
            rightSelectionEvents.removeStoredSubscribers();

            if (event.synced) {
                linkSelectionRequests(leftSelectionEvents, rightSelectionEvents);
                // On re-enabling, forceEvents true copies the left selection to the right even
                // though the setting is read elsewhere.
                syncSelection(leftControl, rightControl, true);
            }
        });
    }

    private void subscribeWorkbookEvents(IScellUiApi<TControl> leftControl, IScellUiApi<TControl> rightControl) {
        // для изменения состояния/навигации по левому или правому контентам
        IWorkbook leftWorkbook = leftControl.getContentManager().getWorkbook();
        IWorkbook rightWorkbook = rightControl.getContentManager().getWorkbook();

        leftWorkbookEvents = new RestorePointEventManager(leftWorkbook.getEventManager());
        rightWorkbookEvents = new RestorePointEventManager(rightWorkbook.getEventManager());

        // изменилось выделение в левой книге
        leftWorkbookEvents.subscribe(ActiveSelectionChangedEvent.class, event -> {
            // Any left selection change recomputes the position shown in the hint; a selection
            // that is not exactly a diff area shows "..".
            updateHintText(event.getNewValue());
        });

        // из левой книги пошла навигация
        leftWorkbookEvents.subscribe(ActiveSheetChangedEvent.class, event -> {
            // Switching sheets on either side compares with that side as the source, so the other
            // side follows when sheet sync is on.
            compareSheets(true, event.getNewValue());
        });

        // из правой книги пошла навигация
        rightWorkbookEvents.subscribe(ActiveSheetChangedEvent.class, event -> {
            compareSheets(false, event.getNewValue());
        });

        // пришла новая книга слева
        leftWorkbookEvents.subscribe(WorkbookLoadedEvent.class, event -> {
            if (initializing) {
                return;
            }

            // A newly loaded workbook is unhidden again and compared from its own side, with the
            // default sync and auto-compare flags.
            revealHiddenContent(leftControl);
            compareSheets(true, leftControl.getSelectionManager().getActiveWorksheetId());
        });

        // пришла новая книга справа
        rightWorkbookEvents.subscribe(WorkbookLoadedEvent.class, event -> {
            if (initializing) {
                return;
            }

            revealHiddenContent(rightControl);
            compareSheets(false, rightControl.getSelectionManager().getActiveWorksheetId());
        });

        // если изменилось состояние редактирования в левой книге
        leftWorkbookEvents.subscribe(EditCellContentStateChangedEvent.class, event -> {
            // если редактирование было завершено
            if (event.isDisabled() || leftControl.getSettingsService().isReadOnly()) {
                // Returns when editing was switched off or the control is read-only. It compares
                // only when editing starts on a control that is writable.
                return;
            }

            // fireEvents false keeps the other side on its current active sheet instead of
            // searching for a same-named one.
            compareSheets(true, leftControl.getSelectionManager().getActiveWorksheetId(), false);
        });

        // если изменилось состояние редактирования в правой книге
        rightWorkbookEvents.subscribe(EditCellContentStateChangedEvent.class, event -> {
            // если редактирование было завершено
            if (event.isDisabled() || rightControl.getSettingsService().isReadOnly()) {
                return;
            }

            compareSheets(false, rightControl.getSelectionManager().getActiveWorksheetId(), false);
        });

        // пересинхронизация при включении синхронизации вкладок
        config.getEventManager().subscribe(ComparatorConfig.SpreadsheetSyncEvent.class, event -> {
            if (!event.synced) {
                return;
            }
            // Re-enabling sheet sync compares from the left with fireEvents true, so the right
            // side moves to the left sheet's namesake.
            compareSheets(true, leftControl.getSelectionManager().getActiveWorksheetId(), true);
        });
    }

    private void compareSheets(boolean fromLeft, int worksheetIndex) {
        // Defaults fireEvents to the sheet-sync setting.
        compareSheets(fromLeft, worksheetIndex, config.isSyncSpreadsheetsNavigation());
    }

    private void compareSheets(boolean fromLeft, int worksheetIndex, boolean fireEvents) {
        // Defaults change detection to the auto-compare setting, so event-driven comparisons only
        // clear highlights when it is off.
        compareSheets(fromLeft, worksheetIndex, fireEvents, config.isCompareAutomatically());
    }

    private void compareSheets(
            final boolean fromLeft,
            final int worksheetIndex,
            final boolean fireEvents,
            final boolean compareSheets) {

        IScellUiApi<TControl> sourceControl = (fromLeft ? leftControl : rightControl);
        // A left-sourced move checks isAtEnd and a right-sourced move checks isAtStart, pairing
        // with the moving setter chosen below.
        boolean outOfBounds = fromLeft ? navigationState.isAtEnd() : navigationState.isAtStart();

        if (outOfBounds) {
            return;
        }

        // The setter wraps the destination sheet activation in moveToSheetChecked, so the
        // comparison it triggers hits the guard above.
        Consumer<Boolean> onMovingSetter = fromLeft ? navigationState::setMovingForward : navigationState::setMovingBackward;

        IScellUiApi<TControl> destControl = (fromLeft ? rightControl : leftControl);

        moveToSheetChecked(worksheetIndex, sourceControl, destControl, fireEvents, onMovingSetter, compareSheets);
    }

    // endregion

    // region Добавление событий выбора

    /**
     * Добавить синхронизацию событий выбора
     */
    private void linkSelectionRequests(IEventManager leftControlEventManager, IEventManager rightControlEventManager) {
        // Mirrors both the selection and the scroll position (left column, top row and top-left
        // cell) between the two workbooks.
        linkEventType(ChangeActiveSelectionRequest.class, leftControlEventManager, rightControlEventManager);
        linkEventType(ChangeActiveLeftColumnIndexRequest.class, leftControlEventManager, rightControlEventManager);
        linkEventType(ChangeActiveTopRowIndexRequest.class, leftControlEventManager, rightControlEventManager);
        linkEventType(ChangeActiveTopLeftCellRequest.class, leftControlEventManager, rightControlEventManager);
    }

    private <TEvent> void linkEventType(Class<TEvent> eventType, IEventManager from, IEventManager to) {
        // Resets the re-entry flag for this class to false before both relays are subscribed.
        notifyingByClass.put(eventType, false);

        from.subscribe(eventType, createRelay(to));
        // Relays go both ways. When the left side notifies, the relay forwards the event to the
        // right, and the right's relay sees the flag set and stops instead of bouncing it back.
        to.subscribe(eventType, createRelay(from));
    }

    // endregion

    /**
     * Переключить лист и сравнить листы.
     */
    private void moveToSheetChecked(
            final int worksheetIndex,
            final IScellUiApi<TControl> source,
            final IScellUiApi<TControl> destination,
            boolean fireEvents,
            Consumer<Boolean> onMovingSetter,
            boolean detectChanges) {

        // Started and Finished are always sent on the left workbook's events, whichever side the
        // comparison came from.
        leftWorkbookEvents.notify(ComparisonEvents.Started.class);

        // Null when the index is missing; clearHighlightingOf skips nulls.
        IWorksheet source_worksheet = findWorksheet(source, worksheetIndex);
        IWorksheet destination_worksheet = resolveWorksheet(destination, source_worksheet, fireEvents);

        if (fireEvents) {
            onMovingSetter.accept(true);

            // Activating raises an ActiveSheetChangedEvent on the destination. Its compareSheets
            // call is cut short by the moving flag set just before.
            destination.getSelectionManager().activateWorksheetById(destination_worksheet.getId());

            onMovingSetter.accept(false);
        }

        // Both sides are batched while highlights change, and the batches close in reverse order
        // below.
        destination.beginBunchOfOperations();
        source.beginBunchOfOperations();

        // Only these two sheets are cleared; highlights on other sheets are left for clear to
        // remove.
        clearHighlightingOf(Arrays.asList(source_worksheet, destination_worksheet));

        if (detectChanges) {
            // The source sheet is passed as the first sheet, so a right-sourced comparison uses
            // the right workbook's sheet as the left argument.
            currentDiffState = buildDiffHighlights(source_worksheet, destination_worksheet, config.createDiffModel());
        }

        else {
            // Without detection the old highlights are gone and the hint switches to the
            // not-compared text.
            currentDiffState = null;
        }

        source.endBunchOfOperations();
        destination.endBunchOfOperations();

        // forceEvents false copies the selection only when selection sync is on. The hint uses the
        // source selection either way.
        updateHintText(syncSelection(source, destination, false));

        leftWorkbookEvents.notify(ComparisonEvents.Finished.class);
    }

    private IRangeAddress syncSelection(IScellUiApi<TControl> source, IScellUiApi<TControl> destination, boolean forceEvents) {
        IRangeAddress address = source.getSelectionManager().getSelection();

        // the selection is set later: set when already in step, it would take back a move made meanwhile
        if ((forceEvents || config.isSyncSelectionsNavigation()) && !address.equals(destination.getSelectionManager().getSelection())) {
            // Only a differing selection is written, which avoids a needless request on the
            // destination.
            destination.getSelectionManager().setSelection(address);
        }

        return address;
    }

    /**
     * Найти спредшит по индексу.
     */
    private static <TControl> IWorksheet findWorksheet(
            final IScellUiApi<TControl> control,
            final int activeWorksheetIndex) {

        Optional<IWorksheet> worksheetOptional = control.getContentManager().getWorkbook().find(activeWorksheetIndex);

        // Callers must handle null here.
        return worksheetOptional.orElse(null);
    }

    private static <TControl> IWorksheet resolveWorksheet(
            final IScellUiApi<TControl> control,
            final IWorksheet worksheet,
            final boolean fireEvents) {

        // если не было событий на переключение вкладки
        final IWorksheet destinationWorksheet = control.getContentManager().getActiveWorksheet();

        // Without sheet sync the destination keeps whatever sheet is active.
        if (!fireEvents) {
            return destinationWorksheet;
        }

        // узнать имя активного листа справа, и если оно совпадает с именем исходной вкладки, то ничего не делать
        if ((worksheet != null) && destinationWorksheet.getName().equals(worksheet.getName())) {
            return destinationWorksheet;
        }

        // найти в книге лист с тем же именем, иначе оставить активный
        IWorkbook destinationWorkbook = control.getContentManager().getWorkbook();
        IWorksheet foundSheet = worksheet != null ? destinationWorkbook.find(worksheet.getName()).orElse(null) : null;

        return foundSheet != null ? foundSheet : destinationWorksheet;
    }

    /**
     * Обновить информацию об оставшихся изменениях.
     * @param selectedAddress выделенная ячейка
     */
    private void updateHintText(@Nullable final IRangeAddress selectedAddress) {
        // With no state the map is null, and buildHintText returns the not-compared text.
        final String newText = buildHintText(
                selectedAddress,
                currentDiffState != null ? currentDiffState.addressIndexes : null);

        // Equal text is not published again, so listeners see only real changes.
        if (newText.equals(lastHintText)) {
            return;
        }

        lastHintText = newText;
        config.getEventManager().notifyAnyway(new DiffHintEvent(newText));
    }

    private static String buildHintText(
            @Nullable final IRangeAddress selectedAddress,
            @Nullable final SortedMap<IRangeAddress, Integer> diffAreas) {

        if (diffAreas == null) {
            return sheetsNotComparedText;
        }

        // Counts diff areas, not cells.
        final int size = diffAreas.size();

        if (size == 0) {
            return sheetsEqualText;
        }

        // Only an exact key match is found; a selection inside an area but not equal to it counts
        // as unmatched.
        final Integer integer = selectedAddress != null ? diffAreas.get(selectedAddress) : null;

        // Indexes are zero-based. With 5 areas and the selection on index 2 this gives "3 / 5",
        // and with no match ".. / 5".
        return (integer != null ? String.valueOf(integer + 1) : "..") + " / " + size;
    }

    /**
     * Пересылает событие в другой менеджер событий, не допуская повторной пересылки того же класса событий.
     */
    private <TEvent> IEventManager.IListener<TEvent> createRelay(IEventManager eventManager) {
        return event -> {
            // Keyed by runtime class, matching the classes registered in linkEventType.
            Class klass = event.getClass();

            // Comparing with Boolean.TRUE treats unregistered classes, whose lookup is null, as
            // free to relay.
            if (notifyingByClass.get(klass) == Boolean.TRUE) {
                return;
            }

            notifyingByClass.put(klass, true);
            // The flag stays true during this call, so the mirrored relay on the other manager
            // returns at once.
            eventManager.notify(event);
            notifyingByClass.put(klass, false);
        };
    }

    /**
     * Подсветить изменения между листами по заданным цветам.
     */
    private static SheetComparison.ComparisonResult buildDiffHighlights(
            final IWorksheet leftSheet,
            final IWorksheet rightSheet,
            final DifferenceColors differenceColors) {

        // SheetComparison.of produces the diff areas with their kinds and the two index maps read
        // by navigation and the hint.
        SheetComparison.ComparisonResult comparison = SheetComparison.of(leftSheet, rightSheet);
        List<IWorksheet> sheets = Arrays.asList(leftSheet, rightSheet);

        // Each area is painted on both sheets in the same color, so the two sides line up
        // visually.
        comparison.diffs.forEach((address, diffKind) -> highlightDiff(sheets, address, diffKind, differenceColors));

        return comparison;
    }

    /**
     * Очистить подсветку всех листов книги.
     */
    private static <TControl> void clearHighlights(IScellUiApi<TControl> control) {
        // Unlike moveToSheetChecked, this clears every sheet of the workbook in one batch.
        control.beginBunchOfOperations();

        clearHighlightingOf(control.getContentManager().getWorkbook().all().collect(Collectors.toList()));

        control.endBunchOfOperations();
    }

    private static void clearHighlightingOf(final List<IWorksheet> worksheets) {
        worksheets.forEach(sheet -> {
            if (sheet != null) {
                sheet.getStyleService().clearHighlighting();
            }
        });
    }

    /**
     * Подсветить различия в листе.
     */
    private static void highlightDiff(
            final List<IWorksheet> worksheets,
            final IRangeAddress address,
            final DiffKind diffKind,
            final DifferenceColors differenceColors) {
        // The color comes from the DifferenceColors snapshot built from the config's values,
        // formulas and calc-result colors.
        IColor color = differenceColors.getColor(diffKind.getType());
        // Only the pattern lines color of the solid fill is set on each cell style of the area.
        worksheets.forEach(worksheet -> worksheet.getStyleService().highlight(address, s -> s.getFillBuilder().getSolidFillBuilder().setPatternLinesColor(color)));
    }

    /**
     * Найти следующее или предыдущее изменение.
     */
    private void navigateDiff(Boolean isNext) {
        // Nothing to select when nothing is compared or the sheets are equal.
        if ((currentDiffState == null) || currentDiffState.addressIndexes.isEmpty()) {
            return;
        }

        // The left selection is the reference point whichever side the comparison came from.
        IUiSelectionManager selectionManager = leftControl.getSelectionManager();
        IRangeAddress selectedAddress = selectionManager.getSelection();
        int foundIndex = findDiffIndex(currentDiffState.addressIndexes, selectedAddress, isNext);
        // findDiffIndex can only return -1 for an empty map, which the guard above already
        // excludes.
        IRangeAddress foundAddress = (foundIndex != -1 ? currentDiffState.indexAddresses.get(foundIndex) : null);

        // sets active selection
        if (foundAddress != null) {
            selectionManager.setSelection(foundAddress);
        }

        // The hint shows the position of the area just selected.
        updateHintText(foundAddress);
    }

    /**
     * Найти индекс следующего или предыдущего изменения относительно адреса.
     * 1. Если isNext == true, берёт изменение после elementAddr, а если его нет, то первое.
     *    Если isNext == null, берёт первое изменение.
     * 2. Если isNext == false, берёт изменение перед elementAddr, а если его нет, то последнее.
     * Для пустого набора изменений возвращает -1.
     */
    private static int findDiffIndex(
            final TreeMap<IRangeAddress, Integer> prevEntryBySelection,
            final IRangeAddress elementAddr,
            final Boolean isNext) {

        if (prevEntryBySelection.isEmpty()) {
            return -1;
        }

        // Null behaves as "next" but skips the search, so it always yields the first entry.
        boolean tryToFindNext = isNext == null || Boolean.TRUE.equals(isNext);

        // The search is strict, so the current area itself is never returned.
        Map.Entry<IRangeAddress, Integer> result = tryToFindNext
                ? (isNext != null ? prevEntryBySelection.higherEntry(elementAddr) : null)
                : prevEntryBySelection.lowerEntry(elementAddr);

        // Wraps at both ends. With areas A, B and C at indexes 0, 1 and 2, next from C gives 0 and
        // previous from A gives 2.
        return tryToFindNext
                ? (result != null ? result.getValue() : prevEntryBySelection.firstEntry().getValue())
                : (result != null ? result.getValue() : prevEntryBySelection.lastEntry().getValue());
    }
}
