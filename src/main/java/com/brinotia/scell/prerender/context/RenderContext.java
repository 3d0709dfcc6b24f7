package com.brinotia.scell.prerender.context;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.service.Object.RowColumnViewport;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.model.Tile;
import com.brinotia.scell.prerender.data.model.ViewPortInfo;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scell.prerender.data.textlayout.TextLayoutContext;
import com.brinotia.scell.prerender.output.TileRenderData;
import com.brinotia.scell.prerender.output.TileRenderTarget;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.FontMetricsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid's render pipeline: {@link #calculate} measures the rows and columns the grid shows from its
 * top-left cell, {@link #refresh} cuts them into tiles of {@link #TILE_ROWS} x {@link #TILE_COLUMNS} cells
 * (tiles start at fixed rows and columns, so scrolling reuses them) and hands each tile's drawing to the
 * target. All positions are in points relative to the top-left corner of the visible area.
 */
public class RenderContext {
    /**
     * Tiles are aligned on 1-based indexes (rows 1-32, 33-64; columns 1-8, 9-16), so a tile keeps
     * the same cells while scrolling.
     */
    public static final int TILE_ROWS = 32;
    public static final int TILE_COLUMNS = 8;

    /** What the renderer draws for the sheet it was calculated for. */
    public static final class SheetContext {
        public final Sheet3 sheet;
        public final RenderOptions display;

        SheetContext(Sheet3 sheet, RenderOptions display) {
            this.sheet = sheet;
            this.display = display;
        }
    }

    /** The font the row and column headers are measured with. */
    public static final class FontHolder {
        private final Font font;

        FontHolder(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }
    }

    private final TileRenderTarget target;
    private final DocumentHolder document;
    private final FontMetricsProvider fontRenderer;
    private final TextLayoutContext textLayout;
    /**
     * One default-built font serves every header measurement.
     */
    private final FontHolder fontHolder = new FontHolder(Font.FontBuilder.create().build());

    private ARGB borderColor = ARGB.VERY_LIGHT_GREY;
    private ViewPortInfo info;
    private SheetViewport startPoints;
    private SheetContext sheetContext;

    public RenderContext(TileRenderTarget target, DocumentHolder document, FontMetricsProvider fontRenderer) {
        this.target = target;
        this.document = document;
        this.fontRenderer = fontRenderer;
        this.textLayout = new TextLayoutContext(fontRenderer);
    }

    public void setBorderColor(ARGB borderColor) {
        this.borderColor = borderColor;
    }

    public ARGB getBorderColor() {
        return borderColor;
    }

    /** Measures what the grid shows of the sheet; {@link #refresh} then draws it. */
    public RenderContext calculate(Sheet3 sheet, ViewPortInfo info) {
        // Replaces what the last call measured, and returns this so refresh can follow.
        this.info = info;
        this.sheetContext = new SheetContext(sheet, info.getOptions());
        this.startPoints = new SheetViewport(
                sheet,
                info.getVisibleArea().getTopLeft(),
                info.getVisibleArea().getWidth(),
                info.getVisibleArea().getHeight());
        return this;
    }

    /**
     * Draws the tiles covering the visible area.
     *
     * @param completeRelayout drop every tile drawn before, not only the ones scrolled out of view
     */
    public void refresh(boolean completeRelayout) {
        // Before the first calculate, there is nothing to draw.
        if (startPoints == null) {
            return;
        }
        if (completeRelayout) {
            // A complete relayout empties the target first; the flag still goes to draw.
            target.clear();
        }
        target.draw(createTiles(), completeRelayout);
    }

    private List<TileRenderData> createTiles() {
        SheetViewport viewport = startPoints;
        // The width of a thin line: 1 converted to the document's units.
        double hairline = document.toDocumentUnits(1);
        TilePainter painter = new TilePainter(viewport, textLayout, info.getOptions(), borderColor, hairline);
        List<TileRenderData> tiles = new ArrayList<>();
        // Starts at the tile holding the first visible row, which may lie above the view: row 40
        // starts the tile at row 33.
        int firstRow = tileStart(viewport.firstVisibleRow(), TILE_ROWS);
        int firstColumn = tileStart(viewport.firstVisibleCol(), TILE_COLUMNS);
        for (int row = firstRow; row <= viewport.lastVisibleRow(); row += TILE_ROWS) {
            // The last tile is cut at the sheet's last row and column.
            int lastRow = Math.min(row + TILE_ROWS - 1, Address.MAX_ROW);
            for (int column = firstColumn; column <= viewport.lastVisibleCol(); column += TILE_COLUMNS) {
                int lastColumn = Math.min(column + TILE_COLUMNS - 1, Address.MAX_COLUMN);
                Border2 bounds = new Border2(
                        viewport.rowTopY(row),
                        viewport.columnLeftX(column),
                        viewport.rowBottomY(lastRow),
                        viewport.columnRightX(lastColumn));
                // Tiles with no width or height, for example where every row or column is
                // zero-sized, are skipped.
                if (bounds.getWidth() <= 0 || bounds.getHeight() <= 0) {
                    continue;
                }
                Tile tile = new Tile(Address.rectangle(row, column, lastRow, lastColumn), bounds);
                RenderData data = painter.paint(tile);
                tiles.add(new TileRenderData(tile, data));
            }
        }
        return tiles;
    }

    /**
     * Draws a block of cells as one tile, for output other than the grid (printed pages, snapshots).
     *
     * @param hairline the width of a thin line, in points
     */
    public static RenderData paintArea(Sheet3 sheet, Address area, FontMetricsProvider fonts, RenderOptions options,
                                       ARGB gridColor, double hairline) {
        // Zero width and height. Positions are relative to the area's top-left, so the bounds
        // start at 0, 0.
        SheetViewport viewport = new SheetViewport(sheet, area.getTopLeft(), 0, 0);
        Border2 bounds = new Border2(0, 0,
                viewport.rowBottomY(area.getBottom()), viewport.columnRightX(area.getRight()));
        return new TilePainter(viewport, new TextLayoutContext(fonts), options, gridColor, hairline)
                .paint(new Tile(area, bounds));
    }

    private static int tileStart(int index, int tileSize) {
        // Integer division rounds down to the tile's first index: index 32 gives 1, and index 10
        // with size 8 gives 9.
        return ((index - 1) / tileSize) * tileSize + 1;
    }

    public ViewPortInfo getInfo() {
        return info;
    }

    public RowColumnViewport getStartPoints() {
        return startPoints;
    }

    /**
     * Returns the same viewport as getStartPoints.
     */
    public RowColumnViewport getStartPointsService() {
        return startPoints;
    }

    public SheetContext getSheetContext() {
        return sheetContext;
    }

    public FontMetricsProvider getFontRenderer() {
        return fontRenderer;
    }

    public FontHolder getFontHolder() {
        return fontHolder;
    }

    public TextLayoutContext getTextLayout() {
        return textLayout;
    }
}
