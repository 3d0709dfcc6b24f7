/*
 * Holds the row header width and column header height as JavaFX properties, so views can bind to
 * them. updateHeadersSize recomputes both from a render context using the default font's metrics,
 * converted to document units. Both sizes become 0 when the sheet display hides headers.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public class HeaderModel implements IHeaderModel {
    private final ISpreadsheetModelProvider provider;
    /**
     * Written by the setters and updateHeadersSize, and exposed through the read-only accessors.
     */
    private final DoubleProperty rowHeadersWidthProperty = new SimpleDoubleProperty();
    private final DoubleProperty columnHeadersHeightProperty = new SimpleDoubleProperty();

    public HeaderModel(final ISpreadsheetModelProvider provider) {
        this.provider = provider;
    }

    @Override
    public ISpreadsheetModelProvider getProvider() {
        return provider;
    }

    @Override
    public ReadOnlyDoubleProperty rowHeadersWidthProperty() {
        return rowHeadersWidthProperty;
    }

    @Override
    public double getRowHeadersWidth() {
        return rowHeadersWidthProperty.get();
    }

    @Override
    public void setRowHeadersWidth(final double headersWidth) {
        rowHeadersWidthProperty.set(headersWidth);
    }

    @Override
    public ReadOnlyDoubleProperty columnHeadersHeightProperty() {
        return columnHeadersHeightProperty;
    }

    @Override
    public double getColumnHeadersHeight() {
        return columnHeadersHeightProperty.get();
    }

    @Override
    public void setColumnHeadersHeight(final double headersHeight) {
        columnHeadersHeightProperty.set(headersHeight);
    }

    @Override
    public void updateHeadersSize(final RenderContext renderContext) {
        setColumnHeadersHeight(getColumnHeaderHeight(renderContext));
        setRowHeadersWidth(getRowHeaderWidth(renderContext));
    }

    private static double getColumnHeaderHeight(final RenderContext renderContext) {
        // Hidden headers collapse to zero height.
        if (!renderContext.getSheetContext().display.isHeadersVisible()) return 0;
        // The column header is one line of the default font tall.
        final double height = defaultFontMetrics(renderContext).getLineHeight();
        return DocumentHolder.getInstance().toDocumentUnits(height);
    }

    private static double getRowHeaderWidth(final RenderContext renderContext) {
        if (!renderContext.getSheetContext().display.isHeadersVisible()) return 0;
        final FontMetrics metrics = defaultFontMetrics(renderContext);
        // The width follows the number of the last visible row, so scrolling from row 999 to row
        // 1000 adds one digit's width.
        final String string = String.valueOf(renderContext.getStartPointsService().lastVisibleRow());
        // Beyond the digit string, one average character width plus the ascent and descent are
        // added as padding.
        final double width = metrics.getAverageCharWidth() + metrics.getStringWidth(string) + metrics.getAscent() + metrics.getDescent();
        return DocumentHolder.getInstance().toDocumentUnits(width);
    }

    private static FontMetrics defaultFontMetrics(final RenderContext renderContext) {
        return renderContext.getFontRenderer().getFontMetrics(renderContext.getFontHolder().getFont());
    }
}
