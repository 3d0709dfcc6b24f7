/*
 * Transparent anchor pane laid over a grid area that shows a popup next to that area. The popup is
 * built lazily on the first ShowCustomPopupRequest, with content supplied by the subclass through
 * lazyInitPopupContent. calculateAnchor then chooses a position that fits inside the visible area,
 * and the result is converted to screen coordinates. Close events from the view model are passed
 * on to the popup's own view model once the popup exists.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import com.brinotia.scell.integration.spreadsheet.grid.layers.event.ShowCustomPopupRequest;
import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.PaneView;
import com.brinotia.scomponents.mvvm.PopupViewModel;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupControlAdapter;
import com.brinotia.scomponents.mvvm.common.control.dialog.PopupView;
import com.brinotia.scomponents.mvvm.events.EventManager2;
import com.brinotia.scomponents.services.model.geometry.AnchorPoint;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;

public abstract class HoverableAreaView<
        TViewModel extends HoverableAreaViewModel,
        TContentViewModel extends PopupContentViewModel>
        extends PaneView<TViewModel, AnchorPane> {
    /**
     * Stays null until the first show request, so both subscribers check it before use.
     */
    private PopupView<? extends ViewModelAbstract> popupView;

    public HoverableAreaView(TViewModel viewModel) {
        super(viewModel);
    }

    /**
     * The read-only flag is copied onto the content before wrapping. The popup view is built and
     * registered with the mapper, and only then is the view model's lazyInitPopup called.
     */
    private void lazyInitPopup() {
        if (popupView != null) return;
        final HoverableAreaViewModel viewModel = getViewModel();

        final NodeView<TContentViewModel, ? extends Node> contentView = lazyInitPopupContent();
        contentView.getViewModel().setReadOnly(viewModel.isReadOnly());
        PopupViewModel popupViewModel = new PopupViewModel<TContentViewModel>(contentView.getViewModel());

        popupView = new PopupView<>(
                new PopupControlAdapter(new PopupViewModel.PopupFlags(false, false, false)),
                popupViewModel, contentView);
        addChildToMapper(popupView);

        viewModel.lazyInitPopup();
    }

    protected abstract NodeView<TContentViewModel, ? extends Node> lazyInitPopupContent();

    @Override
    protected AnchorPane createRootNode() {
        AnchorPane anchorPane = new AnchorPane();
        anchorPane.setFocusTraversable(false);
        anchorPane.setBackground(Background.EMPTY);

        return anchorPane;
    }

    @Override
    protected void initRegion() {
        final EventManager2 eventManager = ((HoverableAreaViewModel) getViewModel()).getEventManager();

        // The popup must exist before calculateAnchor, which reads its width and height. The
        // anchor is computed in parent coordinates, then mapped through parentToLocal and
        // localToScreen, because show takes screen coordinates.
        eventManager.subscribe(ShowCustomPopupRequest.class, event -> {
            if (popupView == null) {
                lazyInitPopup();
            }

            final AnchorPoint anchorPoint = calculateAnchor(event.visibleArea);
            final Point2D parentPoint = getNode().parentToLocal(
                    new Point2D(anchorPoint.getX(), anchorPoint.getY()));
            final Point2D screenPoint = getNode().localToScreen(parentPoint);
            popupView.show(screenPoint.getX(), screenPoint.getY());
        });

        // Close events that arrive before any popup was created are dropped.
        eventManager.subscribe(PopupViewModel.CloseEvent.class, event -> {
            if (popupView == null) {
                return;
            }
            popupView.getViewModel().getEventManager().post(event);
        });
    }

    /**
     * Horizontally it prefers the area's right side, then its left side, then flush with the
     * visible right edge. For example, area x 200..300, popup width 200, visible 0..450: 500
     * exceeds 450, and 200-200=0 is at least 0, so x=0. Vertically it prefers aligning tops, then
     * aligning bottoms, then flush with the visible bottom.
     */
    private AnchorPoint calculateAnchor(AreaBounds visibleArea) {
        DimensionConverter dimensionConverter = DocumentHolder.getDimensionConverter();
        double areaPopupWidth = popupView.getWidth();
        double areaPopupHeight = popupView.getHeight();

        Bounds boundsInParent = getNode().getBoundsInParent();
        final double areaMaxX = boundsInParent.getMaxX();
        double areaPopupMaxX = areaMaxX + areaPopupWidth;
        final double right = visibleArea.getRight().getValue(dimensionConverter, DimensionType.PIXELS);

        double popupX;
        if (areaPopupMaxX <= right) {
            popupX = areaMaxX;
        } else {
            final double areaMinX = boundsInParent.getMinX();
            final double areaPopupMinX = areaMinX - areaPopupWidth;
            final double left = visibleArea.getLeft().getValue(dimensionConverter, DimensionType.PIXELS);
            if (areaPopupMinX >= left) {
                popupX = areaMinX - areaPopupWidth;
            } else {
                // If the popup is wider than the visible area, this x falls left of the visible
                // left edge.
                popupX = right - areaPopupWidth;
            }
        }

        final double areaMinY = boundsInParent.getMinY();
        final double areaPopupMaxY = areaMinY + areaPopupHeight;
        final double bottom = visibleArea.getBottom().getValue(dimensionConverter, DimensionType.PIXELS);

        double popupY;
        if (areaPopupMaxY <= bottom) {
            popupY = areaMinY;
        } else {
            final double areaMaxY = boundsInParent.getMaxY();
            final double inputRowPopupMinY = areaMaxY - areaPopupHeight;
            final double top = visibleArea.getTop().getValue(dimensionConverter, DimensionType.PIXELS);
            if (inputRowPopupMinY >= top) {
                popupY = areaMaxY - areaPopupHeight;
            } else {
                // As with x, a popup taller than the visible area ends above the visible top.
                popupY = bottom - areaPopupHeight;
            }
        }

        return new AnchorPoint(popupX, popupY);
    }
}
