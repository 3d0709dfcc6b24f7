/*
 * Supplies the row-specific parts of the generic header container: visible row numbers, the active
 * selection's top and bottom rows, row storage, and row heights from the grid metrics. It also
 * creates the RowHeaderView children. Its width is bound to the header model's row header width,
 * and any change triggers a redraw. Mouse events on the strip become a row index through the grid
 * metrics at the event's Y, and are sent to the action bus as selection actions.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.service.Object.VisibleArea;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.VectorStorage;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.List;

import javafx.scene.input.MouseEvent;

public final class RowHeaderViewContainer extends HeaderViewContainer {

    private final ActionBus actionBus;

    public RowHeaderViewContainer(ISpreadsheetModelProvider provider) {
        super(provider);

        actionBus = provider.getMediator().getActionBus();
        setId(provider.getIdGenerator().createId("ROW_HEADER_CONTAINER"));
    }

    @Override
    protected void initSize() {
        minWidthProperty().bind(provider.getHeaderModel().rowHeadersWidthProperty());
        maxWidthProperty().bind(provider.getHeaderModel().rowHeadersWidthProperty());

        // Each header copies the width only during update, so a redraw is needed for width changes
        // to reach existing headers.
        minWidthProperty().addListener((ov, o, n) -> redraw());
    }

    @Override
    protected List<Integer> getVisibleVectorNums(VisibleArea visibleVectorSource) {
        return visibleVectorSource.getVisibleRowNums();
    }

    @Override
    protected int selectionTo(Selection selection) {
        return selection.getActiveArea().getBottom();
    }

    @Override
    protected int selectionFrom(Selection selection) {
        return selection.getActiveArea().getTop();
    }

    @Override
    protected int minVectorIndex() {
        // Rows are numbered from 1, matching the row 1 guard in
        // RowHeaderView.actUnhidePreviousVector.
        return 1;
    }

    @Override
    protected VectorStorage getVectorStorage() {
        return provider.getActiveSheet().getStorage().getRowStorage();
    }

    @Override
    protected boolean isNextVectorInsideVisibleArea() {
        // Relies on at least one header already being present. With a grid height of 500 and the
        // last header at Y 480, another row still fits and the result is true.
        double lastLayoutY = getChildren().get(getChildren().size() - 1).getLayoutY();
        return provider.getGridModel().getGridHeight() > lastLayoutY;
    }

    @Override
    protected double calculateSize(int index) {
        // The height is the end minus the start of the row in grid metrics, for example 60 - 40 =
        // 20.
        return provider.getGridModel().getGridMetrics().getVectorEnd(index) -
            provider.getGridModel().getGridMetrics().getVectorStart(index);
    }

    @Override
    protected void offsetHeader(HeaderView headerView, double y) {
        headerView.setLayoutY(headerView.getLayoutY() + y);
    }

    @Override
    protected void changeLastVectorInActiveSelectedArea(MouseEvent event) {
        final int row = getProvider().getGridModel().getGridMetrics()
                .getVectorIndexAt(event.getY());

        // change selection
        getProvider().getGridModel().extendSelection(event.getX(), event.getY());
        // The grid selection is extended to the pointer first, then the row under it is reported
        // as the last row of the active area.
        actionBus.send(ViewAction.CHANGE_LAST_ROW_IN_ACTIVE_AREA, row);
    }

    @Override
    protected void selectVector(MouseEvent event) {
        Address activeArea = getProvider().getSelectionAreaModel().getSelection().getActiveArea();
        final int row = getProvider().getGridModel().getGridMetrics()
                .getVectorIndexAt(event.getY());
        // A primary press always selects the row. A secondary press selects only outside the
        // active area, so with rows 3 to 7 active, a right-click on 5 keeps the selection and one
        // on 9 selects row 9.
        if (!event.isSecondaryButtonDown()
                || row < activeArea.getTop()
                || row > activeArea.getBottom()) {
            actionBus.send(ViewAction.SELECT_ROW, row);
        }
    }

    @Override
    protected int lastVisibleVector() {
        return provider.getGridModel().getStartPointsService().lastVisibleRow();
    }

    @Override
    protected int firstVisibleVector() {
        return provider.getGridModel().getStartPointsService().firstVisibleRow();
    }

    @Override
    protected HeaderView createHeaderView(Integer vectorNumber) {
        return new RowHeaderView(this, vectorNumber);
    }

}
