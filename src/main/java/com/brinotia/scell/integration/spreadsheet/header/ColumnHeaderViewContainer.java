/*
 * Container for the column headers, filling in the horizontal side of the generic
 * HeaderViewContainer logic. Its height is bound to the header model's column header height and it
 * redraws whenever that changes. Mouse x positions become column indexes through the grid metrics,
 * and selection changes go out as ViewAction messages on the cached action bus. Sizes, the visible
 * range and the index converter all come from the provider's grid model and active sheet, and each
 * ColumnHeaderView is created with this container as its owner.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.service.Object.VisibleArea;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.IndexConverter;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.List;

import javafx.scene.input.MouseEvent;

public final class ColumnHeaderViewContainer extends HeaderViewContainer {

    private final ActionBus actionBus;

    public ColumnHeaderViewContainer(ISpreadsheetModelProvider provider) {
        super(provider);

        this.actionBus = provider.getMediator().getActionBus();

        setId(provider.getIdGenerator().generate("COLUMN_HEADER_CONTAINER"));
    }

    @Override
    protected void initSize() {
        // Binding min and max height to the same property fixes the height to the model's value.
        minHeightProperty().bind(provider.getHeaderModel().columnHeadersHeightProperty());
        maxHeightProperty().bind(provider.getHeaderModel().columnHeadersHeightProperty());
        // Min height is bound, so a change in the model's header height fires this listener and
        // triggers a redraw.
        minHeightProperty().addListener((observable, oldValue, newValue) -> redraw());
    }

    @Override
    protected void changeLastVectorInActiveSelectedArea(MouseEvent event) {
        // The column under the pointer is resolved from event x before the selection is extended
        // to the pointer; that column is then sent as the new last column of the active area.
        int newLastVectorInActiveSelectedArea = getProvider().getGridModel().getGridMetrics().getColumnAt(event.getX());
        getProvider().getGridModel().extendSelection(event.getX(), event.getY());
        actionBus.send(ViewAction.CHANGE_LAST_COLUMN_IN_ACTIVE_AREA, newLastVectorInActiveSelectedArea);
    }

    @Override
    protected void selectVector(MouseEvent event) {
        Selection selection = getProvider().getSelectionAreaModel().getSelection();
        Address activeArea = selection.getActiveArea();

        int vectorIndex = getProvider().getGridModel().getGridMetrics().getColumnAt(event.getX());

        // A secondary-button press inside the active area's left and right bounds leaves the
        // selection unchanged; any other press selects the column under the pointer.
        if (event.isSecondaryButtonDown()) {
            if (vectorIndex >= activeArea.getLeft() && vectorIndex <= activeArea.getRight()) {
                return;
            }
        }

        actionBus.send(ViewAction.SELECT_COLUMN, vectorIndex);
    }

    @Override
    protected List<Integer> getVisibleVectorNums(VisibleArea visibility) {
        return visibility.getVisibleColNums();
    }

    @Override
    protected int lastVisibleVector() {
        return provider.getGridModel().getStartPointsService().lastVisibleCol();
    }

    @Override
    protected int firstVisibleVector() {
        return provider.getGridModel().getStartPointsService().firstVisibleCol();
    }

    @Override
    protected HeaderView createHeaderView(Integer index) {
        return new ColumnHeaderView(this, index);
    }

    @Override
    protected int minVectorIndex() {
        // Column indexes start at 1.
        return 1;
    }

    @Override
    protected double calculateSize(int index) {
        // Width is end minus start in the grid metrics; a column from 64 to 128 is 64 wide.
        return provider.getGridModel().getGridMetrics().getColumnEnd(index) - provider.getGridModel().getGridMetrics().getColumnStart(index);
    }

    @Override
    protected void offsetHeader(HeaderView view, double offset) {
        view.setLayoutX(view.getLayoutX() + offset);
    }

    @Override
    protected IndexConverter getVectorStorage() {
        return provider.getActiveSheet().getIndexStorage().getColumnConverter();
    }

    @Override
    protected boolean isNextVectorInsideVisibleArea() {
        // The last child's x position is compared with the grid width: true while the last header
        // starts before the grid's right edge. With no children, get(-1) throws
        // IndexOutOfBoundsException.
        double size =  getChildren().get(getChildren().size() - 1).getLayoutX();
        return provider.getGridModel().getGridWidth() > size;
    }

    @Override
    protected int selectionFrom(Selection selection) {
        return selection.getActiveArea().getLeft();
    }

    @Override
    protected int selectionTo(Selection selection) {
        return selection.getActiveArea().getRight();
    }
}
