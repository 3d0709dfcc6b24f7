/*
 * Converts the program's own OLE object classes into docx4j's oleObjects model. copyOleObjects
 * first clears the target. Then, for each alternate content whose Choice holds an object, it
 * builds a CTOleObject, with its object properties and anchor when present, and adds it in source
 * order. Each created child gets its parent set, so the docx4j tree links back up.
 */
package com.brinotia.scell.io.unsupportedfeature.common;

import com.brinotia.scell.io.customjaxb.oleobject.CTAnchorOle;
import com.brinotia.scell.io.customjaxb.oleobject.CTMarker;
import com.brinotia.scell.io.customjaxb.oleobject.CTObjectProperty;
import com.brinotia.scell.io.customjaxb.oleobject.ScellCTOleObject;
import com.brinotia.scell.io.customjaxb.oleobject.ScellCTOleObjects;

import org.xlsx4j.sml.CTObjectAnchor;
import org.xlsx4j.sml.CTObjectPr;
import org.xlsx4j.sml.CTOleObject;
import org.xlsx4j.sml.CTOleObjects;
import org.xlsx4j.sml.STDvAspect;
import org.xlsx4j.sml.STOleUpdate;

/**
 * Copies OLE objects read with the program's own JAXB classes (which keep the mc:Choice content) into
 * docx4j's oleObjects element, one object per alternate content, in the same order.
 */
public final class OleObjectHelper {

    private OleObjectHelper() {
    }

    public static void copyOleObjects(CTOleObjects target, ScellCTOleObjects source) {
        // Clearing first makes the copy replace the list rather than append to it, so calling it
        // twice gives the same list.
        target.getOleObject().clear();
        for (ScellCTOleObjects.AlternateContent content : source.getAlternateContent()) {
            // Entries without a Choice, or without an object in it, are skipped, so the target can
            // hold fewer objects than the source has entries.
            if (content.getChoice() == null || content.getChoice().getOleObject() == null) {
                continue;
            }
            CTOleObject oleObject = toOleObject(content.getChoice().getOleObject());
            oleObject.setParent(target);
            target.getOleObject().add(oleObject);
        }
    }

    private static CTOleObject toOleObject(ScellCTOleObject source) {
        CTOleObject oleObject = new CTOleObject();
        oleObject.setProgId(source.getProgId());
        if (source.getDvAspect() != null) {
            // The enums are mapped by constant name, so the source and docx4j enum constants must
            // share names; otherwise valueOf throws IllegalArgumentException.
            oleObject.setDvAspect(STDvAspect.valueOf(source.getDvAspect().name()));
        }
        if (source.getOleUpdate() != null) {
            oleObject.setOleUpdate(STOleUpdate.valueOf(source.getOleUpdate().name()));
        }
        oleObject.setLink(source.getLink());
        oleObject.setAutoLoad(source.isAutoLoad());
        // A missing shapeId leaves the new object's field untouched instead of writing null into
        // it.
        if (source.getShapeId() != null) {
            oleObject.setShapeId(source.getShapeId());
        }
        // The r:id is copied verbatim and is not remapped.
        oleObject.setId(source.getrId());
        if (source.getOleObjectProperty() != null) {
            CTObjectPr objectPr = toObjectPr(source.getOleObjectProperty());
            objectPr.setParent(oleObject);
            oleObject.setObjectPr(objectPr);
        }
        return oleObject;
    }

    private static CTObjectPr toObjectPr(CTObjectProperty source) {
        CTObjectPr objectPr = new CTObjectPr();
        objectPr.setLocked(source.getLocked());
        objectPr.setDefaultSize(source.getDefaultSize());
        objectPr.setPrint(source.getPrint());
        objectPr.setDisabled(source.getDisabled());
        objectPr.setUiObject(source.getUiObject());
        objectPr.setAutoFill(source.getAutoFill());
        objectPr.setAutoLine(source.getAutoLine());
        objectPr.setAutoPict(source.getAutoPict());
        objectPr.setMacro(source.getMacro());
        objectPr.setAltText(source.getAltText());
        objectPr.setDde(source.getDde());
        objectPr.setId(source.getrId());
        CTAnchorOle anchor = source.getAnchor();
        if (anchor != null) {
            CTObjectAnchor objectAnchor = new CTObjectAnchor();
            objectAnchor.setMoveWithCells(anchor.isMoveWithCells());
            objectAnchor.setSizeWithCells(anchor.isSizeWithCells());
            // A missing from or to marker stays null, because toMarker returns null for it.
            objectAnchor.setFrom(toMarker(anchor.getFrom()));
            objectAnchor.setTo(toMarker(anchor.getTo()));
            objectAnchor.setParent(objectPr);
            objectPr.setAnchor(objectAnchor);
        }
        return objectPr;
    }

    private static org.docx4j.dml.spreadsheetdrawing.CTMarker toMarker(CTMarker source) {
        if (source == null) {
            return null;
        }
        org.docx4j.dml.spreadsheetdrawing.CTMarker marker = new org.docx4j.dml.spreadsheetdrawing.CTMarker();
        // Each missing coordinate becomes 0, so a partly filled marker points to the first column
        // or row with no offset.
        marker.setCol(source.getCol() != null ? source.getCol() : 0);
        marker.setColOff(source.getColOff() != null ? source.getColOff() : 0);
        marker.setRow(source.getRow() != null ? source.getRow() : 0);
        marker.setRowOff(source.getRowOff() != null ? source.getRowOff() : 0);
        return marker;
    }
}
