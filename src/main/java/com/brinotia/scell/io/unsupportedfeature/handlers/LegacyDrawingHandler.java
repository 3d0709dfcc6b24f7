/*
 * Keeps, from a worksheet read, three things fixed in the constructor: the VML part its
 * legacyDrawing element points to, every part reachable from it, and whether its XML mentions a
 * signature line. restore then hands the read package's part store to the target package. It
 * attaches the VML part through a new relationship, writes a legacyDrawing element with that id
 * and declares the content types of the reachable parts.
 */
package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.utils.JaxbHelper;

import java.util.ArrayList;
import java.util.List;

import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.XmlPart;
import org.docx4j.relationships.Relationship;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.sml.CTLegacyDrawing;
import org.xlsx4j.sml.Worksheet;

/**
 * Keeps the VML drawing of a worksheet (legacy shapes, signature lines) and gives it back to the
 * worksheet written, unless that one already has a VML drawing of its own (comments).
 */
public class LegacyDrawingHandler implements FeatureHandler<WorksheetPart> {

    private static final Logger LOGGER = LoggerFactory.getLogger(LegacyDrawingHandler.class);
    private static final String SIGNATURE_LINE = "signatureline";

    private final Part vmlPart;
    private final List<Part> relatedParts = new ArrayList<>();
    private final PartStore sourcePartStore;
    private final boolean signatureLine;

    public LegacyDrawingHandler(WorksheetPart worksheet) {
        sourcePartStore = worksheet.getPackage().getSourcePartStore();
        Worksheet sheet = worksheet.getJaxbElement();
        CTLegacyDrawing legacyDrawing = sheet.getLegacyDrawing();
        Part part = null;
        // Both the legacyDrawing element and a relationships part are needed; otherwise vmlPart
        // stays null and restore does nothing.
        if (legacyDrawing != null && worksheet.getRelationshipsPart() != null) {
            part = worksheet.getRelationshipsPart().getPart(legacyDrawing.getId());
        }
        vmlPart = part;
        if (vmlPart != null) {
            relatedParts.addAll(JaxbHelper.collectRelatedParts(vmlPart, false));
        }
        // Also runs when no VML part was found; a null part fails both instanceof checks and gives
        // false.
        signatureLine = containsSignatureLine(vmlPart);
    }

    private static boolean containsSignatureLine(Part part) {
        try {
            String xml;
            if (part instanceof JaxbXmlPart) {
                xml = ((JaxbXmlPart<?>) part).getXML();
            } else if (part instanceof XmlPart) {
                xml = ((XmlPart) part).getXML();
            } else {
                return false;
            }
            // The XML is lowercased first, so the word matches in any casing and anywhere in the
            // markup.
            return xml != null && xml.toLowerCase().contains(SIGNATURE_LINE);
        } catch (Docx4JException | RuntimeException e) {
            // XML that cannot be read counts as no signature line instead of failing the
            // constructor.
            LOGGER.warn("Cannot read the legacy drawing {}", part.getPartName(), e);
            return false;
        }
    }

    /** Whether the VML drawing holds a signature line. */
    public boolean hasSignatureLine() {
        return signatureLine;
    }

    @Override
    public void restore(WorksheetPart target) {
        // A target that already has its own legacyDrawing keeps it, and the kept drawing is
        // dropped.
        if (vmlPart == null || target.getJaxbElement().getLegacyDrawing() != null) {
            return;
        }
        target.getPackage().setSourcePartStore(sourcePartStore);
        Relationship relationship = JaxbHelper.addRelatedPart(target, vmlPart);
        // Without a relationship no legacyDrawing element is written, so none points at a missing
        // id.
        if (relationship == null) {
            return;
        }
        CTLegacyDrawing legacyDrawing = new CTLegacyDrawing();
        legacyDrawing.setId(relationship.getId());
        target.getJaxbElement().setLegacyDrawing(legacyDrawing);
        // Only the reachable parts are registered here, not the VML part itself.
        relatedParts.forEach(part -> JaxbHelper.registerContentType(part, target.getPackage().getContentTypeManager()));
    }

    @Override
    public UnsupportedFeature getFeature() {
        return UnsupportedFeature.VML_DRAWING;
    }
}
