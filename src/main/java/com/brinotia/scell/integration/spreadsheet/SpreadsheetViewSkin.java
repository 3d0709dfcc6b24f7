/*
 * Builds and wires the spreadsheet control's visual tree. The constructor measures the default
 * font's line height and has a factory create the formula bar, worksheet, scroll bars and tabs. A
 * builder then lays these out and binds their sizes, and the constructor adds the three top-level
 * containers as children. It subscribes to the action bus so that selection, sheet and language
 * changes update the summary labels and message actions become popup notifications, and to the
 * event manager so that row and column change requests move the scroll bars. Tooltips are shown on
 * demand and hidden by a background timer.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.common.api.utils.Language;
import com.brinotia.common.api.utils.helper.DebugFlags;
import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.common.fx.Styler;
import com.brinotia.scell.common.fx.control.ScalableScrollBar;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.fx.misc.gcVisualizer.GcVisualizerView;
import com.brinotia.scell.integration.control.NumberField;
import com.brinotia.scell.integration.control.UnsignedIntegerNumberField;
import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.input.texteditorcontrol.TextEditorView;
import com.brinotia.scell.integration.spreadsheet.conditional.ConditionalFormattingDialog;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuStorage;
import com.brinotia.scell.integration.spreadsheet.menu.service.ContextMenuType;
import com.brinotia.scell.integration.spreadsheet.notifypopup.NotificationPopupService;
import com.brinotia.scell.integration.spreadsheet.view.SpreadsheetViewBuilder;
import com.brinotia.scell.integration.spreadsheet.view.SpreadsheetViewFactory;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.init.ModelDefaults;
import com.brinotia.scell.service.event.ServiceEvents;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridLeftColumnChangeRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.GridTopRowChangeRequest;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.value.NumericValue;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import javafx.concurrent.Task;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;

/**
 * Skin that pairs the control with a new behavior; most collaborators are resolved once in the
 * constructor and kept in final fields.
 */
public class SpreadsheetViewSkin
        extends Skin<SpreadsheetView, SpreadsheetViewBehavior> {

    /**
     * Icon path passed to the notification service for every info, warning, short warning and
     * error popup.
     */
    private static final String INFO_SVG_ICON_PATH = "show_info_dialog";

    /**
     * Right gap subtracted from the control width when the formula bar width is pinned, so a
     * control 800 wide gives a bar 795 wide.
     */
    private static final int DEFAULT_INPUT_BAR_PADDING_RIGHT = 5; // 5 px
    // время показа тултипа
    private static final int TOOLTIP_LIFETIME_MILLIS = 3000;

    /**
     * Minimum width of the zoom drop-down label, so its ">" glyph is not squeezed.
     */
    private static final double LABEL_MIN_WIDTH = 20.0;

    private final WorksheetView worksheetView;
    private final TextEditorView formulaBar;
    private final Rectangle inputBarResizer;
    private final BorderPane inputBarContainer;

    private final Tabs tabs;
    private final ScalableScrollBar rowsScroll;

    private final ScalableScrollBar columnsScroll;

    private final VBox bottomVBox;

    private final Tooltip tooltip;
    /**
     * Wall-clock time of the latest tooltip show; the hide handler compares against it so that an
     * older timer does not hide a newer tooltip.
     */
    private final AtomicLong tooltipShowTime = new AtomicLong();

    private final ActionBus actionBus;

    /**
     * The summary labels are created only by createInfoContainer and stay null until then, which
     * updateSummaryInfoText checks before touching them.
     */
    private Label sumInfo;
    private Label sumTextInfo;
    private Label averageInfo;
    private Label averageTextInfo;
    private Label cellsCountInfo;
    private Label cellsCountTextInfo;

    /**
     * Owns the popups shown over the worksheet; it is reset on each service ResetEvent.
     */
    private final NotificationPopupService notificationService = new NotificationPopupService();

    /**
     * "#.##" prints at most two fraction digits and drops trailing zeros, so 2.50 becomes 2.5.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    public SpreadsheetViewSkin(SpreadsheetView control) {
        super(control, new SpreadsheetViewBehavior(control));

        control.getStyleClass().add("scomponent");

        actionBus = control.getMediator().getActionBus();

        final ISpreadsheetViewModel model = control.getModel();
        ISpreadsheetModelProvider provider = control.getModel().getProvider();
        final Font defaultFont = model.getDefaultFont();
        // Line height of the default font after document scaling; it is passed both to the factory
        // and to the builder's size bindings.
        double fontHeight = getFontHeight(defaultFont);

        final SpreadsheetViewFactory.SpreadsheetViews views = new SpreadsheetViewFactory(provider).create(fontHeight);

        // The builder chain runs in this order: children and layout, then size bindings, then
        // event bindings. The supplier given to bindEvents re-reads the model's default font on
        // each call, so it follows later font changes rather than the height captured above.
        final SpreadsheetViewBuilder.SpreadsheetViews viewBuilder = new SpreadsheetViewBuilder(control.heightProperty(), control.widthProperty(), control.getProvider().getGridModel())
                .initLayout(views, getChildren())
                .formLayout()
                .bindSizesProperties(fontHeight)
                .bindEvents(() -> getFontHeight(model.getDefaultFont())).build();

        this.formulaBar = views.inputBar;

        this.worksheetView = views.worksheetView;

        this.rowsScroll = views.rowsScroll;
        this.columnsScroll = views.columnsScroll;
        // Only the column scroll container goes into the bottom box; the box's height is later
        // used as the offset for notification popups.
        bottomVBox = new VBox(views.columnsScrollContainer);

        this.tabs = views.tabs;
        viewBuilder.worksheetViewContainer.setBottom(bottomVBox);
        this.inputBarContainer = viewBuilder.inputBarContainer;
        this.inputBarResizer = viewBuilder.inputBarResizer;

        // The containers are added in this order, so the worksheet container is the last child and
        // JavaFX paints it above the other two where they overlap.
        getChildren().add(viewBuilder.inputBarContainer);
        getChildren().add(viewBuilder.inputBarResizer);
        getChildren().add(viewBuilder.worksheetViewContainer);

        tooltip = new Tooltip();
        tooltip.setStyle("-fx-background-color: orange");

        // Listeners are registered after all view fields are assigned, because they read
        // worksheetView, rowsScroll, columnsScroll and formulaBar.
        setClip(control);
        registerChangeListeners(control);

        // Async subscriptions: selection or sheet changes recompute the totals, a language change
        // relabels them, and the dialog request opens conditional formatting for this provider.
        actionBus.subscribeAsync(SheetActionResult.SELECTION_CHANGED, objects -> refreshSummaryInfo());
        actionBus.subscribeAsync(SheetActionResult.SHEET_CHANGED, objects -> refreshSummaryInfo());
        actionBus.subscribeAsync(UIControlsMessage.SET_LANGUAGE, objects -> updateSummaryInfoText());
        actionBus.subscribeAsync(UIControlsMessage.SHOW_CONDITIONAL_FORMATTING_DIALOG,
            objects -> ConditionalFormattingDialog.show(provider));

        // Message actions carry a key or Translations value followed by format arguments. Info,
        // warning and error share one icon, and only the short warning uses the short popup
        // variant.
        actionBus.subscribeAsync(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, this::showNotificationWithoutAutoHide);
        actionBus.subscribeAsync(SpreadsheetAction.INFO_MESSAGE, objects -> showNotification(objects, INFO_SVG_ICON_PATH));
        actionBus.subscribeAsync(SpreadsheetAction.WARNING_MESSAGE, objects -> showNotification(objects, INFO_SVG_ICON_PATH));
        actionBus.subscribeAsync(SpreadsheetAction.SHORT_WARNING_MASSAGE, objects -> showShortNotification(objects, INFO_SVG_ICON_PATH));
        actionBus.subscribeAsync(SpreadsheetAction.ERROR_MESSAGE, objects -> showNotification(objects, INFO_SVG_ICON_PATH));

        getModel()
            .getProvider()
            .getEventManager()
            .subscribe(ServiceEvents.ResetEvent.class, notificationService::reset);
    }

    public void setInputBarVisibility(boolean visibility) {
        inputBarContainer.setVisible(visibility);
        inputBarResizer.setVisible(true);
    }

    public WorksheetView getWorksheetView() {
        return this.worksheetView;
    }

    /**
     * Puts both scroll bars back to value 1 with a matching scale.
     */
    public void resetScrolls() {
        rowsScroll.setValueAndScale(1.);
        columnsScroll.setValueAndScale(1.);
    }

    /**
     * The args become a translated, formatted text, shown over the worksheet and offset by the
     * bottom box's current height.
     */
    private void showNotification(Object[] args, String iconPath) {
        notificationService.popupNotify(this.worksheetView,
            iconPath,
            this.bottomVBox.getHeight(),
            prepareText(Arrays.stream(args).collect(Collectors.toList())));
    }

    private void showShortNotification(Object[] args,
                                       String iconPath) {
        notificationService.shortPopupNotify(this.worksheetView,
            iconPath,
            this.bottomVBox.getHeight(),
            prepareText(Arrays.stream(args).collect(Collectors.toList())));
    }

    /**
     * Suppressed only when the control is both in comparing mode and read-only; either condition
     * alone still shows the persistent warning.
     */
    private void showNotificationWithoutAutoHide(Object[] arg) {
        if (!(getControl().inComparingMode() && getControl().isReadOnly())) {
            notificationService.popupWarningWithoutAutoHide(this.worksheetView,
                prepareText(Arrays.stream(arg).collect(Collectors.toList())));
        }
    }

    /**
     * The first element picks the text: a Translations value translates itself, and anything else
     * is used as a key through translateIfPresent. The remaining elements fill the format
     * placeholders, so [key, 5, "A1"] becomes String.format(text, 5, "A1"). Returns null for an
     * empty list.
     */
    private static String prepareText(List<Object> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            String key = list.get(0).toString();
            String res;

            if (list.get(0) instanceof Translations) {
                res = ((Translations) list.get(0)).translate();
            } else {
                res = Language.translateIfPresent(key);
            }

            if (list.size() > 1) {
                res = String.format(res, list.subList(1, list.size()).toArray());
            }
            return res;
        }
    }

    /**
     * Sets the caption labels in the current language, each followed by ": "; does nothing before
     * createInfoContainer has built the labels.
     */
    private void updateSummaryInfoText() {
        if (cellsCountTextInfo == null) {
            return;
        }
        cellsCountTextInfo.setText(Translations.CELLS_COUNT_INFO.translate() + ": ");
        averageTextInfo.setText(Translations.AVERAGE_INFO.translate() + ": ");
        sumTextInfo.setText(Translations.SUMMARY_INFO.translate() + ": ");
    }

    @Override
    public void layoutChildren(double x, double y, double w, double h) {
    }

    /**
     * Shows only when the bottom box is in a window, the message is non-empty and no tooltip is
     * up, so a call during display is dropped rather than replacing the text. The tooltip is
     * placed 80 px right of the window's left edge and 80 px above the scene's bottom.
     */
    public void showTooltip(String message) {
        if (bottomVBox.getScene() != null && bottomVBox.getScene().getWindow() != null &&
            !message.isEmpty() && !tooltip.isShowing()) {
            tooltipShowTime.set(System.currentTimeMillis());
            tooltip.setText(message);
            tooltip.setHideOnEscape(false);
            tooltip.show(bottomVBox, bottomVBox.getScene().getWindow().getX() + 80,
                bottomVBox.getScene().getWindow().getY() + bottomVBox.getScene().getHeight() - 80);

            /*Создание задачи для показа сообщения 3 секунды*/
            final Task<Void> task = new Task<Void>() {
                @Override
                protected Void call() {
                    try {
                        // The background thread sleeps for the lifetime; an interrupt hides the
                        // tooltip at once.
                        Thread.sleep(TOOLTIP_LIFETIME_MILLIS);
                    } catch (InterruptedException ignored) {
                        tooltip.hide();
                    }
                    return null;
                }
            };

            /*Когда задача завершена - скрыть тултип*/
            task.setOnSucceeded(t -> {
                // Hides only if the full lifetime has passed since the latest show. For example:
                // shown at 0, hidden elsewhere, reshown at 2000; the first timer succeeds at 3000,
                // sees 1000 ms and leaves the new tooltip up.
                if ((System.currentTimeMillis() - tooltipShowTime.get()) >= TOOLTIP_LIFETIME_MILLIS) {
                    tooltip.hide();
                }
            });

            // Daemon thread, so a pending timer does not keep the JVM alive at exit.
            Thread th = new Thread(task);
            th.setDaemon(true);
            th.start();
        }
    }

    private double getZoomScale() {
        return getModel().getProvider().getGridModel().getZoomScale();
    }

    /**
     * Info totals sit on the right, plus a GC visualizer when the debug flag is set; the
     * container's width follows the control's width.
     */
    private HBox createZoomAndInfoContainer() {

        final HBox infoContainer = createInfoContainer();

        final HBox zoomAndInfoContainer = new HBox();
        zoomAndInfoContainer.getStyleClass().add("bottom-scroll-container");
        Styler.noBackground(zoomAndInfoContainer);
        zoomAndInfoContainer.setFocusTraversable(false);
        zoomAndInfoContainer.getChildren().addAll(infoContainer);
        if (DebugFlags.isGcVisualizerEnabled()) {
            zoomAndInfoContainer.getChildren().add(new GcVisualizerView().getNode());
        }
        zoomAndInfoContainer.setAlignment(Pos.CENTER_RIGHT);
        zoomAndInfoContainer.prefWidthProperty().bind(getControl().widthProperty());
        zoomAndInfoContainer.setPrefHeight(20.);
        return zoomAndInfoContainer;
    }

    /**
     * The zoom field shows the grid zoom and tracks its changes. A typed value is committed only
     * by Enter, and losing focus restores the model's zoom, discarding any uncommitted entry.
     */
    private HBox createZoomContainer() {
        final int width = 40;
        final int height = 20;
        final Label percentLabel = new Label("%");
        percentLabel.setMinHeight(height);
        percentLabel.setPrefHeight(height);
        percentLabel.setMaxHeight(height);

        final NumberField spreadSheetZoom = new UnsignedIntegerNumberField();
        spreadSheetZoom.setPrefWidth(width);
        spreadSheetZoom.setMinWidth(width);
        spreadSheetZoom.setMaxWidth(width);
        spreadSheetZoom.setStyle("-fx-padding: 0px 0px 5px 0px;" +
            "-fx-alignment: top-right;");

        spreadSheetZoom.setNumber(getModel().getProvider().getGridModel().zoomProperty().doubleValue());
        getModel().getProvider().getGridModel().zoomProperty()
            .addListener((observable, oldValue, newValue) -> spreadSheetZoom.setNumber(newValue.doubleValue()));
        spreadSheetZoom.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ENTER) {
                // Consumed so that Enter goes no further once it has set the zoom.
                event.consume();
                getModel().getProvider().getGridModel().setZoom(spreadSheetZoom.getNumber());
            }
        });

        spreadSheetZoom.setFocusTraversable(false);
        spreadSheetZoom.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && !newValue) {
                spreadSheetZoom.setNumber(getModel().getProvider().getGridModel().zoomProperty().doubleValue());
            }
        });

        final Label zoomDropDownButton = new Label(">");
        zoomDropDownButton.getStyleClass().add("zoom-label");
        zoomDropDownButton.setMinWidth(LABEL_MIN_WIDTH);

        // Toggle: a press while any context menu is open closes all of them; otherwise it opens
        // the zoom menu at the pointer's screen position.
        zoomDropDownButton.setOnMousePressed(event -> {

            final ContextMenuStorage contextMenuStorage = getModel().getProvider().getContextMenuStorage();
            if (contextMenuStorage.ifAnyShowing()) {
                contextMenuStorage.hideAll();
            } else {
                contextMenuStorage.getContextMenu(ContextMenuType.ZOOM).
                    showContextMenu(getControl(), event.getScreenX(), event.getScreenY(), null);
            }
        });

        return new HBox(spreadSheetZoom, percentLabel, zoomDropDownButton);
    }

    /**
     * Creates the label fields first, because updateSummaryInfoText returns early while
     * cellsCountTextInfo is null.
     */
    private HBox createInfoContainer() {
        sumInfo = new Label();
        sumTextInfo = new Label();
        final HBox sumInfoContainer = new HBox(sumTextInfo, sumInfo);
        averageInfo = new Label();
        averageTextInfo = new Label();
        final HBox averageInfoContainer = new HBox(averageTextInfo, averageInfo);
        cellsCountInfo = new Label();
        cellsCountTextInfo = new Label();
        final HBox cellsCountInfoContainer = new HBox(cellsCountTextInfo, cellsCountInfo);

        updateSummaryInfoText();
        refreshSummaryInfo();

        final HBox infoContainer = new HBox(sumInfoContainer, averageInfoContainer, cellsCountInfoContainer);
        infoContainer.setStyle("-fx-padding: 0px 0px 6px 0px;" +
            "-fx-alignment: top-right;" +
            "-fx-spacing: 10;");
        return infoContainer;
    }

    private void refreshSummaryInfo() {
    }

    private static double unboxFirst(Double d) {
        return d;
    }

    private static double unboxSecond(Double d) {
        return d;
    }

    /**
     * The cast requires a NumericValue, which isNumeric checks together with a non-null value.
     */
    private static Double getNumericValue(CellContent cell) {
        return ((NumericValue) cell.getValue()).getValue();
    }

    private static boolean isNumeric(CellContent cell) {
        return cell.getValueType() == ValueType.NUMERIC && cell.getValue().getValue() != null;
    }

    /**
     * intValue truncates and %3d left-pads to three characters, so 75.6 gives " 75%" and 150 gives
     * "150%".
     */
    private static String formatToPercent(Number value) {
        return String.format("%3d", value.intValue()) + "%";
    }

    private static double getFontHeight(Font font) {
        final FontMetrics fontMetrics = ModelDefaults.getInstance().getFontMetrics(font);
        return DocumentHolder.getInstance().scaleFontHeight(fontMetrics.getLineHeight());
    }

    private ISpreadsheetViewModel getModel() {
        return getControl().getModel();
    }

    /**
     * The scroll bars react to row and column change requests from the event manager; the width
     * listener keeps the formula bar sized to the control.
     */
    private void registerChangeListeners(SpreadsheetView control) {
        ISpreadsheetModelProvider provider = worksheetView.getProvider();
        IEventManager eventManager = provider.getEventManager();

        eventManager.subscribe(GridTopRowChangeRequest.class, event -> {
            int newValue = (int) event.getNewValue();
            // Skips the update when the scroll value already equals the requested index; otherwise
            // the model row index is mapped to a view index before the bar moves.
            if (!MathUtils.isEqual(rowsScroll.getValue(), newValue)) {
                int scrollPosition = provider.getActiveSheet()
                    .getGeometry()
                    .getRows()
                    .toViewIndex(newValue);
                rowsScroll.setValueAndScale(scrollPosition);
            }
        });

        // Same handling for the leftmost column.
        eventManager.subscribe(GridLeftColumnChangeRequest.class, event -> {
            int newValue = (int) event.getNewValue();
            if (!MathUtils.isEqual(columnsScroll.getValue(), newValue)) {
                int scrollPosition = provider.getActiveSheet()
                    .getGeometry()
                    .getColumns()
                    .toViewIndex(newValue);
                columnsScroll.setValueAndScale(scrollPosition);
            }
        });

        control.widthProperty().addListener((observable, oldValue, newValue) -> {
            // Pref, min and max are all set, so the bar stays exactly at the width minus the
            // padding; SIZE_CHANGED then tells listeners the size moved.
            formulaBar.getNode().setPrefWidth(newValue.doubleValue() - DEFAULT_INPUT_BAR_PADDING_RIGHT);
            formulaBar.getNode().setMinWidth(newValue.doubleValue() - DEFAULT_INPUT_BAR_PADDING_RIGHT);
            formulaBar.getNode().setMaxWidth(newValue.doubleValue() - DEFAULT_INPUT_BAR_PADDING_RIGHT);

            actionBus.send(SheetActionResult.SIZE_CHANGED);
        });
    }

    /**
     * Forwards the flag to the formula bar and the tabs.
     */
    public void setReadOnly(boolean isReadOnly) {
        formulaBar.setReadOnly(isReadOnly);
        tabs.setReadOnly(isReadOnly);
    }

    /**
     * The clip rectangle is bound to the control's size, so nothing is painted outside its bounds
     * as it resizes.
     */
    private void setClip(SpreadsheetView control) {
        final Rectangle clipRect = new Rectangle();
        clipRect.widthProperty().bind(control.widthProperty());
        clipRect.heightProperty().bind(control.heightProperty());
        control.setClip(clipRect);
    }
}
