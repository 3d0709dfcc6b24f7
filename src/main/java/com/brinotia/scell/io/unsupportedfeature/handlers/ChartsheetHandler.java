/*
 * Keeps a chartsheet part taken from one workbook and puts it back into a target workbook part.
 * The constructor gathers the chartsheet's related parts once through
 * JaxbHelper.collectRelatedParts. restore then points the target package at the saved part store
 * and links the chartsheet to the workbook. It adds a matching sheet entry at the remembered
 * position and registers content types for the gathered parts.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;

import java.util.List;

import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.ChartsheetPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.relationships.Relationship;
import org.xlsx4j.jaxb.Context;
import org.xlsx4j.sml.Sheet;

public class ChartsheetHandler implements FeatureHandler<WorkbookPart> {
    private final ChartsheetPart chartsheetPart;
    /**
     * Zero-based position for the new entry in the workbook's sheet list, used as the List.add
     * index.
     */
    private final int sheetIndex;
    private final int sheetId;
    private final String sheetName;
    private final List<Part> chartsheetParts;
    private final PartStore partStore;

    public ChartsheetHandler(ChartsheetPart chartsheetPart, int sheetIndex, int sheetId, String sheetName, PartStore partStore) {
        this.chartsheetPart = chartsheetPart;
        this.sheetIndex = sheetIndex;
        this.sheetId = sheetId;
        this.sheetName = sheetName;
        this.chartsheetParts = JaxbHelper.collectRelatedParts(chartsheetPart, true);
        this.partStore = partStore;
    }

    @Override
    public void restore(WorkbookPart wb) {
        // Set before the part is added, so the target package uses the store the chartsheet was
        // read from.
        wb.getPackage().setSourcePartStore(partStore);
        Relationship relationship = JaxbHelper.addRelatedPart(wb, chartsheetPart);
        // With no relationship no sheet entry is written, but content types are still registered
        // below.
        if (relationship != null) {
            Sheet sheet = Context.getsmlObjectFactory().createSheet();
            sheet.setName(sheetName);
            sheet.setId(relationship.getId());
            sheet.setSheetId(sheetId);
            List<Sheet> sheets = wb.getJaxbElement().getSheets().getSheet();
            // An index past the end appends instead: with 3 sheets and sheetIndex 5 the entry
            // lands at position 3.
            if (sheetIndex < sheets.size()) {
                sheets.add(sheetIndex, sheet);
            } else {
                sheets.add(sheet);
            }
        }
        chartsheetParts.forEach(part -> JaxbHelper.registerContentType(part, wb.getPackage().getContentTypeManager()));
    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.CHART_SHEET;
    }
}
