/*
 * Keeps a threaded comments XML part together with the part store of its package. restore sets
 * that store on the target package before linking the part to the target worksheet.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;

import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.DefaultXmlPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;

public class ThreadedCommentsHandler implements FeatureHandler<WorksheetPart> {

    private final DefaultXmlPart xmlPart;
    private PartStore sourcePartStore;

    public ThreadedCommentsHandler(DefaultXmlPart part) {
        xmlPart = part;
        captureSourcePartStore(part);
    }

    /**
     * Replaces the remembered store; the constructor calls it once, and any later call changes the
     * store that restore sets.
     */
    public void captureSourcePartStore(DefaultXmlPart part) {
        sourcePartStore = part.getPackage().getSourcePartStore();
    }

    @Override
    public void restore(WorksheetPart targetPart) {
        targetPart.getPackage().setSourcePartStore(sourcePartStore);
        JaxbHelper.addRelatedPart(targetPart, xmlPart);
    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.THREADED_COMMENTS;
    }
}
