/*
 * An abstract spreadsheet header cell for one row or column (a vector) that shows a label and
 * carries a drag-to-resize handle. The resizer pane's handlers share the `resize` flag and
 * `startResizeCoordinate`: press arms them, each drag computes a clamped size, applies it and asks
 * the container to shift the later headers, and release converts the view size to a model size and
 * commits it. A double click on the resizer fits the vector instead. Subclasses supply the
 * orientation-specific geometry, cursor, limits and model actions, and `readOnly` blocks every
 * user-driven change.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scell.integration.spreadsheet.IHeaderModel;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.FontDescriptor;
import com.brinotia.scomponents.services.render.ControlIdGenerator;
import com.brinotia.scomponents.services.ServiceRegistry;

import javafx.beans.property.BooleanProperty;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.shape.Line;
import javafx.scene.text.Font;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HeaderView extends AnchorPane {

    private static final Logger LOG = LoggerFactory.getLogger(HeaderView.class);
    /**
     * Toggled from the selected property's invalidation so stylesheets can style selected headers
     * through the `:selected` pseudo-class.
     */
    private static final PseudoClass SELECTED_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("selected");

    /**
     * Thickness of the resizer handle and size of the unhide button, for subclasses to use when
     * laying them out.
     */
    protected static final double RESIZER_SIZE = 4;
    protected static final double BUTTON_SIZE = 6;

    /**
     * The vector index this header currently displays; the container reassigns it as headers are
     * recycled for other vectors.
     */
    protected int number;
    protected final ISpreadsheetModelProvider provider;
    protected final HeaderViewContainer container;
    private final ControlIdGenerator idGenerator;
    private BooleanProperty selected;
    protected boolean resize;
    /**
     * Scene coordinate the drag measures from; each drag step advances it to the pointer, so every
     * step applies only the increment since the previous one.
     */
    protected double startResizeCoordinate;
    private Button unhidePreviousbutton;
    private Label label;
    private Line line;

    /**
     * CSS metadata for the `-fx-selected` property, created through the service registry and bound
     * to `selectedProperty`.
     */
    private static final CssMetaData<HeaderView, Boolean> SELECTED
            = ServiceRegistry
            .getInstance()
            .findSupplier(ICssMetaDataFactory.class).create("-fx-selected", Boolean.FALSE,
            HeaderView::selectedProperty, ICssMetaDataFactory.Converter.BOOLEAN_CONVERTER,
            new ICssMetaDataFactory.ConstantArgs<>(true, false));

    private boolean readOnly;
    private Pane resizer;

    protected HeaderView(final HeaderViewContainer container, final int number) {
        this.number = number;
        this.provider = container.getProvider();
        this.container = container;
        this.idGenerator = container.getProvider().getIdGenerator();
        updateSize(this);
        this.setFocusTraversable(false);
        this.getStyleClass().add("header");
        final Label label = this.createLabel(number);
        this.getChildren().add(label);
        // Header presses and releases are announced on the view controller's event dispatcher so
        // other parts of the grid can react.
        this.addEventHandler(MouseEvent.MOUSE_PRESSED,
                e -> provider.getMediator()
                        .getViewController()
                        .getEventDispatcher()
                        .post(IHeaderModel.MousePressedOnHeaderEvent.class));
        this.addEventHandler(MouseEvent.MOUSE_RELEASED,
                e -> provider.getMediator()
                        .getViewController()
                        .getEventDispatcher()
                        .post(IHeaderModel.MouseReleasedOnHeaderEvent.class));
    }

    public int getVectorNumber() {
        return this.number;
    }

    public void setVectorNumber(int vectorNumber) {
        this.number = vectorNumber;
    }


    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    public abstract Node getResizer();

    protected abstract void updateSize(Region region);

    protected abstract void updateButtonSize(Region region);

    public void setSelected(boolean value) {
        this.selectedProperty().setValue(value);
    }

    public boolean isSelected() {
        return this.selectedProperty().get();
    }

    /**
     * Created lazily on first access; the setter and getter both go through here, so the property
     * always exists once either is used.
     */
    public BooleanProperty selectedProperty() {
        if (selected == null) {
            this.selected = new StyleableBooleanProperty(false) {
                @Override
                public CssMetaData<? extends Styleable, Boolean> getCssMetaData() {
                    return null;
                }

                @Override
                public Object getBean() {
                    return SELECTED;
                }

                @Override
                public String getName() {
                    return "selected";
                }

                @Override
                protected void invalidated() {
                    // Fires on every value change, keeping the pseudo-class state in step with the
                    // property.
                    HeaderView.this.pseudoClassStateChanged(SELECTED_PSEUDOCLASS_STATE, this.get());
                }
            };
        }
        return selected;
    }

    public abstract void attachPreviousHiddenButton();

    public abstract void dettachPreviousHiddenButton();

    protected Button createUnhidePreviousButton() {
        // Only one button is ever built per header; later calls return the same instance.
        if (unhidePreviousbutton == null) {
            unhidePreviousbutton = new Button();
            unhidePreviousbutton.setCursor(Cursor.HAND);
            unhidePreviousbutton.setStyle("-fx-background-radius: 0;");
            unhidePreviousbutton.setFocusTraversable(false);
            unhidePreviousbutton.setOnAction((e) -> {
                // In read-only mode the click is ignored and not consumed.
                if (readOnly) {
                    return;
                }
                actUnhidePreviousVector();
                e.consume();
            });
            updateButtonSize(unhidePreviousbutton);

        }
        return unhidePreviousbutton;
    }

    protected abstract void actUnhidePreviousVector();

    /**
     * Fits the vector to its content only on a double click; single clicks, clicks in read-only
     * mode and clicks while a drag resize is armed are ignored.
     */
    protected void resizerMouseClicked(final MouseEvent e) {
        if (readOnly) {
            return;
        } else if (resize) {
            return;
        } else if (e.getClickCount() < 2) {
            return;
        }
        this.actFitVectorSize(this.number);
        e.consume();
    }

    protected void resizerMouseReleased(final MouseEvent e) {
        LOG.debug("mouse release");
        // Commits the dragged size, then announces the end of the resize even when no resize was
        // armed.
        this.resizeHeader();
        this.getProvider().getEventManager().notify(new HeaderResizeEndEvent());
        e.consume();
    }

    protected void resizeHeader() {
        // The tooltip is hidden on every call, before checking whether a resize is in progress.
        this.hideTooltip();
        if (!resize) {
            return;
        }
        // The header's current view size is converted to model units and passed through the
        // workbook's size limits before being committed.
        double newSize = WorkbookLimits.normalizeSize(
                this.provider.getGridModel().getGridMetrics().getSizeConverter().toModelSize(this.getMinSize()),
                this.provider.getActualBook());
        // Cleared before the model action so that the header is no longer armed by the time
        // `actSetVectorSize` runs.
        resize = false;
        actSetVectorSize(newSize);
    }

    private void hideTooltip() {
        container.tooltip.hide();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Uses the field that `createResizer` sets, so the resizer must have been created before
        // this is called.
        this.resizer.setCursor(readOnly ? Cursor.DEFAULT : getResizeCursor());
    }

    private void resizerMousePressed(final MouseEvent e) {
        if (readOnly) {
            e.consume();
            return;
        }
        // Lets a subclass adjust the selection before the drag starts.
        this.changeSelection(e, this.number);
        startResizeCoordinate = getSceneCoordinate(e);
        // Arms the drag; `resizerMouseDragged` does nothing until this flag is set.
        resize = true;
        LOG.debug("mouse press");
        this.getProvider().getEventManager().notify(this.createResizeUpdateEvent());
        e.consume();
    }

    private void showTooltip(final MouseEvent e) {
        this.container.tooltip.show(getScene().getWindow());
        this.container.tooltip.setX(e.getScreenX());
        this.container.tooltip.setY(e.getScreenY());
        double startCoordinate = getSceneCoordinate(e);
        this.container.tooltip.setText(String.valueOf(this.calculateNewSize(startCoordinate,
                this.getStartPosition(), this.getMinSize())));
    }

    protected void resizerMouseDragged(final MouseEvent e) {
        if (!resize) {
            return;
        }
        double sceneCoordinate = getSceneCoordinate(e);
        double currSize = getMinSize();
        // The size is derived from the pointer movement since the last drag step, not since the
        // press.
        double newSize = calculateNewSize(sceneCoordinate, getStartPosition(), currSize);
        this.getProvider().getEventManager().notify(this.createResizeUpdateEvent());
        LOG.debug("Changing header size from {} to {}", currSize, newSize);
        this.setSize(newSize);
        // The header's position among the container's children, not its vector number, tells
        // `moveNextHeaders` where to start shifting.
        final int headerIndex = container.getChildren().indexOf(this);
        // Passing the difference lets following headers move by exactly as much as this one grew
        // or shrank.
        container.moveNextHeaders(headerIndex, newSize - currSize);
        e.consume();
    }

    /**
     * Example: current size 50, last coordinate 200, pointer at 210 and start position 150 give
     * 60, clamped to the vector limits, and the reference moves to 210. With the pointer at or
     * before 150 the result is 0 and the reference resets to 150, collapsing the vector instead of
     * clamping to the minimum.
     */
    private double calculateNewSize(double sceneCoordinate, double startPosition, double currSize) {
        double size = currSize + (sceneCoordinate -
                this.startResizeCoordinate);
        final double width;
        if (sceneCoordinate <= startPosition) {
            width = 0;
            this.startResizeCoordinate = startPosition;
        } else {
            width = clampSize(size);
            this.startResizeCoordinate = sceneCoordinate;
        }
        return width;
    }

    protected Label createLabel(final Integer headerIndex) {
        if (this.label == null) {
            this.label = new Label();
            this.label.setAlignment(Pos.CENTER);
            this.label.setFocusTraversable(false);
            // Created once per header; later calls return the same label and only its text and
            // font are refreshed by `updateLabel`.
            this.label.setFont(getDefaultFontFx());
        }
        return this.label;
    }

    protected void updateLabel(final Integer headerIndex) {
        String labelText = resolveHeaderText(headerIndex);
        // The font is re-read on each update so a change to the workbook's default font reaches
        // headers that already exist.
        this.label.setFont(getDefaultFontFx());
        this.label.setText(labelText);
        // Resized after the text changes so the label keeps the header's dimensions.
        updateSize(label);
    }

    private Font getDefaultFontFx() {
        // Built from the workbook's default font name and default size, converted to a JavaFX
        // font.
        Workbook2 book = this.provider.getMediator().getWorkbook();
        final String defaultFont = book.getDefaultFontName();
        return FxFontConverter.getInstance().toFxFont(
                FontDescriptor.create(defaultFont, book.getDefaultFontSettings().getSize()));
    }

    protected Pane createResizer() {
        final Pane pane = new Pane();
        pane.setOnMousePressed(this::resizerMousePressed);
        pane.setOnMouseDragged(this::resizerMouseDragged);
        pane.setOnMouseReleased(this::resizerMouseReleased);
        pane.setOnMouseClicked(this::resizerMouseClicked);
        pane.setFocusTraversable(false);
        pane.getStyleClass().add("scomponent-header-resizer");
        this.updateSize(pane);
        pane.setCursor(this.getResizeCursor());
        // Kept so `setReadOnly` and `updateResizerSize` can reach the handle later.
        this.resizer = pane;
        return pane;
    }

    public void updateResizerSize() {
        updateSize(resizer);
    }

    protected abstract Cursor getResizeCursor();

    protected String resolveHeaderText(final Integer headerIndex) {
        // Defaults to the decimal index; subclasses may override it with other labels.
        return headerIndex.toString();
    }

    protected Address getActiveArea() {
        return this.getProvider().getSelectionAreaModel().getSelection().getActiveArea();
    }

    protected abstract void setSize(double newSize);

    private double clampSize(double newSize) {
        // Keeps a dragged size within the range that `vectorMinSize` and `vectorMaxSize` allow.
        return MathUtils.clamp(vectorMinSize(), newSize, vectorMaxSize());
    }

    protected abstract double vectorMaxSize();

    protected abstract double vectorMinSize();

    protected abstract double getSceneCoordinate(MouseEvent e);

    protected abstract void actFitVectorSize(int vector);

    protected abstract void actSetVectorSize(double newSize);

    protected abstract double getMinSize();

    protected abstract double getStartPosition();

    protected abstract void update(final Integer headerIndex);

    protected boolean isPrevVectorHidden(final Integer headerIndex) {
        // The container's minimum index has no predecessor, so it always reports false; otherwise
        // the storage entry just before this one is checked.
        if (headerIndex > this.container.minVectorIndex()) {
            return this.container.getVectorStorage().getEntry(headerIndex - 1).isHidden();
        }
        return false;
    }

    protected final void setId(int number) {
        // An id is assigned only when this environment flag is set; otherwise the node keeps
        // whatever id it already had.
        if (SystemVariables.getInstance().IS_QFTEST_ENVIRONMENT) {
            final String elementId = this.generateId(idGenerator, number);
            this.setId(elementId);
        }
    }

    protected abstract String generateId(ControlIdGenerator idGenerator, int number);

    protected abstract HeaderResizeUpdateEvent createResizeUpdateEvent();

    /**
     * No-op by default; `resizerMousePressed` calls it so subclasses can select the vector before
     * a resize.
     */
    protected void changeSelection(final MouseEvent event, final int headerNumber) { }
}
