package com.brinotia.scell.io.utils.anchor;

import com.brinotia.scell.io.utils.WorkbookParseContext;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.drawing.DrawingObject;

import org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame;
import org.docx4j.dml.spreadsheetdrawing.CTGroupShape;
import org.docx4j.dml.spreadsheetdrawing.CTPicture;
import org.docx4j.dml.spreadsheetdrawing.CTShape;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.jvnet.jaxb2_commons.ppp.Child;

/**
 * An anchor of a sheet drawing part (two-cell, one-cell or absolute) with what it holds.
 */
public interface IDocx4jAnchor {

    /** The docx4j anchor element, as it is put back into a drawing part. */
    Child getAnchorElement();

    /**
     * Each getter returns one kind of content the anchor can hold. getOtherShape covers content
     * that is none of these four kinds.
     */
    CTShape getShape();

    CTGroupShape getGroupShape();

    CTGraphicalObjectFrame getGraphicFrame();

    CTPicture getPicture();

    /** Content of another kind (a connector), or null. */
    Object getOtherShape();

    /** The anchor as a drawing of the sheet model: a picture, a chart, or a placeholder for the rest. */
    DrawingObject toDrawingObject(WorkbookParseContext context, Sheet3 sheet, Drawing drawingPart);
}
