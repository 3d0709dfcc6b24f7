/*
 * Holds a VBA project part and links it back into a target workbook part, first restoring the part
 * store recorded when the handler was built.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;

import org.docx4j.openpackaging.contenttype.ContentTypeManager;
import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.WordprocessingML.VbaProjectBinaryPart;

public class MacroHandler implements FeatureHandler<WorkbookPart> {

    private final VbaProjectBinaryPart vbaPart;
    private String label;
    private final PartStore originalPartStore;
    private ContentTypeManager contentTypeManager;

    public MacroHandler(VbaProjectBinaryPart vbaPart) {
        this.vbaPart = vbaPart;
        // The store is read from the part's own package at construction, so a later change to that
        // package's store does not affect restore.
        originalPartStore = vbaPart.getPackage().getSourcePartStore();
    }

    @Override
    public void restore(WorkbookPart workbook) {
        workbook.getPackage().setSourcePartStore(originalPartStore);
        JaxbHelper.addRelatedPart(workbook, vbaPart);
    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.MACROS;
    }
}
