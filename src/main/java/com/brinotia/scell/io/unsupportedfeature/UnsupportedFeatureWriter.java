package com.brinotia.scell.io.unsupportedfeature;

import com.brinotia.scell.io.DrawingWriter;

import java.util.Map;

import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;

/**
 * Puts the parts kept from the file that was read back into a workbook package being written.
 */
public interface UnsupportedFeatureWriter {

    /**
     * @param drawingWriter the writer of the package's drawings (drawings of the sheets are shared with it)
     * @param sheetRelIds   the relationship id of each written worksheet part by sheet id
     * @param workbookPart  the workbook part of the package being written
     */
    void write(DrawingWriter drawingWriter, Map<Integer, String> sheetRelIds, WorkbookPart workbookPart);
}
