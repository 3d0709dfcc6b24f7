/*
 * An abstract pane that lays out one HeaderView per visible vector, recycling views through the
 * `freeHeaders` pool instead of discarding them. `redraw` runs whenever the grid metrics change:
 * existing children are reused by position, missing ones are taken from the pool or created, and
 * the surplus is returned to the pool. Selection highlighting is refreshed both on
 * selection-changed action results and on selection property changes that alter the range. During
 * a drag resize, a header calls `moveNextHeaders` to shift the headers after it and, when
 * shrinking, to append newly exposed ones.
 */
package com.brinotia.scell.integration.spreadsheet.header;

import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.service.Object.VisibleArea;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.model.IndexedItem;
import com.brinotia.scomponents.services.model.storages.IndexStorage;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HeaderViewContainer extends Pane {

    private static final Logger LOG = LoggerFactory.getLogger(HeaderViewContainer.class);

    protected final ISpreadsheetModelProvider provider;
    /**
     * Pool of headers removed from the scene, reused by `getOrCreateHeaderView` before any new
     * view is created.
     */
    protected final LinkedList<HeaderView> freeHeaders = new LinkedList<>();
    protected final Tooltip tooltip;
    /**
     * Starts as read-only, and every header added later inherits the current value.
     */
    private boolean readOnly = true;

    protected HeaderViewContainer(final ISpreadsheetModelProvider provider) {
        this.provider = provider;
        this.tooltip = new Tooltip();
        this.tooltip.getStyleClass().add("scomponent-tooltip");
        this.provider.getGridModel().gridMetricsProperty().addListener((obs, oldMetrics, newMetrics) -> this.redraw());
        this.initSize();
        this.setFocusTraversable(false);
        this.setOnMouseDragged(this::changeLastVectorInActiveSelectedArea);
        this.setOnMousePressed(this::selectVector);
        this.setOnMouseReleased(e -> this.provider.getGridModel().getGridScrollTimer().stop());
        this.bindSelectionChanges();
    }

    public void redraw() {
        LOG.debug("Redrawing {} Headers", this.getClass().getSimpleName());
        final List<Integer> vectorsToDraw = this.getVisibleVectorNums(this.provider.getGridModel()
                .getGridMetrics().getVisibleArea());
        boolean anchor = this.provider.getSelectionAreaModel().isAnchorSelection();
        Selection selection = this.provider.getSelectionAreaModel().getSelection();
        int selectionFrom = this.selectionFrom(selection);
        int selectionTo = this.selectionTo(selection);
        // The i-th child shows the i-th visible vector, so recycled children are retargeted with
        // `update` instead of being rebuilt.
        for (int i = 0; i < vectorsToDraw.size(); i++) {
            final Integer vectorNum = vectorsToDraw.get(i);
            final HeaderView header;
            if (this.getChildren().size() <= i) {
                header = this.getOrCreateHeaderView(vectorNum);
            } else {
                header = (HeaderView) this.getChildren().get(i);
                header.update(vectorNum);
                header.setReadOnly(this.readOnly);
            }
            // During an anchor selection no header is highlighted; otherwise, with from 3 and to
            // 5, headers 3, 4 and 5 are selected.
            if (anchor) {
                header.setSelected(false);
            } else {
                header.setSelected(selectionFrom <= vectorNum && vectorNum <= selectionTo);
            }
        }
        // Removes surplus headers from the end and keeps them in the pool for later redraws.
        while (this.getChildren().size() > vectorsToDraw.size()) {
            final Node node = this.getChildren().remove(this.getChildren().size() - 1);
            this.freeHeaders.add((HeaderView) node);
        }
    }

    protected abstract List<Integer> getVisibleVectorNums(VisibleArea metrics);

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        this.getChildren().forEach(h -> ((HeaderView) h).setReadOnly(readOnly));
    }

    public HeaderView getHeaderView(final int headerNumber) {
        HeaderView result = null;
        // Linear search over the displayed headers; returns null when the vector is not on screen.
        for (Node n : this.getChildren()) {
            HeaderView h = (HeaderView) n;
            if (h.getVectorNumber() == headerNumber) {
                result = h;
                break;
            }
        }
        return result;
    }

    protected abstract void initSize();

    protected void updateSelection() {
        boolean anchor = this.provider.getSelectionAreaModel().isAnchorSelection();
        Selection selection = this.provider.getSelectionAreaModel().getSelection();
        int selectionFrom = this.selectionFrom(selection);
        int selectionTo = this.selectionTo(selection);
        for (Node n : this.getChildren()) {
            HeaderView h = (HeaderView) n;
            // Applies the same rule as `redraw`, but only to headers already shown.
            h.setSelected(!anchor && h.getVectorNumber() >= selectionFrom && h.getVectorNumber() <= selectionTo);
        }
    }

    protected abstract int selectionTo(Selection selection);

    protected abstract int selectionFrom(Selection selection);

    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    public void moveNextHeaders(final int vectorIndex, final double delta) {
        // Zero, within the tolerance of `MathUtils`, leaves everything in place.
        if (MathUtils.areEqual(delta, 0.0)) {
            return;
        }
        // `vectorIndex` is a child position, so only the headers after it are shifted.
        for (int i = vectorIndex + 1; i < this.getChildren().size(); i++) {
            offsetHeader((HeaderView) this.getChildren().get(i), delta);
        }
        // When the header grows, the shift is enough; only shrinking can expose room for more
        // headers.
        if (delta >= 0.0) {
            return;
        }
        final HeaderView changedHeader = (HeaderView) this.getChildren().get(vectorIndex);
        final int lastVectorIndex = changedHeader.getVectorNumber();
        // The gap between the header's current view size and the size calculated for its vector
        // becomes the offset for each newly appended header.
        final double missingSize = changedHeader.getMinSize() - this.calculateSize(lastVectorIndex);
        // fill the space freed by shrinking with further headers while it stays visible
        while (isNextVectorInsideVisibleArea()) {
            // Each pass continues after the last displayed vector, because `getOrCreateHeaderView`
            // appends the new header as the last child.
            final int index = ((HeaderView) this.getChildren().get(this.getChildren().size() - 1)).getVectorNumber();
            final Optional<Integer> nextVectorOptional = this.getVectorStorage().findNextVisible(index + 1);
            // Stops when no later visible vector exists.
            if (!nextVectorOptional.isPresent()) {
                return;
            }
            final int nextVector = nextVectorOptional.get();
            HeaderView addedHeader = this.getOrCreateHeaderView(nextVector);
            this.offsetHeader(addedHeader, missingSize);
        }
    }

    protected abstract int minVectorIndex();

    protected abstract IndexStorage<? extends IndexedItem> getVectorStorage();

    protected abstract boolean isNextVectorInsideVisibleArea();

    protected abstract double calculateSize(int number);

    protected abstract void offsetHeader(HeaderView changedheader, double MissingHeaderSize);

    protected abstract void changeLastVectorInActiveSelectedArea(MouseEvent e);

    protected abstract void selectVector(MouseEvent e);

    protected abstract int lastVisibleVector();

    protected abstract int firstVisibleVector();

    protected abstract HeaderView createHeaderView(Integer header);

    protected HeaderView getOrCreateHeaderView(final Integer header) {
        // Returns null when the pool is empty, which triggers creation of a new view.
        HeaderView headerView = this.freeHeaders.poll();
        if (headerView == null) {
            headerView = this.createHeaderView(header);
        }
        // Always appended as the last child, then retargeted and given the container's read-only
        // state.
        this.getChildren().add(headerView);
        headerView.update(header);
        headerView.setReadOnly(this.readOnly);
        return headerView;
    }

    private void bindSelectionChanges() {
        this.provider.getMediator().getActionResultBus().subscribe(SheetActionResult.SELECTION_CHANGED, (it) -> {
            this.updateSelection();
        });
        this.provider.getSelectionAreaModel().selectionProperty().addListener((obs, oldSelection, newSelection) -> {
            // A null new selection is ignored; a null old one counts as a change.
            if (newSelection == null) {
                return;
            }
            // Redraws only when the covered range differs, so moves within the same range do not
            // touch the headers.
            boolean selectionChanged = oldSelection == null || !(this.selectionFrom(oldSelection) == this.selectionFrom(newSelection) &&
                    this.selectionTo(oldSelection) == this.selectionTo(newSelection));
            if (selectionChanged) {
                this.updateSelection();
            }
        });
    }
}
