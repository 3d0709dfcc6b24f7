/*
 * Holds a workbook-level part and the parts reachable from it, gathered when the handler is built.
 * On restore it attaches the part to the workbook being written and declares the content types of
 * the reachable parts.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;

import java.util.List;

import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;

/**
 * Keeps a part of the workbook (theme, custom xml...) with the parts it refers to, and adds it back to
 * the workbook written.
 */
public class PartHandler implements FeatureHandler<WorkbookPart> {

    private final Part part;
    private final UnsupportedFeature feature;
    private final List<Part> relatedParts;
    private final PartStore sourcePartStore;

    public PartHandler(Part part, UnsupportedFeature feature) {
        this.part = part;
        this.feature = feature;
        this.relatedParts = JaxbHelper.collectRelatedParts(part, false);
        // Null for a part detached from any package; restore then leaves the target's part store
        // unchanged.
        this.sourcePartStore = part.getPackage() != null ? part.getPackage().getSourcePartStore() : null;
    }

    @Override
    public void restore(WorkbookPart workbook) {
        if (sourcePartStore != null) {
            workbook.getPackage().setSourcePartStore(sourcePartStore);
        }
        // Content types are declared only when the part was attached, and the part itself is not
        // registered here.
        if (JaxbHelper.addRelatedPart(workbook, part) != null) {
            relatedParts.forEach(related ->
                    JaxbHelper.registerContentType(related, workbook.getPackage().getContentTypeManager()));
        }
    }

    @Override
    public UnsupportedFeature getFeature() {
        return feature;
    }
}
