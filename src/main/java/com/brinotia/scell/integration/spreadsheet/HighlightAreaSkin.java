/*
 * Draws one highlighted cell range of the spreadsheet as JavaFX shapes and lets the user resize it
 * by dragging its corners. updateHighlightRectangle is the single drawing path: it resolves the
 * range, clips it to the visible viewport, moves the control to the clipped top-left corner, and
 * then creates or updates the fill rectangle, an outer and an inner border line per side, the
 * dashed selection rectangle and the corner markers. Existing nodes are found again by their user
 * data and stroke width, so they are reused rather than rebuilt. A marker press stores the pressed
 * node in currentDragCorner; HighlightBehavior then calls moveHighlightCorner, which rewrites
 * highlightAddress and the control's address and redraws.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.control.skin.Skin;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.integration.utils.CursorProvider;
import com.brinotia.scell.integration.utils.FXUtils;
import com.brinotia.scell.model.action.SheetActionResult;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;

import java.util.Objects;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HighlightAreaSkin extends Skin<JFXHighlightArea, HighlightBehavior> {

	private static final Logger LOG = LoggerFactory.getLogger(HighlightAreaSkin.class);

	/**
	 * Marker rectangle the user pressed, or null when no corner drag is in progress; the marker
	 * press handler sets it, HighlightBehavior clears it on release, and its user data tells
	 * moveHighlightCorner which corner moves.
	 */
	private final SimpleObjectProperty<Rectangle> currentDragCorner = new SimpleObjectProperty<>();

	/**
	 * Range being highlighted, in cell indices; it is read from the control's address at
	 * construction and afterwards changed only by moveHighlightCorner, which also writes it back
	 * to the control.
	 */
	private Address highlightAddress;
	/**
	 * Read when a marker is created, to decide whether it gets a cursor, and again on each press,
	 * where it makes the press only consume the event without starting a drag.
	 */
	private boolean readOnly;
	/**
	 * Geometry last applied by createOrUpdateSelectionHighlight; the fill (stroke 1.0) and the
	 * dashed rectangle (stroke 2) share it, so it holds whichever of them was updated last.
	 */
	private HighlightData currentHighlight;

	protected HighlightAreaSkin(JFXHighlightArea control) {
		super(control, new HighlightBehavior(control));

		registerChangeListeners();

		this.highlightAddress = getControl().getAddress().get();
	}

	private IHighlightModel getModel() {
		return getControl().getModel();
	}

	/**
	 * Hooks redraws to three triggers: a COMPLETE_RELAYOUT action result from the mediator,
	 * changes of the grid metrics property, and changes of any of the three selection colors; the
	 * last two are registered through helpers of the base Skin.
	 */
	private void registerChangeListeners() {
		// перестраиваем по событию завершения изменения размеров
		getModel().getProvider().getMediator().getActionResultEvents()
				.subscribe(SheetActionResult.COMPLETE_RELAYOUT, e -> requestLayout());
				// перестраиваем при любых изменениях параметров грида
				addRequestLayoutListener(getModel().getProvider().getGridModel().gridMetricsProperty());

				// перерисовываем, если изменился цвет выделения
				addRequestLayoutOnColorChange(
						getControl().selectionHighlightColorProperty(),
						getControl().selectionInnerBorderColorProperty(),
						getControl().selectionOuterBorderColorProperty()
				);
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void layoutChildren(double x, double y, double w, double h) {
		redraw(false);
	}

	/**
	 * Перерисовывает выделение если это требуется
	 * @param force - если true, то выделение будет перерисовнно независимо от того, изменилось ли оно
	 */
	public void redraw(boolean force) {

		// Clearing all children makes updateHighlightRectangle build every fill, line and marker
		// group anew, including fresh marker press handlers that read the current lock state.
		if (force) {
			getChildren().clear();
		}

		updateHighlightRectangle();
	}

	public SimpleObjectProperty<Rectangle> currentDragCornerProperty() {
		return currentDragCorner;
	}

	/**
	 * Takes x and y in the control parent's local coordinates, as HighlightBehavior passes them,
	 * and turns them into the column and row under the pointer. It returns with no change when no
	 * corner is held, when the pointer is still on the corner's current cell, or when the new
	 * range cannot be built. Example: dragging BOTTOM_RIGHT of a range with right 4 and bottom 6
	 * to column 5, row 6 counts as a move because 5 differs from 4, and it yields the range with
	 * right 5.
	 */
	public void moveHighlightCorner(double x, double y) {

		Rectangle corner = currentDragCorner.get();
		if (corner == null) {
			return;
		}

		ViewportGeometry geometry = getModel().getGridMetrics();

		// координаты угла, за который тянем
		int cornerN = geometry.getLeftVisibleColumn(x);
		int cornerA = geometry.getTopVisibleRow(y);

		// The white backing and the colored square of a marker carry the same corner value, so it
		// does not matter which of the two received the press.
		RectangleMouseDragSide side = (RectangleMouseDragSide) corner.getUserData();
		if (!isAnyCornerMoved(side, cornerN, cornerA)) {
			return; // ничего не изменилось
		}

		Address newAddress = calculateNewAddress(side, cornerN, cornerA);
		if (newAddress == null) {
			return;
		}
		highlightAddress = newAddress;

		getControl().getAddress().set(newAddress);
		updateHighlightRectangle();
	}

	/**
	 * Compares the pointer cell with the cell of the dragged corner, using the left or right
	 * column and the top or bottom row as chosen by the corner's side.
	 */
	private boolean isAnyCornerMoved(RectangleMouseDragSide side, int cornerN, int cornerA) {

		short startLeft = (side == RectangleMouseDragSide.TOP_LEFT || side == RectangleMouseDragSide.BOTTOM_LEFT)
				? highlightAddress.getLeft()
				: highlightAddress.getRight();

		int startTop = (side == RectangleMouseDragSide.TOP_RIGHT || side == RectangleMouseDragSide.TOP_LEFT)
				? highlightAddress.getTop()
				: highlightAddress.getBottom();

		return cornerN != startLeft || cornerA != startTop;
	}

	/**
	 * Replaces the two edges that meet at the dragged corner and keeps the other two. An
	 * IndexOutOfBoundsException from the with methods, or a side that is not one of the four
	 * corners, gives null, which moveHighlightCorner treats as no move.
	 */
	private Address calculateNewAddress(RectangleMouseDragSide side, int cornerN, int cornerA) {

		Address collection = this.highlightAddress;

		try {
			switch (side) {
				case TOP_LEFT:
					return collection.withLeft(cornerN).withTop(cornerA);
				case BOTTOM_LEFT:
					return collection.withLeft(cornerN).withBottom(cornerA);
				case TOP_RIGHT:
					return collection.withRight(cornerN).withTop(cornerA);
				case BOTTOM_RIGHT:
					return collection.withRight(cornerN).withBottom(cornerA);
			}
		} catch (IndexOutOfBoundsException e) {
			// ignore
		}

		return null;
	}

	/**
	 * Redraws everything from highlightAddress and the current geometry. The control must be
	 * repositioned before any shape is built or updated, because every child's coordinates are
	 * taken relative to the new layout position. Shapes for edges or corners outside the viewport
	 * are removed rather than hidden.
	 */
	private void updateHighlightRectangle() {

		ViewportGeometry geometry = getModel().getGridMetrics();

		// Queries the active sheet's range storage in KEY_CONTAINS_QUERY_AREA mode and draws any
		// element it returns in place of highlightAddress; with no match, highlightAddress itself
		// is drawn. highlightAddress is not replaced, so a drag still starts from the stored
		// address.
		Address collection = (Address) getModel().getProvider()
		.getActiveSheet().getStorages().getRangeStorage()
		.query(highlightAddress, RangeQueryMode.KEY_CONTAINS_QUERY_AREA)
		.findAny()
		.orElse(highlightAddress);
		short startN = collection.getLeft();
		int startA = collection.getTop();
		short endN = collection.getRight();
		int endA = collection.getBottom();

		// заранее вычисленные значения
		final double startX = geometry.getColumnLeft(startN);
		final double startY = geometry.getRowTop(startA);
		// The right and bottom pixel edges are the left and top edges of the next column and row,
		// so the last cell is drawn in full; for columns 2 to 4 the area runs from the left edge
		// of column 2 to the left edge of column 5.
		final double endX = geometry.getColumnLeft(endN + (short) 1);
		final double endY = geometry.getRowTop(endA + (short) 1);

		final int leftViewportColumn = geometry.getLeftVisibleColumn(0.0);
		final int topViewportRow = geometry.getTopVisibleRow(0.0);
		// The right and bottom viewport indices are exclusive bounds. With left column 10 and 8
		// visible columns, columns 10 to 17 are visible and rightViewportColumn is 18, which
		// matches the < test in the visibility helpers.
		final int rightViewportColumn = leftViewportColumn + geometry.getVisibleColumnCount();
		final int bottomViewportRow = topViewportRow + geometry.getVisibleRowCount();

		final double leftViewportCoord = geometry.getColumnLeft(leftViewportColumn);
		final double topViewportCoord = geometry.getRowTop(topViewportRow);
		final double rightViewportCoord = geometry.getColumnLeft(rightViewportColumn);
		final double bottomViewportCoord = geometry.getRowTop(bottomViewportRow);

		// видны ли левая, правая, верхняя и нижняя границы области
		final boolean isLeftVisible = isStartColumnVisible(startN, leftViewportColumn, rightViewportColumn);
		final boolean isTopVisible = isStartRowVisible(startA, topViewportRow, bottomViewportRow);
		final boolean isRightVisible = isEndColumnVisible(endN, leftViewportColumn, rightViewportColumn);
		final boolean isBottomVisible = isEndRowVisible(endA, topViewportRow, bottomViewportRow);

		// A range is drawn along an axis when both of its edges are inside the viewport or a
		// viewport edge falls inside the range; the second case covers a range larger than the
		// viewport.
		final boolean isVisibleVertically =
				(isTopVisible && isBottomVisible) || // обе границы области в viewport'e
				(topViewportRow >= startA && topViewportRow <= endA) || // верхняя граница viewport'а внутри области
				(bottomViewportRow >= startA && bottomViewportRow <= endA); // нижняя граница viewport'а внутри области

		final boolean isVisibleHorizontally =
				(isLeftVisible && isRightVisible) || // обе границы области в viewport'e
				(leftViewportColumn >= startN && leftViewportColumn <= endN) || // левая граница viewport'а внутри области
				(rightViewportColumn >= startN && rightViewportColumn <= endN); // правая граница viewport'а внутри области

		// area3 is the range clipped to the viewport, in pixels from the viewport's top-left
		// corner, with one extra pixel on the right and bottom. Example: a viewport from x 100 to
		// 250 and a range from 80 to 300 give a left of snap2(0) and a right of snap2(150) + 1.
		final double area3Left = FXUtils.snap2(Math.max(leftViewportCoord, startX) - leftViewportCoord);
		final double area3Top = FXUtils.snap2(Math.max(topViewportCoord, startY) - topViewportCoord);
		final double area3Right = FXUtils.snap2(Math.min(rightViewportCoord, endX) - leftViewportCoord) + 1;
		final double area3Bottom = FXUtils.snap2(Math.min(bottomViewportCoord, endY) - topViewportCoord) + 1;

		// границы внутреннего выделения сдвинем от границ внешнего
		final double area2Left = area3Left + 1;
		final double area2Top  = area3Top + 1;
		final double area2Right = area3Right - 2;
		final double area2Bottom = area3Bottom - 2;

		// The fill, line and marker code all subtract this layout position, so it must be set
		// before them; as a result, the fill's own x and y come out as 0.
		getControl().setLayoutX(area3Left);
		getControl().setLayoutY(area3Top);

		// подложка под выделение: линии border'ов рисуют только границы, поэтому заливку области
		// рисуем отдельным прямоугольником
		createOrUpdateSelectionHighlight(area3Left, area3Top, area3Right, area3Bottom, 1.0);

		// левая граница: внешняя (2px) и внутренняя (1px) линии
		if(isLeftVisible) {

			if(isVisibleVertically) {
				updateOrBuildLine(2, area3Left, area3Top, area3Left, area3Bottom, RectangleMouseDragSide.LEFT);
				updateOrBuildLine(1, area2Left, area2Top, area2Left, area2Bottom, RectangleMouseDragSide.LEFT);
			}
		}

		if(!(isLeftVisible && isVisibleVertically)) {
			removeLines(RectangleMouseDragSide.LEFT);
		}

		// верхняя граница: внешняя (2px) и внутренняя (1px) линии
        if(isTopVisible) {

			if(isVisibleHorizontally) {
				updateOrBuildLine(2, area3Left, area3Top, area3Right, area3Top, RectangleMouseDragSide.TOP);
				updateOrBuildLine(1, area2Left, area2Top, area2Right, area2Top, RectangleMouseDragSide.TOP);
            }
		}

		if(!(isTopVisible && isVisibleHorizontally)) {
			removeLines(RectangleMouseDragSide.TOP);
		}

		// правая граница: внешняя (2px) и внутренняя (1px) линии
        if(isRightVisible) {

			if(isVisibleVertically) {
				updateOrBuildLine(2, area3Right, area3Top, area3Right, area3Bottom, RectangleMouseDragSide.RIGHT);
				updateOrBuildLine(1, area2Right, area2Top, area2Right, area2Bottom, RectangleMouseDragSide.RIGHT);
            }
		}

		if(!(isRightVisible && isVisibleVertically)) {
			removeLines(RectangleMouseDragSide.RIGHT);
		}

		// нижняя граница: внешняя (2px) и внутренняя (1px) линии
        if(isBottomVisible) {

			if(isVisibleHorizontally) {
				updateOrBuildLine(2, area3Left, area3Bottom, area3Right, area3Bottom, RectangleMouseDragSide.BOTTOM);
				updateOrBuildLine(1, area2Left, area2Bottom, area2Right, area2Bottom, RectangleMouseDragSide.BOTTOM);
            }
		}

		if(!(isBottomVisible && isVisibleHorizontally)) {
			removeLines(RectangleMouseDragSide.BOTTOM);
		}

		// The dashed rectangle exists only while the control is selected and is removed otherwise.
		if (getControl().isSelected()) {
			// центральное выделение
			createOrUpdateSelectionHighlight(area2Left, area2Top, area2Right, area2Bottom, 2);
        } else {
			getChildren().remove(findPreviousHighlight(2));
		}

		// Markers live in a single Group child, which is created the first time any edge is
		// visible and kept afterwards. A corner marker is drawn only when both of its edges are
		// visible, and the checks below remove it otherwise.
		if(isTopVisible || isBottomVisible || isLeftVisible || isRightVisible) {

			// группа, в которой находятся маркеры выделения
			Group group = getOrCreateMarkerGroup();

			// размеры маркеров
			final double markerSize = 5.0;
			// markerOffset is ceil(2.5) = 3, which centres the 5px square over the corner point.
			final double markerOffset = Math.ceil(markerSize / 2.0);

			if(isTopVisible && isLeftVisible) {
				markerAdd(group, area3Left + 1, markerOffset,
						  area3Top + 1, markerOffset, markerSize,
						  RectangleMouseDragSide.TOP_LEFT);
			}

			if(isTopVisible && isRightVisible) {
				markerAdd(group, area3Right, markerOffset,
						  area3Top + 1, markerOffset, markerSize,
						  RectangleMouseDragSide.TOP_RIGHT);
			}

			if(isBottomVisible && isLeftVisible) {
				markerAdd(group, area3Left + 1, markerOffset,
						  area3Bottom, markerOffset, markerSize,
						  RectangleMouseDragSide.BOTTOM_LEFT);
			}

			if(isBottomVisible && isRightVisible) {
				markerAdd(group, area3Right, markerOffset,
						  area3Bottom, markerOffset, markerSize,
						  RectangleMouseDragSide.BOTTOM_RIGHT);
			}
		}

		if(!(isTopVisible && isLeftVisible)) {
			removeMarkers(RectangleMouseDragSide.TOP_LEFT);
		}
		if(!(isTopVisible && isRightVisible)) {
			removeMarkers(RectangleMouseDragSide.TOP_RIGHT);
		}
		if(!(isBottomVisible && isLeftVisible)) {
			removeMarkers(RectangleMouseDragSide.BOTTOM_LEFT);
		}
		if(!(isBottomVisible && isRightVisible)) {
			removeMarkers(RectangleMouseDragSide.BOTTOM_RIGHT);
		}
	}

	/**
	 * Border lines are found by the side stored in their user data, so this removes both the outer
	 * and the inner line of that side.
	 */
	private void removeLines(RectangleMouseDragSide side) {
		getChildren().removeIf(n -> n instanceof Line && side.equals(n.getUserData()));
	}

	/**
	 * Removes both the white backing and the colored square of the corner from every Group child.
	 */
	private void removeMarkers(RectangleMouseDragSide side) {
		for (Node node : getChildren()) {
			if (node instanceof Group) {
				((Group) node).getChildren().removeIf(n -> side.equals(n.getUserData()));
			}
		}
	}

	/**
	 * All four visibility helpers use the same half-open test against the exclusive right or
	 * bottom viewport index.
	 */
	private boolean isStartRowVisible(int row, int firstVisibleRow, int lastVisibleRow) {
		return row >= firstVisibleRow && row < lastVisibleRow;
	}

	private boolean isEndRowVisible(int row, int firstVisibleRow, int lastVisibleRow) {
		return row >= firstVisibleRow && row < lastVisibleRow;
	}

	private boolean isStartColumnVisible(short column, int firstVisibleColumn, int lastVisibleColumn) {
		return column >= firstVisibleColumn && column < lastVisibleColumn;
	}

	private boolean isEndColumnVisible(short endColumn, int firstVisibleColumn, int lastVisibleColumn) {
		return endColumn >= firstVisibleColumn && endColumn < lastVisibleColumn;
	}

	/**
	 * Возвращает существующую группу маркеров выделения или создает новую в случае отсутствия таковой
	 */
	private Group getOrCreateMarkerGroup() {

		// The first Group child is taken as the marker group, so no other Group may be added to
		// this skin's children.
		for (Node node : getChildren()) {
			if (node instanceof Group) {
				return (Group) node;
			}
		}

		Group group = new Group();
		getChildren().add(group);
		return group;
	}

	/**
	 * обновляет ширину, высоту, стролка и другие параметры Rectangle, использующихся для
	 * 2-point и 3-point выделения
	 * @param strokeWidth - толщина границы Rectangle (1.0 или 2.0 для 3-point и 2-point выделения соответственно)
	 */
	private void createOrUpdateSelectionHighlight(double leftX, double topY, double rightX, double bottomY, double strokeWidth) {

		// Coordinates are made relative to the control's layout position. The early return fires
		// only when the rectangle exists and both the saved geometry and the fill match. Because
		// the fill and dashed calls share currentHighlight, neither returns early while the
		// control is selected. The dashed stroke is set only on creation; later calls update only
		// position, size and fill.
		Rectangle rect = findPreviousHighlight(strokeWidth);

		JFXHighlightArea control = getControl();
		double layoutX = control.getLayoutX();
		double layoutY = control.getLayoutY();
		Paint fill = control.getSelectionHighlightColor();
		double width = rightX - leftX;
		double height = bottomY - topY;

		double x = leftX-layoutX;
		double y = topY-layoutY;
		HighlightData data = new HighlightData(x, y, width, height, strokeWidth);

		if(rect != null && data.equals(currentHighlight) && Objects.equals(fill, rect.getFill())) {
			return;
		}

		if (rect == null) {
			rect = new Rectangle(width, height);
			rect.setX(x);
			rect.setY(y);
			rect.setFill(fill);
			getChildren().add(rect);
			
			// Only the rectangle keyed by stroke 2 gets the dashed stroke with its 8-4 pattern;
			// the fill keyed by 1.0 keeps the JavaFX default of no stroke.
			if(MathUtils.isEqual(strokeWidth, 2.0)) {
				Paint stroke = ConverterHelper.jtpColor2fxColor(ARGB.create(255, 33, 115, 70));
				rect.setStroke(stroke);
				rect.setStrokeWidth(strokeWidth);
				rect.getStrokeDashArray().addAll(8d, 4d, 8d, 4d);
			}
		} else {
			rect.setX(x);
			rect.setY(y);
			rect.setWidth(width);
			rect.setHeight(height);
			rect.setFill(fill);
		}

		currentHighlight = data;
	}

	/**
	 * A rectangle counts as a highlight when it is a direct child with no user data and the given
	 * stroke width; markers carry user data and sit inside the Group, so they never match.
	 */
	private Rectangle findPreviousHighlight(double strokeWidth) {
		for (Node node : getChildren()) {
			if(node instanceof Rectangle && node.getUserData() == null && MathUtils.isEqual(((Rectangle)node).getStrokeWidth(), strokeWidth)) {
                return (Rectangle) node;
			}
		}
		return null;
	}

	/**
	 * строит линию для 3-point выделения
	 */
	private Line buildLine(double startX, double startY, double endX, double endY, RectangleMouseDragSide side) {

		// Line ends are made relative to the control's layout position and snapped; the user data
		// records the side, which updateOrBuildLine and removeLines use to find the line.
		Line boundary = new Line(
				FXUtils.snap2(startX - getControl().getLayoutX()),
				FXUtils.snap2(startY - getControl().getLayoutY()),
				FXUtils.snap2(endX - getControl().getLayoutX()),
				FXUtils.snap2(endY - getControl().getLayoutY())
		);
		boundary.setStroke(getControl().getSelectionOuterBorderColor());
		boundary.setStrokeWidth(2.0);
		boundary.setCursor(CursorProvider.getHighlightAreaMoveCursor());
		boundary.setUserData(side);

		return boundary;
	}

	/**
	 * строит линию для 2-point выделения
	 */
	private Line buildInnerLine(double startX, double startY, double endX, double endY, RectangleMouseDragSide side) {

		// This differs from buildLine only in the inner border color and the 1px stroke, and that
		// stroke width together with the side is how updateOrBuildLine tells the two lines apart.
		Line boundary = new Line(
				FXUtils.snap2(startX - getControl().getLayoutX()),
				FXUtils.snap2(startY - getControl().getLayoutY()),
				FXUtils.snap2(endX - getControl().getLayoutX()),
				FXUtils.snap2(endY - getControl().getLayoutY())
		);
		boundary.setStroke(getControl().getSelectionInnerBorderColor());
		boundary.setStrokeWidth(1.0);
		boundary.setCursor(CursorProvider.getHighlightAreaMoveCursor());
		boundary.setUserData(side);

		return boundary;
	}

	/**
	 * обновляет (или в случае отсутствия такового создает) существующий объект Line для нового
	 * монтирования его на область выделения в случае скрола viewport
	 * @param strokeWidth - толщина линии (1 для внутренней, 2 для внешней границы)
	 */
	private void updateOrBuildLine(int strokeWidth, double startX, double startY, double endX, double endY, RectangleMouseDragSide side) {

		// A line is matched by side and stroke width, so each side has at most one outer and one
		// inner line; a line that already exists gets the current color and new coordinates
		// instead of being rebuilt.
		Line existing = null;
		for (Node node : getChildren()) {
			if (node instanceof Line) {
				Line line = (Line) node;
				if(line.getUserData().equals(side) && MathUtils.isEqual(line.getStrokeWidth(), strokeWidth)) {
					existing = (Line) node;
					break;
				}
			}
		}

		if (existing == null) {
			if(strokeWidth == 1) {
				getChildren().addAll(buildInnerLine(startX, startY, endX, endY, side));
			} else {
				getChildren().addAll(buildLine(startX, startY, endX, endY, side));
			}

		} else {
			if(strokeWidth == 1) {
				existing.setStroke(getControl().getSelectionInnerBorderColor());
			} else {
                existing.setStroke(getControl().getSelectionOuterBorderColor());
			}
			existing.setStartX(FXUtils.snap2(startX - getControl().getLayoutX()));
			existing.setStartY(FXUtils.snap2(startY - getControl().getLayoutY()));
			existing.setEndX(FXUtils.snap2(endX - getControl().getLayoutX()));
			existing.setEndY(FXUtils.snap2(endY - getControl().getLayoutY()));
		}
	}

	/**
	 * добавляет маркер угла: белую подложку и цветной квадрат поверх нее
	 */
	private void markerAdd(Group group, double x, double offsetX, double y, double offsetY, double size, RectangleMouseDragSide side) {

		// Draws a white square 2px larger and 1px up and to the left first, then the colored
		// square on top, which leaves a 1px white frame. Example: x 40 with layout 0 puts the
		// white square at 36 with size 7 and the colored one at 37 with size 5. The white
		// rectangle is passed as parent so that the second lookup skips it.
		Rectangle last = createOrUpdateMarker(group,
				FXUtils.snap2(x) - offsetX - 1 - getControl().getLayoutX(),
				FXUtils.snap2(y) - offsetY - 1 - getControl().getLayoutY(),
				size + 2, side, Color.WHITE, null);

		createOrUpdateMarker(group,
				FXUtils.snap2(x) - offsetX - getControl().getLayoutX(),
				FXUtils.snap2(y) - offsetY - getControl().getLayoutY(),
				size, side, getControl().getSelectionOuterBorderColor(), last);
	}

	/**
	 * Press handling is attached only when the marker is created, and only if the control's
	 * address is not locked; an existing marker keeps the handler and cursor it got then. readOnly
	 * at creation decides the cursor, while the handler checks readOnly on each press. A press
	 * stores the pressed rectangle as the drag corner and sets the arrow cursor on the whole
	 * control.
	 */
	private Rectangle createOrUpdateMarker(Group group, double x, double y, double size, RectangleMouseDragSide side, Paint paint, Rectangle parentRect) {

		Rectangle marker = findMarker(group, side, parentRect);

		if (marker == null) {
			marker = new Rectangle(x, y, size, size);
			marker.setMouseTransparent(false);
			marker.setFill(paint);
			marker.setStrokeWidth(1);
			marker.setUserData(side);

			if (!getControl().getAddress().isLocked()) {
				if (!readOnly)
					marker.setCursor(CursorProvider.getBlackArrowCursor());

				marker.setOnMousePressed(e -> {
					if (readOnly)
						e.consume();
					else {
						currentDragCorner.set((Rectangle) e.getSource());
						getControl().setCursor(CursorProvider.getBlackArrowCursor());
						e.consume();
					}
				});
			}

			group.getChildren().add(marker);
		} else {
			marker.setX(x);
			marker.setY(y);
			marker.setWidth(size);
			marker.setHeight(size);
			marker.setFill(paint);
		}

		return marker;
	}

	/**
	 * Returns the first rectangle tagged with the side, skipping parent. The white backing is
	 * added to the group before the colored square, so a lookup with no parent finds the backing,
	 * and a lookup with the backing as parent finds the square.
	 */
	private Rectangle findMarker(Group group, RectangleMouseDragSide id, Rectangle parent) {
		for (Node node : group.getChildren()) {
			if (node instanceof Rectangle) {
				Rectangle r = (Rectangle) node;
				if (id.equals(r.getUserData())) {
					if(parent != null && r == parent) {
						continue;
					} else {
						return (Rectangle) node;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Side tags stored as user data: the four edge values mark border lines, and the four corner
	 * values mark markers and select the edges a drag moves.
	 */
	private enum RectangleMouseDragSide {
		TOP,
		TOP_LEFT,
		LEFT,
		BOTTOM_LEFT,
		TOP_CENTER,
		CENTER,
		BOTTOM_CENTER,
		RIGHT,
		TOP_RIGHT,
		CENTER_RIGHT,
		BOTTOM_RIGHT,
		BOTTOM
	}

	/**
	 * Geometry key compared field by field with Double.compare, under which NaN equals NaN and 0.0
	 * differs from -0.0.
	 */
	private static class HighlightData {
		public final double X, Y, Width, Height, StrokeWidth;

		private HighlightData(double x, double y, double width, double height, double strokeWidth) {
			X = x;
			Y = y;
			Width = width;
			Height = height;
			StrokeWidth = strokeWidth;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			HighlightData that = (HighlightData) o;
			return Double.compare(that.X, X) == 0 &&
					Double.compare(that.Y, Y) == 0 &&
					Double.compare(that.Width, Width) == 0 &&
					Double.compare(that.Height, Height) == 0 &&
					Double.compare(that.StrokeWidth, StrokeWidth) == 0;
		}

		@Override
		public int hashCode() {
			return Objects.hash(X, Y, Width, Height, StrokeWidth);
		}
	}
}
