/*
 * Keeps drawings added through the API in one static map keyed by sheet, so every cache built for
 * the same sheet reads and writes the same drawings. Within a sheet, drawings are keyed by their
 * anchor range. All access to the static map is synchronized on it.
 */
package com.brinotia.scomponents.scell.api.impl.storage.store;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.drawing.IDrawing;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The drawings added to a sheet through the API, by the range they are anchored to.
 * The drawings of a sheet are shared by every cache made for it.
 */
public class DrawingCache {

    /**
     * Weak keys let a sheet's drawings be dropped once nothing else references the sheet.
     */
    private static final Map<Sheet3, Map<IRangeAddress, IDrawing>> DRAWINGS = new WeakHashMap<>();

    private final Sheet3 sheet;
    private final IScellApiResolver resolver;

    public DrawingCache(final Sheet3 sheet, final IScellApiResolver resolver) {
        this.sheet = sheet;
        this.resolver = resolver;
    }

    public IScellApiResolver getResolver() {
        return resolver;
    }

    public void put(final IDrawing drawing) {
        final var from = drawing.getPointFrom();
        // A drawing without an end point is anchored to its start cell alone, e.g. a start at row
        // 2, column 3 gives the range from 2,3 to 2,3.
        final var to = drawing.getPointTo() != null ? drawing.getPointTo() : from;
        final IRangeAddress anchor = new RangeAddressImpl(
                from.getRowNumber(), from.getColumnNumber(), to.getRowNumber(), to.getColumnNumber());
        synchronized (DRAWINGS) {
            // A second drawing at the same anchor replaces the first and keeps the first one's
            // insertion position.
            DRAWINGS.computeIfAbsent(sheet, s -> new LinkedHashMap<>()).put(anchor, drawing);
        }
    }

    public Map<IRangeAddress, IDrawing> asMap() {
        synchronized (DRAWINGS) {
            final Map<IRangeAddress, IDrawing> drawings = DRAWINGS.get(sheet);
            // Returns a copy taken under the lock, so callers can iterate it without holding the
            // lock and their changes do not reach the cache; a sheet with no drawings gives an
            // immutable empty map.
            return drawings == null ? Collections.emptyMap() : new LinkedHashMap<>(drawings);
        }
    }
}
