package com.brinotia.scell.io;

import com.brinotia.scell.io.unsupportedfeature.handlers.FeatureHandler;
import com.brinotia.scell.io.utils.anchor.IDocx4jAnchor;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;

import java.util.Collections;
import java.util.List;

import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.xlsx4j.sml.CTSheetPr;
import org.xlsx4j.sml.Sheet;
import org.xlsx4j.sml.Worksheet;

/**
 * A sheet of the workbook part with what was read of it before its cells: its part, the handlers of
 * the parts it keeps unchanged, and the anchors of its drawing.
 */
public class WorksheetEntry {

    private final int sheetId;
    private final Sheet sheet;
    private final WorksheetPart worksheetPart;
    private final Worksheet worksheet;
    private final List<FeatureHandler<?>> handlers;
    private final IWorkbookBuilder.WorksheetKind kind;
    private final List<IDocx4jAnchor> anchors;

    public WorksheetEntry(int sheetId, Sheet sheet, WorksheetPart worksheetPart, Worksheet worksheet,
                          List<FeatureHandler<?>> handlers, IWorkbookBuilder.WorksheetKind kind,
                          List<IDocx4jAnchor> anchors) {
        this.sheetId = sheetId;
        this.sheet = sheet;
        this.worksheetPart = worksheetPart;
        this.worksheet = worksheet;
        // The list is stored as given, so later changes to the caller's list show through.
        this.handlers = handlers;
        this.kind = kind;
        this.anchors = anchors;
    }

    public int getSheetId() {
        return sheetId;
    }

    /** The sheet element of the workbook part (name, id, state). */
    public Sheet getSheet() {
        return sheet;
    }

    /** The relationship id of the sheet's part in the workbook part. */
    public String getRelationshipId() {
        // The sheet must not be null here.
        return sheet.getId();
    }

    /** The worksheet part, null for a chart sheet. */
    public WorksheetPart getWorksheetPart() {
        return worksheetPart;
    }

    public Worksheet getWorksheet() {
        return worksheet;
    }

    /** The sheet properties of the worksheet (tab color, fit to page...), null if it has none. */
    public CTSheetPr getProperties() {
        // A null worksheet (a chart sheet) gives null.
        return worksheet != null ? worksheet.getSheetPr() : null;
    }

    public List<FeatureHandler<?>> getHandlers() {
        return handlers;
    }

    public IWorkbookBuilder.WorksheetKind getKind() {
        return kind;
    }

    public List<IDocx4jAnchor> getAnchors() {
        // Never null: a missing list reads as empty.
        return anchors != null ? anchors : Collections.emptyList();
    }
}
