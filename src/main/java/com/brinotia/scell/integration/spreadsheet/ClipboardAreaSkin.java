/*
 * Draws the animated dashed frame around the range last copied to the clipboard, on top of the
 * spreadsheet grid. The skin listens for grid metric changes, relayout events, completed relayout
 * actions and color changes, and each of these leads to layoutChildren. layoutChildren clears the
 * group and, when the clipboard range belongs to the active sheet, rebuilds two rectangles clipped
 * to the visible part of the grid. A looping timeline shifts the dash offset of the outer
 * rectangle so the dashes appear to crawl.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.fx.impl.events.RelayoutRequest;
import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;
import javafx.util.Duration;

class ClipboardAreaSkin extends Skin<ClipboardLayer, Behavior<ClipboardLayer>> {
	private final Group selectionGroup;

	/**
	 * The animated dash offset runs from 0 to 20 each second. With the dash array 3, 7 the pattern
	 * repeats every 10 pixels, so 20 is two full periods and the jump back to 0 at each cycle
	 * shows no step.
	 */
	private DoubleProperty startXVal = new SimpleDoubleProperty(0);
	private Timeline anim;

	protected ClipboardAreaSkin(final ClipboardLayer control) {
		super(control, new Behavior<>(control, false));

		selectionGroup = new Group();

		getChildren().add(selectionGroup);
		registerChangeListeners();

		anim = new Timeline(
				new KeyFrame(new Duration(0),
						new KeyValue(startXVal, 0)),
				new KeyFrame(new Duration(1000),
						new KeyValue(startXVal, 20, Interpolator.LINEAR))
		);

		anim.setCycleCount(Timeline.INDEFINITE);

	}

	private IClipboardAreaModel getModel() {
		return getControl().getModel();
	}

	/**
	 * Connects the redraw to every source that can move or restyle the frame. RelayoutRequest is
	 * the event ClipboardViewModel sends when the clipboard state changes.
	 */
	private void registerChangeListeners() {
		addRequestLayoutListener(this.getModel().getProvider().getGridModel().gridMetricsProperty());

		BookMediator mediator = this.getModel().getProvider().getMediator();
		ActionBus bus = mediator.getActionBus();

		mediator.getEventManager().subscribe(RelayoutRequest.class, this::requestLayout);
		bus.subscribeAsync(SheetActionResult.COMPLETE_RELAYOUT, (os) -> requestLayout());
		addRequestLayoutOnColorChange(
				this.getControl().selectionHighlightColorProperty(),
				this.getControl().selectionInnerBorderColorProperty(),
				this.getControl().selectionOuterBorderColorProperty()
		);
	}

	@Override
	public void layoutChildren(double contentX, double contentY, double contentWidth, double contentHeight) {
		selectionGroup.getChildren().clear();

		final IClipboardAreaModel model = this.getModel();
		Address selection = model.getClipboardSelection();

		/*
		 выходим если ничего не выбрано
		 */
		if (selection == null) {
			return;
		}
		/*
		 нет смысла показывать выделение если мы находимся на другом листе или если нет clipboardSheet
		*/
		if (model.getClipboardSheetID() == null || model.getClipboardSheetID() != this.getModel().getProvider().getActiveSheet().getId()) {
			return;
		}

		final ViewportGeometry gridMetrics = this.getModel().getProvider().getGridModel().getGridMetrics();

		//попытаемся уточнить диапазон
		selection = this.getModel().getProvider().getActiveSheet().getStorage().getMergedCells()
				.query(selection, RangeQueryMode.KEY_CONTAINS_QUERY_AREA)
				.findAny()
				.orElse(selection);

		// If a merged block contains the copied range, its bounds replace the range, so copying
		// one cell of a merged block frames the whole block. With no match the original range
		// stays.
		short selectionLeft = selection.getLeft();
		int selectionTop = selection.getTop();
		short selectionRight = selection.getRight();
		int selectionBottom = selection.getBottom();

		// The right and bottom edges are the left and top edges of the next column and row. For
		// example, a range over columns 2 to 4 ends where column 5 begins.
		double selectionX1 = gridMetrics.getColumnLeft(selectionLeft);
		double selectionY1 = gridMetrics.getRowTop(selectionTop);

		double selectionX2 = gridMetrics.getColumnLeft(selectionRight + 1);
		double selectionY2 = gridMetrics.getRowTop(selectionBottom + 1);

		// Bounds of the visible window. The last bound is the first column or row just past the
		// visible count, which gives the pixel edge where the viewport ends.
		final int leftBoundColumn = gridMetrics.getLeftVisibleColumn(0.0);
		final int topBoundRow = gridMetrics.getTopVisibleRow(0.0);

		int rightBoundColumn = leftBoundColumn + gridMetrics.getVisibleColumnCount();
		int bottomBoundRow = topBoundRow + gridMetrics.getVisibleRowCount();

		final double leftBoundX = gridMetrics.getColumnLeft(leftBoundColumn);
		final double topBoundY = gridMetrics.getRowTop(topBoundRow);

		final double rightBoundX = gridMetrics.getColumnLeft(rightBoundColumn);
		final double bottomBoundY = gridMetrics.getRowTop(bottomBoundRow);

		selectionGroup.setLayoutX(FXUtils.snap2(leftBoundX));
		selectionGroup.setLayoutY(FXUtils.snap2(topBoundY));

		// Clamping to the visible bounds keeps a range that extends off screen from drawing beyond
		// the viewport. snap2 aligns each edge to the pixel grid.
		selectionX1 = FXUtils.snap2(Math.max(leftBoundX, selectionX1));
		selectionY1 = FXUtils.snap2(Math.max(topBoundY, selectionY1));

		selectionX2 = FXUtils.snap2(Math.min(rightBoundX, selectionX2));
		selectionY2 = FXUtils.snap2(Math.min(bottomBoundY, selectionY2));

		// The extra pixel covers the closing grid line; for example, X1 = 100 and X2 = 260 give a
		// width of 161.
		final double width = FXUtils.snap2(selectionX2 + 1 - selectionX1);
		final double height = FXUtils.snap2(selectionY2 + 1 - selectionY1);

		Rectangle backgroundRectangle = buildBackgroundRectangle(selectionX1, selectionY1, width, height);
		Rectangle dashRectangle = buildDashRectangle(selectionX1, selectionY1, width, height);
		selectionGroup.getChildren().addAll(backgroundRectangle, dashRectangle);

		// Restarting on every layout resets the offset to 0, and binding the new rectangle ties
		// its dashes to the shared timeline.
		anim.playFromStart();
		dashRectangle.strokeDashOffsetProperty().bind(startXVal);

	}

	/**
	 * Solid inner frame. The INSIDE stroke keeps both 2-pixel borders within the same bounds, so
	 * they overlap exactly, and the dashed one is drawn on top because it is added second.
	 */
	private Rectangle buildBackgroundRectangle(double x, double y, double width, double height) {
		Rectangle highlightRectangle = new Rectangle(FXUtils.snap2(x), FXUtils.snap2(y), FXUtils.snap2(width), FXUtils.snap2(height));
		highlightRectangle.setFill(Color.TRANSPARENT);
		highlightRectangle.setStroke(getControl().getSelectionInnerBorderColor());
		highlightRectangle.setStrokeType(StrokeType.INSIDE);
		highlightRectangle.setStrokeWidth(2);
		return highlightRectangle;
	}

	private Rectangle buildDashRectangle(double x, double y, double width, double height) {
		Rectangle r = new Rectangle(FXUtils.snap2(x), FXUtils.snap2(y), FXUtils.snap2(width), FXUtils.snap2(height));
		r.setFill(Color.TRANSPARENT);
		r.setStrokeType(StrokeType.INSIDE);
		r.setStroke(getControl().getSelectionOuterBorderColor());
		r.getStrokeDashArray().addAll(3d, 7d);
		r.setStrokeWidth(2);
		return r;
	}
}
