/*
 * Header cell for one spreadsheet column, supplying the horizontal side of the generic HeaderView
 * logic: width, x position, H_RESIZE cursor and scene X coordinates. User actions (resize, fit,
 * unhide, select) become SpreadsheetAction or ViewAction messages on the action bus taken from the
 * container's provider. update(vectorNumber) rebuilds the cell for a column: label, id, unhide
 * button, then position and width from the grid metrics. Width is fixed by setting min and max
 * width to the same value. The label's min width is bound to the header's, and a listener keeps
 * the container's tooltip at the right screen edge, showing the new width while it is visible.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.render.ControlIdGenerator;

import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public final class ColumnHeaderView extends HeaderView {

    private final Pane resizer;
    private Button unhidePreviousButton;
    private final ActionBus actionBus;

    public ColumnHeaderView(ColumnHeaderViewContainer container, Integer number) {
        super(container, number);

        // The bus is cached once here; the unhide and resize actions send through it.
        this.actionBus = container.getProvider().getMediator().getActionBus();

        getStyleClass().add("scomponent-column-header");

        setId(number);

        resizer = createResizer();

        getChildren().add(resizer);

        // The resizer is pinned to the right edge, where dragging changes this column's width.
        AnchorPane.setRightAnchor(resizer, 0d);
        minWidthProperty().addListener((observable, oldValue, newValue) -> {
            // The tooltip only moves while it is showing. localToScreen returns null when the node
            // has no window, and then the update is skipped.
            if (this.container.tooltip.isShowing()) {
                Bounds boundsInLocal = ColumnHeaderView.this.localToScreen(ColumnHeaderView.this.getBoundsInLocal());

                if (boundsInLocal == null) {
                    return;
                }

                this.container.tooltip.setX(boundsInLocal.getMaxX());
                this.container.tooltip.setY(boundsInLocal.getMinY());
                this.container.tooltip.setText(newValue.toString());
            }
        });

    }

    @Override
    protected String generateId(ControlIdGenerator generator, int index) {
        return generator.generate(index);
    }

    @Override
    protected void update(Integer vectorNumber) {
        setVectorNumber(vectorNumber);
        updateLabel(vectorNumber);
        setId(vectorNumber);
        //checks if prev hidden button has to be displayed
        if (isPrevVectorHidden(vectorNumber)) {
            attachPreviousHiddenButton();
        } else {
            dettachPreviousHiddenButton();
        }
        // The x position is the column's start in grid metrics; the width is end minus start from
        // the container, so a column from 64 to 128 gets 64.
        double startPos = provider.getGridModel().getGridMetrics().getColumnStart(vectorNumber);
        double size = container.calculateSize(vectorNumber);
        // The heights are refreshed before the width is fixed, using the container's min and max
        // heights.
        super.updateResizerSize();
        updateSize(this);
        setLayoutX(startPos);
        // Setting min and max to the same value fixes the width; the min width change also fires
        // the tooltip listener.
        setMinWidth(size);
        setMaxWidth(size);
    }

    @Override
    public Node getResizer() {
        return resizer;
    }

    @Override
    protected void updateSize(Region button) {
        button.setMinHeight(container.getMinHeight());
        button.setMaxHeight(container.getMaxHeight());
    }

    @Override
    protected void updateButtonSize(Region button) {
        // Binding, rather than copying, keeps the button at half the header's min and max height
        // as those change.
        button.minHeightProperty().bind(this.minHeightProperty().divide(2));
        button.maxHeightProperty().bind(this.maxHeightProperty().divide(2));
    }

    @Override
    public void attachPreviousHiddenButton() {

        // This calls the parent's createUnhidePreviousButton directly, not the override below, and
        // anchors the result to the left edge.
        unhidePreviousButton = super.createUnhidePreviousButton();

        AnchorPane.setLeftAnchor(unhidePreviousButton, 0.0);
    }

    @Override
    public void dettachPreviousHiddenButton() {

        if (unhidePreviousButton != null) {
            getChildren().remove(unhidePreviousButton);
            unhidePreviousButton = null;
        }
    }

    @Override
    protected void actUnhidePreviousVector() {

        // Column 1 has no previous column, so nothing is sent; for number 5 this asks to unhide
        // column 4.
        if (number - 1 < 1) {
            return;
        }

        actionBus.send(SpreadsheetAction.UNHIDE_COLUMN, Address.column(number - 1));
    }

    @Override
    protected Label createLabel(Integer vectorNumber) {
        Label label = super.createLabel(vectorNumber);

        // The label's min width follows the header's, so it widens or narrows with every width
        // change.
        label.minWidthProperty().bind(minWidthProperty());

        return label;
    }

    @Override
    protected String resolveHeaderText(Integer column) {
        boolean numericHeaders = getProvider().getMediator().getHeaderSettings().isNumericHeaders();
        // With numeric headers the parent's text is used; otherwise the column number becomes
        // letters through Address.toLetters.
        return numericHeaders ? super.resolveHeaderText(column) : Address.toLetters(column);
    }

    @Override
    protected Pane createResizer() {
        Pane pane = super.createResizer();
        // The resizer is fixed at 4 wide by equal min and max width.
        pane.setMinWidth(4.0);
        pane.setMaxWidth(4.0);
        return pane;
    }

    @Override
    protected Cursor getResizeCursor() {
        return Cursor.H_RESIZE;
    }

    @Override
    protected double getMinSize() {
        return getMinWidth();
    }

    @Override
    protected double getStartPosition() {
        // Start is measured in scene space, the same space as getSceneCoordinate's
        // event.getSceneX(), so drag distances can be taken by subtraction.
        return localToScene(getBoundsInLocal()).getMinX();
    }

    @Override
    protected void actSetVectorSize(double size) {
        // When this header is selected and the active area is whole columns, the width applies to
        // every selected column; otherwise only to this one.
        if ((isSelected() && getActiveArea().isColumns())) {
            actionBus.send(SpreadsheetAction.SET_SELECTED_COLUMN_WIDTH, size);
        } else {
            actionBus.send(SpreadsheetAction.SET_COLUMN_WIDTH, Address.column(this.number), size);
        }
    }

    @Override
    protected void changeSelection(MouseEvent event, int newVectorNumber) {
        Selection selection = getProvider().getSelectionAreaModel().getSelection();
        Address area = selection.getActiveArea();
        // If the new column lies within the active area's left and right bounds inclusive, the
        // selection is kept; otherwise SELECT_COLUMN is sent with this header's own number.
        if (area.getRight() >= newVectorNumber && area.getLeft() <= newVectorNumber) {
            return;
        }
        getProvider().getMediator().getActionBus().send(ViewAction.SELECT_COLUMN, this.number);
    }

    @Override
    protected void actFitVectorSize(int number) {
        Selection selection = getProvider().getSelectionAreaModel().getSelection();
        Address area = selection.getActiveArea();

        // An active area running from row 1 to row 1048576 sends the selected-column fit; any
        // other area fits only the given column.
        if (area.getTop() == 1 && area.getBottom() == 1048576) {
            actionBus.send(SpreadsheetAction.FIT_SELECTED_COLUMN_WIDTH, Address.column(number));
        } else {
            actionBus.send(SpreadsheetAction.FIT_COLUMN_WIDTH, Address.column(number));
        }
    }

    @Override
    protected double getSceneCoordinate(MouseEvent event) {
        return event.getSceneX();
    }

    @Override
    protected Button createUnhidePreviousButton() {
        Button btn = super.createUnhidePreviousButton();
        btn.setMinWidth(6.0);
        btn.setPrefWidth(6.0);
        btn.setMaxWidth(6.0);
        return btn;
    }

    @Override
    protected double vectorMaxSize() {
        // Both limits come from converting fixed inputs, 255.0 for the maximum and 0.0 for the
        // minimum, through the sheet's column width limits.
        return getProvider().getActualBook().getSheetSettings().getColumnWidthLimits().convert(255.0);
    }

    @Override
    protected double vectorMinSize() {
        return getProvider().getActualBook().getSheetSettings().getColumnWidthLimits().convert(0.0);
    }

    @Override
    protected void setSize(double size) {
        // Min, current and max width are all set, so layout cannot stretch or shrink the header
        // away from size.
        setMinWidth(size);
        setWidth(size);
        setMaxWidth(size);
    }

    @Override
    protected HeaderResizeUpdateEvent createResizeUpdateEvent() {
        // The reported size is the current min width, and the false flag marks the event as not a
        // row.
        return new HeaderResizeUpdateEvent(number, getMinWidth(), false);
    }
}
