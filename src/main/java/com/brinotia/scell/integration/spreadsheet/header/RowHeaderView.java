/*
 * Renders one row header in the row header strip and turns mouse gestures on it into row actions
 * sent over the action bus. The container creates it with a row number and later reuses it through
 * update, which rereads the grid metrics to place it vertically and size its height. The same call
 * attaches or removes the unhide-previous button, depending on whether the row above is hidden.
 * Fit and resize address every selected row when this header is selected and the active area is a
 * row range, and only this row otherwise. Width is copied from the container.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scomponents.services.model.Address;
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

public final class RowHeaderView extends HeaderView {

    /**
     * Drag handle 4 px high, anchored to the bottom edge, so dragging the lower border changes
     * this row's height.
     */
    private final Pane resizer;
    /**
     * Created lazily and null while the row above is visible; the attach and detach methods keep
     * it to at most one child.
     */
    private Button unhidePreviousButton;

    private final ActionBus actionBus;

    public RowHeaderView(HeaderViewContainer container, int index) {
        super(container, index);
        actionBus = container.getProvider().getMediator().getActionBus();

        getStyleClass().add("scomponent-row-header");

        resizer = createResizer();
        resizer.getStyleClass().add("scomponent-header-resizer");
        getChildren().add(resizer);
        AnchorPane.setBottomAnchor(resizer, 0.0);

        setId(index);


        // While the container's shared tooltip is showing, it follows the header's bottom-right
        // corner and shows the new height. Bounds are null when the header is not in a shown
        // scene, and then nothing moves.
        minHeightProperty().addListener((ov, oldValue, value) -> {
            if (container.tooltip.isShowing())  {
                Bounds bounds = this.localToScreen(this.getBoundsInLocal());
                if (bounds == null) return;

                this.container.tooltip.setX(bounds.getMaxX());
                this.container.tooltip.setY(bounds.getMaxY());

                container.tooltip.setText(value.toString());
            }
        });
    }

    //---------------------------------------------------------------------------------------------

    @Override
    public Node getResizer() {
        return resizer;
    }

    @Override
    protected void updateSize(Region region) {
        // The width is copied, not bound, so update calls this again each time the header is
        // reused.
        region.setMinWidth(container.getMinWidth());
        region.setMaxWidth(container.getMaxWidth());
    }

    @Override
    protected void updateButtonSize(Region region) {
        // Bound rather than copied, so buttons stay at half the container width when it changes.
        region.minWidthProperty().bind(container.minWidthProperty().divide(2));
        region.maxWidthProperty().bind(container.maxWidthProperty().divide(2));
    }

    //---------------------------------------------------------------------------------------------

    @Override
    protected Button createUnhidePreviousButton() {
        Button button = super.createUnhidePreviousButton();

        button.setMinHeight(6.0);
        button.setPrefHeight(6.0);
        button.setMaxHeight(6.0);

        return button;
    }

    @Override
    public void attachPreviousHiddenButton() {
        // The guard stops repeated update calls for a hidden previous row from stacking extra
        // buttons.
        if (unhidePreviousButton != null) {
            return;
        }
        unhidePreviousButton = createUnhidePreviousButton();
        getChildren().add(unhidePreviousButton);
        AnchorPane.setBottomAnchor(unhidePreviousButton, 0.0);
    }

    @Override
    public void dettachPreviousHiddenButton() {
        if (unhidePreviousButton != null) {
            getChildren().remove(unhidePreviousButton);
            unhidePreviousButton = null;
        }
    }

    //---------------------------------------------------------------------------------------------

    @Override
    protected void setSize(double size) {
        // Setting min, current and max together pins the height so the layout cannot stretch the
        // header.
        setMinHeight(size);
        setHeight(size);
        setMaxHeight(size);
    }

    @Override
    protected double vectorMaxSize() {
        // The drag upper bound is 409.5 passed through the sheet's vector limits clamp, so the
        // limits decide the final value.
        return getProvider().getGridModel().getGridMetrics()
            .getVectorLimits().clamp(409.5);
    }

    @Override
    protected double vectorMinSize() {
        return getProvider().getGridModel().getGridMetrics().getVectorLimits().clamp(0);
    }

    @Override
    protected double getSceneCoordinate(MouseEvent event) {
        return event.getSceneY();
    }

    @Override
    protected void actFitVectorSize(int index) {
        Address activeArea = getProvider().getSelectionAreaModel().getSelection().getActiveArea();
        // A header inside a selected row range fits all selected rows; otherwise only the row
        // given by this header's current number is fitted.
        if (isSelected() && activeArea.isRows())  {
            actionBus.send(SpreadsheetAction.FIT_SELECTED_ROW_HEIGHT);
        } else {
            actionBus.send(SpreadsheetAction.FIT_ROW_HEIGHT, Address.row(number));
        }
    }

    @Override
    protected void actUnhidePreviousVector() {
        // Row 1 has no previous row: for number 1 the check is 0 < 1 and nothing is sent, while
        // number 5 unhides row 4.
        if ((number - 1) < 1) return;

        actionBus.send(SpreadsheetAction.UNHIDE_ROW, Address.row(number - 1));
    }

    @Override
    protected void actSetVectorSize(double size) {
        // Uses the same rule as fitting, so a drag on a selected row resizes the whole selected
        // row range to the same height.
        if (isSelected() && getActiveArea().isRows()) {
            actionBus.send(SpreadsheetAction.SET_SELECTED_ROW_HEIGHT, size);
        } else {
            actionBus.send(SpreadsheetAction.SET_ROW_HEIGHT, Address.row(number), size);
        }
    }

    @Override
    protected double getMinSize() {
        return getMinHeight();
    }

    @Override
    protected double getStartPosition() {
        // Scene Y of the top edge, the reference point for vertical drag positions.
        return this.localToScene(this.getBoundsInLocal()).getMinY();
    }


    //---------------------------------------------------------------------------------------------
    @Override
    protected Label createLabel(Integer number) {
        Label label = super.createLabel(number);
        // The label's minimum height is bound to the header's, so it grows and shrinks with every
        // resize.
        label.minHeightProperty().bind(minHeightProperty());

        return label;
    }

    @Override
    protected Pane createResizer() {
        Pane resizer = super.createResizer();
        resizer.setMinHeight(4);
        resizer.setMaxHeight(4);

        return resizer;
    }

    @Override
    protected Cursor getResizeCursor() {
        return Cursor.V_RESIZE;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void update(Integer number) {
        // Number, label and id are refreshed first, so the hidden-row check and geometry below
        // apply to the new row.
        setVectorNumber(number);
        updateLabel(number);
        setId(number.intValue());

        if (isPrevVectorHidden(number)) {
            attachPreviousHiddenButton();
        } else {
            dettachPreviousHiddenButton();
        }

        // Start and size come from the grid metrics: a row that starts at 40 and ends at 60 is
        // laid out at Y 40 with height 20.
        double startPoint = provider.getGridModel().getGridMetrics()
                .getVectorStart(number.intValue());
        double size = container.calculateSize(number);
        updateSize(this);
        updateResizerSize();
        setLayoutY(startPoint);
        setMinHeight(size);
        setMaxHeight(size);
    }

    @Override
    protected String generateId(ControlIdGenerator generator, int number) {
        return generator.generate(number);
    }

    @Override
    protected HeaderResizeUpdateEvent createResizeUpdateEvent() {
        return new HeaderResizeUpdateEvent(number, getMinHeight(), true);
    }

    /**
     * If user clicks on a row that resides in active selected area we should keep that selection,
     * else we should select this row.
     */
    @Override
    protected void changeSelection(MouseEvent event, int row) {
        Address activeArea = getProvider().getSelectionAreaModel().getSelection().getActiveArea();
        // The range check is inclusive. With an active area on rows 3 to 7, clicking row 5 keeps
        // the selection, and clicking row 8 sends SELECT_ROW for this header's number.
        boolean isClickedCellInsideActiveSelection =
            (activeArea.getBottom() >= row && activeArea.getTop() <= row);
        if (isClickedCellInsideActiveSelection) {
            return;
        }
        getProvider().getMediator().getActionBus().send(ViewAction.SELECT_ROW, number);
    }
}
