/*
 * Captures a worksheet's OLE objects, together with their object parts, property parts and the
 * sheet's drawing part, and rebuilds them on a target worksheet. The constructor collects
 * everything at once from the source sheet. restore copies the OLE object data into the saved
 * CTOleObjects and links each part to the target sheet, writing the new relationship ids back by
 * index. It then links the drawing and attaches the OLE objects to the sheet.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.customjaxb.oleobject.ScellCTOleObject;
import com.brinotia.scell.io.customjaxb.oleobject.ScellCTOleObjects;
import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.unsupportedfeature.common.OleObjectHelper;
import com.brinotia.scell.io.utils.JaxbHelper;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.relationships.Relationship;
import org.xlsx4j.sml.CTDrawing;
import org.xlsx4j.sml.CTObjectPr;
import org.xlsx4j.sml.CTOleObjects;

public class OleObjectHandler implements
        FeatureHandler<WorksheetPart> {

    private PartStore sourcePartStore;
    private final ScellCTOleObjects scellOleObjects;
    private final List<Part> oleObjectParts = new ArrayList<>();
    private final List<Part> oleObjectPropertyParts = new ArrayList<>();
    private CTOleObjects oleObjects;
    private Part drawingPart;

    /**
     * The source sheet must have a relationships part and a drawing element, since collectParts
     * reads both without null checks.
     */
    public OleObjectHandler(ScellCTOleObjects scellOleObjects, WorksheetPart sourceSheet) {
        this.scellOleObjects = scellOleObjects;
        collectParts(sourceSheet);
    }

    /**
     * сохраняет исходный sourcePartStore для дальнейшего восстановления в restore
     * и собирает связанные части (объекты OLE, их свойства и рисунок листа)
     * для последующего восстановления связей в RelationshipsPart
     */
    private void collectParts(WorksheetPart sourceOleObjectPart) {
        sourcePartStore = sourceOleObjectPart.getPackage().getSourcePartStore();
        oleObjects = sourceOleObjectPart.getJaxbElement().getOleObjects();
        // Both lists gain one entry per alternate content, so they stay index-aligned: object A
        // with properties and object B without give parts [A, B] and properties [propsA, null].
        scellOleObjects.getAlternateContent().forEach(content -> {
            ScellCTOleObject oleObject = content.getChoice().getOleObject();
            oleObjectParts.add(sourceOleObjectPart.getRelationshipsPart().getPart(oleObject.getrId()));
            if (oleObject.getOleObjectProperty() != null) {
                oleObjectPropertyParts.add(sourceOleObjectPart.getRelationshipsPart().getPart(oleObject.getOleObjectProperty().getrId()));
            } else {
                oleObjectPropertyParts.add(null);
            }
        });
        // Only the drawing part is kept here; restore gives it a fresh CTDrawing reference on the
        // target sheet.
        drawingPart = sourceOleObjectPart.getRelationshipsPart().getPart(sourceOleObjectPart.getJaxbElement().getDrawing().getId());
    }

    @Override
    public void restore(WorksheetPart targetSheet) {
        targetSheet.getPackage().setSourcePartStore(sourcePartStore);
        // Runs before any ids are written, since the loop below sets ids on the entries of
        // oleObjects by position.
        OleObjectHelper.copyOleObjects(oleObjects, scellOleObjects);

        if (!oleObjectParts.isEmpty()) {
            // Index i ties the i-th collected part to the i-th entry of oleObjects.getOleObject(),
            // so both must list the objects in the same order.
            for (int i = 0; i < oleObjectParts.size(); i++) {
                Part oleObjectPart = oleObjectParts.get(i);
                Relationship relationship = JaxbHelper.addRelatedPart(targetSheet, oleObjectPart);
                if (relationship != null && oleObjects.getOleObject() != null) {
                    oleObjects.getOleObject().get(i).setId(relationship.getId());
                }
                if (oleObjectPropertyParts.get(i) != null) { // objects without properties hold no property part
                    Part oleObjectProperty = oleObjectPropertyParts.get(i);
                    Relationship objectPropertyRel = JaxbHelper.addRelatedPart(targetSheet, oleObjectProperty);
                    if (objectPropertyRel != null) {
                        CTObjectPr pr = oleObjects.getOleObject().get(i).getObjectPr();
                        if (pr != null) {
                            pr.setId(objectPropertyRel.getId());
                        }
                    }
                }
            }
            // The drawing is linked only when at least one OLE object part exists, and it replaces
            // any drawing reference the target sheet had.
            Relationship relationship = JaxbHelper.addRelatedPart(targetSheet, drawingPart);
            if (relationship != null) {
                CTDrawing drawing = new CTDrawing();
                drawing.setId(relationship.getId());
                targetSheet.getJaxbElement().setDrawing(drawing);
            }
        }
        // Set even when no parts were collected, so the target sheet always receives the saved OLE
        // objects element.
        targetSheet.getJaxbElement().setOleObjects(oleObjects);
    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.OLE_OBJECT;
    }
}
