/*
 * Holds the handlers for workbook and sheet parts the model does not cover, and puts those parts
 * back into a new package. write restores the workbook handlers into the workbook part first.
 * Then, for each sheet id in insertion order, it finds the written worksheet part by its
 * relationship id. Each handler is restored into that worksheet part or into the sheet's drawing,
 * while panes are skipped. Every restore is isolated, so a failing handler is logged and the
 * others still run.
 */
package com.brinotia.scell.io.unsupportedfeature;

import com.brinotia.scell.io.DrawingWriter;
import com.brinotia.scell.io.unsupportedfeature.handlers.DrawingFeatureHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.FeatureHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.PaneHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The handlers of the unsupported parts of a workbook read from a file: those of the workbook and those
 * of each sheet (by sheet id). Writing restores each handler's part into its parent in the new package.
 */
public class UnsupportedFeatureHandlers implements UnsupportedFeatureWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(UnsupportedFeatureHandlers.class);

    private final Map<Integer, List<FeatureHandler<?>>> sheetHandlers;
    private final List<FeatureHandler<?>> workbookHandlers;

    public UnsupportedFeatureHandlers(Map<Integer, List<FeatureHandler<?>>> sheetHandlers,
                                      List<FeatureHandler<?>> workbookHandlers) {
        // These are copies of the given map and list, so later changes to the caller's collections
        // do not reach this object; the inner per-sheet lists are shared, not copied.
        this.sheetHandlers = new LinkedHashMap<>(sheetHandlers);
        this.workbookHandlers = new ArrayList<>(workbookHandlers);
    }

    public List<FeatureHandler<?>> getWorkbookHandlers() {
        return Collections.unmodifiableList(workbookHandlers);
    }

    public List<FeatureHandler<?>> getSheetHandlers(int sheetId) {
        // A sheet id with no entry gives an empty, immutable list, while the lists of known sheets
        // are returned as stored.
        return sheetHandlers.getOrDefault(sheetId, Collections.emptyList());
    }

    public boolean isEmpty() {
        return workbookHandlers.isEmpty() && sheetHandlers.values().stream().allMatch(List::isEmpty);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(DrawingWriter drawingWriter, Map<Integer, String> sheetRelIds, WorkbookPart workbookPart) {
        for (FeatureHandler<?> handler : workbookHandlers) {
            restoreSafely(handler, workbookPart);
        }
        sheetHandlers.forEach((sheetId, handlers) -> {
            String relId = sheetRelIds.get(sheetId);
            Part part = relId != null ? workbookPart.getRelationshipsPart().getPart(relId) : null;
            // A sheet is skipped, with all its handlers, when it has no relationship id or when
            // its id does not lead to a worksheet part.
            if (!(part instanceof WorksheetPart)) {
                return;
            }
            WorksheetPart worksheetPart = (WorksheetPart) part;
            for (FeatureHandler<?> handler : handlers) {
                if (handler instanceof DrawingFeatureHandler) {
                    // The drawing is fetched or created through the drawing writer, so drawing
                    // features go into the drawing that writer keeps for the sheet rather than
                    // into a separate one.
                    Drawing drawing = drawingWriter.getOrCreateDrawing(worksheetPart, sheetId);
                    restoreSafely(handler, drawing);
                } else if (!(handler instanceof PaneHandler)) { // the pane goes into the sheet views, written later
                    restoreSafely(handler, worksheetPart);
                }
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void restoreSafely(FeatureHandler handler, Object parent) {
        if (parent == null) {
            return;
        }
        try {
            handler.restore(parent);
        } catch (RuntimeException e) {
            LOGGER.error("Cannot restore the unsupported feature {}", handler.getFeature(), e);
        }
    }
}
