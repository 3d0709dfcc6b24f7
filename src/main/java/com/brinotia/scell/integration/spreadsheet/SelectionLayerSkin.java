/*
 * Draws the selection overlay of the sheet grid from the selection model and the grid's viewport
 * geometry. Each layout pass empties one Group and rebuilds it: a highlight over the active area
 * with the active cell cut out, a two-tone border on each edge that is in view, and a small
 * fill-handle marker. In fill mode the saved old selection keeps that look while the current area
 * gets a thicker outline. Layouts are requested by action-bus messages, selection and grid-metric
 * changes and colour changes. Pressing the marker saves the selection and switches fill mode on,
 * unless the skin is read-only.
 */
package com.brinotia.scell.integration.spreadsheet;

import static com.brinotia.scell.integration.utils.FXUtils.snap;
import static com.brinotia.scell.integration.utils.FXUtils.snap2;
import static java.lang.Math.max;
import static java.lang.Math.min;

import com.brinotia.scell.integration.control.behavior.Behavior;
import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.utils.CursorProvider;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.Shape;

class SelectionLayerSkin extends Skin<SelectionLayer, Behavior<SelectionLayer>> {

  /**
   * Holds every shape this skin draws; it is emptied at the start of each layout and translated to
   * the first visible cell, so its children use viewport-relative coordinates.
   */
  private final Group selectionGroup;

  /**
   * Starts true, so the marker gets no arrow cursor and swallows presses until setReadOnly(false)
   * is called. The cursor is applied only when the marker is built, so a change shows on the next
   * layout, while the press handler reads the current value.
   */
  private boolean readOnly = true;

  protected SelectionLayerSkin(SelectionLayer control) {
    super(control, new Behavior<>(control, false));
    selectionGroup = new Group();

    getChildren().add(selectionGroup);
    // The group is added to the skin's children only here; later layouts replace its contents, not
    // the group itself.
    registerChangeListeners();
  }

  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * Reads the model from the control on every call instead of caching it.
   */
  private ISelectionAreaModel getModel() {
    return getControl().getModel();
  }

  private void registerChangeListeners() {
    final ActionBus actionBus =
        getModel().getProvider().getMediator().getActionBus();
    // Both bus subscriptions are asynchronous and only request a layout; the message content is
    // ignored.
    actionBus.subscribeAsync(
        SheetActionResult.COMPLETE_RELAYOUT, message -> requestLayout());
    actionBus
        .subscribeAsync(SheetActionResult.SELECTION_CHANGED, message -> requestLayout());
    // Direct property listeners cover changes to the selection and to the viewport geometry.
    addRequestLayoutListener(getModel().selectionProperty());
    addRequestLayoutListener(getModel().getProvider().getGridModel().gridMetricsProperty());
    // Colours are copied into the shapes when they are built, so any of the three colours changing
    // needs a full rebuild.
    addRequestLayoutOnColorChange(getControl().selectionHighlightColorProperty(),
                                  getControl().selectionInnerBorderColorProperty(),
                                  getControl().selectionOuterBorderColorProperty());
  }

  //
  // Layout
  //

  @Override
  public void layoutChildren(double x, double y, double w, double h) {
    // The layout parameters are ignored because all positions come from the grid metrics. Clearing
    // first means nothing at all is drawn when the early return below is taken.
    selectionGroup.getChildren().clear();

    if (getModel().isAnchorSelection()) {
      return;
    }

    final ISelectionAreaModel selectionModel = getModel();
    // In fill mode the border and highlight go around the selection saved when the marker was
    // pressed, while the current selection gets only the fill outline below.
    final Selection selection =
        selectionModel.isFillMode() ? selectionModel.getOldSelection() : selectionModel.getSelection();
    final Address address = selection.getActiveArea();
    final ViewportGeometry gridMetrics =
        selectionModel.getProvider().getGridModel().getGridMetrics();

    addCellBorder(selection, address, gridMetrics);
    if (selectionModel.isFillMode()) {
      // Added after addCellBorder so the fill outline paints above the cell border; both methods
      // set the same group offset.
      addFillBorder(selectionModel.getSelection().getActiveArea(), gridMetrics);
    }

  }

  /**
   * Converts the area's first and last column and row to pixels, clips them to the visible block
   * and draws the highlight, the edges that are in view and the marker. The right and bottom
   * pixels are the left or top of the next column or row, so a one-column area spans exactly that
   * column's width.
   */
  private void addCellBorder(Selection selection, Address address, ViewportGeometry gridMetrics) {

    final short left = address.getLeft();
    final int top = address.getTop();
    final short right = address.getRight();
    final int bottom = address.getBottom();

    final double realSelectionLeft = gridMetrics.getColumnLeft(left);
    final double realSelectionTop = gridMetrics.getRowTop(top);
    final double realSelectionRight = gridMetrics.getColumnLeft(right + 1);
    final double realSelectionBottom = gridMetrics.getRowTop(bottom + 1);

    final int xVisibleStartIndex = gridMetrics.getLeftVisibleColumn(0d);
    final int yVisibleStartIndex = gridMetrics.getTopVisibleRow(0d);

    // The visible range is half-open: indexes from the start up to, but excluding, start plus
    // count.
    final int xVisibleEndIndex = xVisibleStartIndex + gridMetrics.getVisibleColumnCount();
    final int yVisibleEndIndex = yVisibleStartIndex + gridMetrics.getVisibleRowCount();

    final double xVisibleStart = gridMetrics.getColumnLeft(xVisibleStartIndex);
    final double yVisibleStart = gridMetrics.getRowTop(yVisibleStartIndex);

    final double xVisibleEnd = gridMetrics.getColumnLeft(xVisibleEndIndex);
    final double yVisibleEnd = gridMetrics.getRowTop(yVisibleEndIndex);

    // Children are placed relative to the first visible cell, which is why xVisibleStart and
    // yVisibleStart are subtracted from every coordinate below.
    selectionGroup.setLayoutX(FXUtils.snap2(xVisibleStart));
    selectionGroup.setLayoutY(FXUtils.snap2(yVisibleStart));

    // An edge is drawn only when its own column or row index lies inside the visible range.
    final boolean containsSelectionLeft = left >= xVisibleStartIndex && left < xVisibleEndIndex;
    final boolean containsSelectionTop = top >= yVisibleStartIndex && top < yVisibleEndIndex;
    final boolean containsSelectionRight = right >= xVisibleStartIndex && right < xVisibleEndIndex;
    final boolean containsSelectionBottom = bottom >= yVisibleStartIndex && bottom < yVisibleEndIndex;
    // These test whether a viewport boundary index falls inside the area, which catches an area
    // cut by the top, bottom, left or right of the view.
    final boolean containsAreaTop = yVisibleStartIndex >= top && yVisibleStartIndex <= bottom;
    final boolean containsAreaBottom = yVisibleEndIndex >= top && yVisibleEndIndex <= bottom;
    final boolean containsAreaLeft = xVisibleStartIndex >= left && xVisibleStartIndex <= right;
    final boolean containsAreaRight = xVisibleEndIndex >= left && xVisibleEndIndex <= right;

    // A vertical edge needs the area's rows to reach the view: either its top and bottom rows are
    // both visible or it covers a viewport boundary row. Example: rows 5 to 200 with visible rows
    // starting at 10 gives containsAreaTop true, so the left and right edges are drawn while the
    // top and bottom ones are not.
    final boolean yVisible =
        (containsSelectionTop && containsSelectionBottom) || containsAreaTop || containsAreaBottom;
    final boolean xVisible =
        (containsSelectionLeft && containsSelectionRight) || containsAreaLeft || containsAreaRight;

    // An area starting left of the view is clipped to 0, and one ending past it is clipped to the
    // view's right end. The +1 on xx and yy moves the outer right and bottom edge one pixel out.
    // Example, ignoring snapping: a view starting at pixel 0 and an area from pixel 128 to 256
    // give x = 128 and xx = 257.
    final double x = FXUtils.snap2(max(realSelectionLeft, xVisibleStart) - xVisibleStart);
    final double y = FXUtils.snap2(max(realSelectionTop, yVisibleStart) - yVisibleStart);

    final double xx =
        FXUtils.snap2(min(realSelectionRight, xVisibleEnd) - xVisibleStart) + 1;
    final double yy =
        FXUtils.snap2(min(realSelectionBottom, yVisibleEnd) - yVisibleStart) + 1;

    // Inner lines sit one pixel inside the outer ones: inner_xx = xx - 2 is 255 in the example
    // above, one pixel left of the area's right edge.
    final double inner_x = x + 1;
    final double inner_y = y + 1;

    final double inner_xx = xx - 2;
    final double inner_yy = yy - 2;

    final ObservableList<Node> children = selectionGroup.getChildren();

    // Added first so the borders and the marker paint on top of it.
    children.add(buildSelectionHighlight(x, y, xx, yy, selection, gridMetrics));

    if (containsSelectionLeft && yVisible) {
      Line leftLine = buildLine(x, y, x, yy);
      Line leftInnerLine = buildInnerLine(inner_x, inner_y, inner_x, inner_yy);
      children.addAll(leftLine, leftInnerLine);
    }
    if (containsSelectionTop && xVisible) {
      Line topLine = buildLine(x, y, xx, y);
      Line topInnerLine = buildInnerLine(inner_x, inner_y, inner_xx, inner_y);
      children.addAll(topLine, topInnerLine);
    }
    if (containsSelectionRight && yVisible) {
      Line rightLine = buildLine(xx, y, xx, yy);
      Line rightInnerLine = buildInnerLine(inner_xx, inner_y, inner_xx, inner_yy);
      children.addAll(rightLine, rightInnerLine);
    }
    if (containsSelectionBottom && xVisible) {
      Line bottomLine = buildLine(x, yy, xx, yy);
      Line bottomInnerLine = buildInnerLine(inner_x, inner_yy, inner_xx, inner_yy);
      children.addAll(bottomLine, bottomInnerLine);
    }
    // Compared with fixed bounds: when the area spans columns 1 to 16384 or rows 1 to 1048576, the
    // marker is drawn even if the bottom-right corner is out of view.
    boolean entireColumnsSelected = left == 1 && right == 16384;
    boolean entireRowsSelected = top == 1 && bottom == 1048576;
    if ((containsSelectionRight && containsSelectionBottom) || entireColumnsSelected || entireRowsSelected) {
      children.add(buildMarker(x, y, xx, yy, entireColumnsSelected, entireRowsSelected));
    }
  }

  /**
   * Gets active CELL address from selection, converts it to selection area's coordinates and
   * cuts the active cell area out of the selection area.
   *
   * @return selection shape with cell without background
   */
  private Shape buildSelectionHighlight(double x, double y, double xx, double yy,
                                        Selection selection, ViewportGeometry gridMetrics) {
    // Uses the already clipped group-local bounds, so the highlight never extends past the view.
    final Rectangle areaRectangle = new Rectangle(x, y, xx - x, yy - y);
    // The cell is measured against the same first visible column and row as the group offset, so
    // both rectangles share one coordinate space.
    final Address selectedCell = transformAddressIfCellMerged(selection.getActiveCell());
    final int firstColumn = gridMetrics.getLeftVisibleColumn(0d);
    final int firstRow = gridMetrics.getTopVisibleRow(0d);
    final double xStart = gridMetrics.getColumnLeft(firstColumn);
    final double yStart = gridMetrics.getRowTop(firstRow);

    // The cut-out starts one pixel right of and below the cell's top-left corner, so the highlight
    // keeps a one-pixel strip along the cell's left and top sides.
    double h = 1;

    // border
    double xInner = gridMetrics.getColumnLeft(selectedCell.getLeft()) - xStart + h;
    double yInner = gridMetrics.getRowTop(selectedCell.getTop()) - yStart + h;
    double xxInner = gridMetrics.getColumnLeft(selectedCell.getRight() + 1) - xStart;
    double yyInner = gridMetrics.getRowTop(selectedCell.getBottom() + 1) - yStart;
    final Rectangle cellRectangle = new Rectangle(xInner, yInner, xxInner - xInner, yyInner - yInner);
    // When the active cell lies outside the area or the view, the subtraction removes nothing
    // there and the highlight stays whole.
    final Shape resultingShape = Shape.subtract(areaRectangle, cellRectangle);
    resultingShape.setFill(getControl().getSelectionHighlightColor());
    return resultingShape;
  }

  private Shape buildChartSelectionHighlight(double x, double y, double xx, double yy,
                                        Selection selection, ViewportGeometry gridMetrics) {
    final Rectangle areaRectangle = new Rectangle(xx - x,  yy - y);
    areaRectangle.setX(x);
    areaRectangle.setY(y);
    final Address selectedCell = transformAddressIfCellMerged(selection.getActiveCell());
    final int firstColumn = gridMetrics.getLeftVisibleColumn(0d);
    final int firstRow = gridMetrics.getTopVisibleRow(0d);
    final double xStart = gridMetrics.getColumnLeft(firstColumn);
    final double yStart = gridMetrics.getRowTop(firstRow);

    double h = 1;

    // border
    double xInner = gridMetrics.getColumnLeft(selectedCell.getLeft()) - xStart + h;
    double yInner = gridMetrics.getRowTop(selectedCell.getTop()) - yStart + h;
    double xxInner = gridMetrics.getColumnLeft(selectedCell.getRight() + 1) - xStart;
    double yyInner = gridMetrics.getRowTop(selectedCell.getBottom() + 1) - yStart;

    final Rectangle cellRectangle = new Rectangle(xxInner - xInner, yyInner - yInner);
    cellRectangle.setX(xInner);
    cellRectangle.setY(yInner);

    final Shape resultingShape = Path.subtract(areaRectangle, cellRectangle);
    resultingShape.setFill(getControl().getChartSelectionHighlightColor());
    return resultingShape;
  }

  /**
   * Returns the address findVisibleAddress yields for the cell, or the cell itself when the
   * Optional is empty.
   */
  private Address transformAddressIfCellMerged(Address selectedCell) {
    Optional<Address> firstVisibleAddress =
        getModel().getProvider().getGridModel().getGridMetrics().findVisibleAddress(selectedCell);
    return firstVisibleAddress.orElse(selectedCell);
  }

  private Line buildImageLine(double sx, double sy, double dx, double dy) {
    final Line borderLine =
        new Line(FXUtils.snap2(sx), FXUtils.snap2(sy), snap2(dx), FXUtils.snap2(dy));
    borderLine.setStroke(getControl().getSelectionImageBorderColor());
    borderLine.setStrokeWidth(1);
    return borderLine;
  }

  private Line buildChartLine(double sx, double sy, double dx, double dy) {
    final Line borderLine =
            new Line(FXUtils.snap2(sx), FXUtils.snap2(sy), snap2(dx), FXUtils.snap2(dy));
    borderLine.setStroke(getControl().getChartSelectionHighlightColor());
    borderLine.setStrokeWidth(1);
    return borderLine;
  }

  /**
   * Outer border: 2 px wide in the outer border colour, with end points snapped by snap2.
   */
  private Line buildLine(double sx, double sy, double dx, double dy) {
    final Line borderLine =
        new Line(FXUtils.snap2(sx), FXUtils.snap2(sy), snap2(dx), FXUtils.snap2(dy));
    borderLine.setStroke(getControl().getSelectionOuterBorderColor());
    borderLine.setStrokeWidth(2);
    return borderLine;
  }

  /**
   * Inner border: 1 px in the inner colour; unlike the outer line it snaps with snap, not snap2.
   */
  private Line buildInnerLine(double sx, double sy, double dx, double dy) {
    final Line innerLine = new Line(FXUtils.snap(sx), FXUtils.snap(sy), snap(dx), FXUtils.snap(dy));
    innerLine.setStroke(getControl().getSelectionInnerBorderColor());
    innerLine.setStrokeWidth(1);
    return innerLine;
  }

  private Line buildChartSelectionLine(double sx, double sy, double dx, double dy) {
    final Line borderLine =
            new Line(FXUtils.snap2(sx), FXUtils.snap2(sy), snap2(dx), FXUtils.snap2(dy));
    borderLine.setStroke(getControl().getChartSelectionBorderColor());
    borderLine.setStrokeWidth(0.5);

    return borderLine;
  }

  private Line buildChartSelectionInnerLine(double sx, double sy, double dx, double dy) {
    final Line innerLine = new Line(FXUtils.snap(sx), FXUtils.snap(sy), snap(dx), FXUtils.snap(dy));
    innerLine.setStroke(getControl().getChartSelectionBorderColor());
    innerLine.setStrokeWidth(0.5);
    return innerLine;
  }

  /**
   * Builds the 5x5 fill handle at one corner. It goes top-right when the area spans rows 1 to
   * 1048576, and this check wins if both flags hold. It goes bottom-left when the area spans
   * columns 1 to 16384, and bottom-right otherwise. With w = 5 and h = ceil(2.5) = 3, the default
   * square runs from corner - 3 to corner + 2 and straddles the corner.
   */
  private Node buildMarker(double x, double y, double xx, double yy,
                           boolean entireColumnsSelected, boolean entireRowsSelected) {
    final Group fillGroup = new Group();
    final double w = 5;
    final double h = Math.ceil(w / 2);
    double dx = h, dy = h;
    // corner of the selection the marker is attached to
    final double markerX, markerY;
    final Line lineH, lineV;
    // The small strokes start h + 1 = 4 px from the corner, one pixel outside the square's near
    // side.
    final double xHsh = h + 1;
    final double yHsh = h + 1;
    if (entireRowsSelected) {
      markerX = xx;
      markerY = y;
      // dy becomes 0, so the square starts at the top edge and extends 5 px downwards instead of
      // crossing it.
      dy -= 3;
      final double fixx = snap(xx) - xHsh;
      final double fixy = snap(y) + yHsh;
      lineH = buildSmallStroke(fixx, fixy, fixx + w, fixy);
      lineV = buildSmallStroke(fixx, fixy - h, fixx, fixy);
    } else {
      if (entireColumnsSelected) {
        markerX = x;
        markerY = yy;
        // dx becomes 0, so the square starts at the left edge and extends 5 px to the right.
        dx -= 3;
        final double fixx = snap(x) + xHsh;
        final double fixy = snap(yy) - yHsh;
        lineH = buildSmallStroke(fixx, fixy, fixx - h, fixy);
        lineV = buildSmallStroke(fixx, fixy, fixx, fixy + w);
      } else {
        markerX = xx;
        markerY = yy;
        final double fixx = snap(xx) - xHsh;
        final double fixy = snap(yy) - yHsh;
        // Two 5 px strokes from (corner - 4, corner - 4) run right and down, framing the square's
        // top and left sides.
        lineH = buildSmallStroke(fixx, fixy, fixx + w, fixy);
        lineV = buildSmallStroke(fixx, fixy, fixx, fixy + w);
      }

    }
    final Rectangle marker = new Rectangle(FXUtils.snap2(markerX) - dx, FXUtils.snap2(markerY) - dy, w, w);
    // Transparent rectangle 3 px larger on every side (11 x 11); it draws nothing but gives the
    // group a larger area to press.
    final Rectangle border = new Rectangle(marker.getX() - 3, marker.getY() - 3,
        marker.getWidth() + 6, marker.getHeight() + 6);
    marker.setFill(getControl().getSelectionOuterBorderColor());
    marker.setStrokeWidth(1);

    border.setFill(Color.TRANSPARENT);
    fillGroup.getChildren().addAll(marker, border, lineH, lineV);
    if (!readOnly) {
      fillGroup.setCursor(CursorProvider.getBlackArrowCursor());
    }
    // Presses are consumed in both modes, so they do not bubble up to parent nodes.
    fillGroup.setOnMousePressed(event -> {
      if (readOnly) {
        event.consume();
        return;
      }
      getControl().setCursor(CursorProvider.getBlackArrowCursor());
      // save old selection
      getModel().setOldSelection(getModel().getSelection());
      getModel().setFillMode(true);

      event.consume();
    });
    return fillGroup;
  }

  private Line buildSmallStroke(double mx, double y, double xx, double yy) {
    final Line line = new Line(mx, y, xx, yy);
    line.setStroke(getControl().getSelectionInnerBorderColor());
    line.setStrokeWidth(1);
    return line;
  }

  /**
   * Draws only the outline of the current selection's area during fill mode, using the same
   * clipping and edge-visibility rules as addCellBorder. It has no +1 on the right and bottom and
   * no inner lines, highlight or marker. It sets the same group offset as addCellBorder, so the
   * two outlines share coordinates.
   */
  private void addFillBorder(Address address, ViewportGeometry gridMetrics) {

    final short left = address.getLeft();
    final int top = address.getTop();
    final short right = address.getRight();
    final int bottom = address.getBottom();

    final double realSelectionLeft = gridMetrics.getColumnLeft(left);
    final double realSelectionTop = gridMetrics.getRowTop(top);
    final double realSelectionRight = gridMetrics.getColumnLeft(right + 1);
    final double realSelectionBottom = gridMetrics.getRowTop(bottom + 1);

    final int xVisibleStartIndex = gridMetrics.getLeftVisibleColumn(0d);
    final int yVisibleStartIndex = gridMetrics.getTopVisibleRow(0d);

    final int xVisibleEndIndex = xVisibleStartIndex + gridMetrics.getVisibleColumnCount();
    final int yVisibleEndIndex = yVisibleStartIndex + gridMetrics.getVisibleRowCount();

    final double xVisibleStart = gridMetrics.getColumnLeft(xVisibleStartIndex);
    final double yVisibleStart = gridMetrics.getRowTop(yVisibleStartIndex);

    final double xVisibleEnd = gridMetrics.getColumnLeft(xVisibleEndIndex);
    final double yVisibleEnd = gridMetrics.getRowTop(yVisibleEndIndex);

    selectionGroup.setLayoutX(FXUtils.snap2(xVisibleStart));
    selectionGroup.setLayoutY(FXUtils.snap2(yVisibleStart));

    final boolean containsSelectionLeft = (left >= xVisibleStartIndex && left < xVisibleEndIndex);
    final boolean containsSelectionTop = top >= yVisibleStartIndex && top < yVisibleEndIndex;
    final boolean containsSelectionRight = right >= xVisibleStartIndex && right < xVisibleEndIndex;
    final boolean containsSelectionBottom = bottom >= yVisibleStartIndex && bottom < yVisibleEndIndex;
    final boolean containsAreaTop = yVisibleStartIndex >= top && yVisibleStartIndex <= bottom;
    final boolean containsAreaBottom = yVisibleEndIndex >= top && yVisibleEndIndex <= bottom;
    final boolean containsAreaLeft = xVisibleStartIndex >= left && xVisibleStartIndex <= right;
    final boolean containsAreaRight = xVisibleEndIndex >= left && xVisibleEndIndex <= right;

    final boolean yVisible =
        (containsSelectionTop && containsSelectionBottom) || containsAreaTop || containsAreaBottom;
    final boolean xVisible =
        (containsSelectionLeft && containsSelectionRight) || containsAreaLeft || containsAreaRight;

    Line left_line;
    Line top_line;
    Line right_line;
    Line bottom_line;

    double x = FXUtils.snap2(max(realSelectionLeft, xVisibleStart) - xVisibleStart);
    double y = FXUtils.snap2(max(realSelectionTop, yVisibleStart) - yVisibleStart);

    double xx = FXUtils.snap2(min(realSelectionRight, xVisibleEnd) - xVisibleStart);
    double yy = FXUtils.snap2(min(realSelectionBottom, yVisibleEnd) - yVisibleStart);

    final ObservableList<Node> children = selectionGroup.getChildren();

    if (containsSelectionLeft && yVisible) {
      left_line = buildFillLine(x, y, x, yy);
      children.addAll(left_line);
    }
    if (containsSelectionTop && xVisible) {
      top_line = buildFillLine(x, y, xx, y);
      children.addAll(top_line);
    }
    if (containsSelectionRight && yVisible) {
      right_line = buildFillLine(xx, y, xx, yy);
      children.addAll(right_line);
    }
    if (containsSelectionBottom && xVisible) {
      bottom_line = buildFillLine(x, yy, xx, yy);
      children.addAll(bottom_line);
    }

  }

  /**
   * Fill outline: 3 px in the outer border colour, with end points snapped by snap.
   */
  private Line buildFillLine(double sx, double sy, double dx, double dy) {
    Line line = new Line(FXUtils.snap(sx), FXUtils.snap(sy), snap(dx), FXUtils.snap(dy));
    line.setStroke(getControl().getSelectionOuterBorderColor());
    line.setStrokeWidth(3);
    return line;
  }
}
