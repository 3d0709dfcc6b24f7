/*
 * Defines the grid model contract: the viewport geometry as both an observable property and a
 * direct value, zoom, raw and scaled grid size, viewport information, scrolling, and extending the
 * selection to a point. HighlightAreaSkin registers gridMetricsProperty for layout requests and
 * reads the geometry through HighlightModel.getGridMetrics, which forwards to getGridMetrics.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scell.prerender.data.model.ViewPortInfo;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scomponents.scell.api.fx.control.IUiControlSettings;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

public interface IGridModel extends IProvidableModel {
	ReadOnlyObjectProperty<ViewportGeometry> gridMetricsProperty();

	ViewportGeometry getGridMetrics();

	void setZoom(double zoom);

	double getZoomScale();

	DoubleProperty zoomProperty();

	DoubleProperty gridWidthProperty();

	double getScaledGridWidth();

	double getGridWidth();

	DoubleProperty gridHeightProperty();

	double getScaledGridHeight();

	double getGridHeight();

	ViewPortInfo getViewPortInfo();

	RowColumnViewport getStartPointsService();

	void setViewPort(RenderContext viewPort);

	void extendSelection(double x, double y);

	int getTopRowIndex();

	int getLeftColumnIndex();

	ReadOnlyIntegerProperty maxRowDimensionProperty();

	ReadOnlyIntegerProperty maxColumnDimensionProperty();

	GridScrollTimer getGridScrollTimer();

	void scroll(double deltaX, double deltaY);

	void scroll(boolean ignoreLeft, boolean ignoreRight, boolean ignoreTop, boolean ignoreBottom, boolean center);

	void setGridVisibilityType(IUiControlSettings.GridVisibilityType gridVisibilityType);
}
