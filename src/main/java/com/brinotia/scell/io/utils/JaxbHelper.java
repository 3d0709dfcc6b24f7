package com.brinotia.scell.io.utils;

import com.brinotia.scomponents.services.condformat.ErrorsAndBlanksRule;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.docx4j.openpackaging.contenttype.ContentTypeManager;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.io3.stores.PartStore;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.sml.STCfType;

/**
 * Helpers for moving docx4j parts from the package read to the package written.
 */
public final class JaxbHelper {

    private static final Logger LOGGER = LoggerFactory.getLogger(JaxbHelper.class);
    private static final String EXTERNAL = "External";

    private JaxbHelper() {
    }

    /**
     * The parts reachable from {@code part} through its internal relationships, depth first; the part
     * itself comes first when {@code includeSelf}.
     */
    public static List<Part> collectRelatedParts(Part part, boolean includeSelf) {
        // Insertion order keeps the depth-first discovery order. A part reached twice is listed
        // and walked only once.
        Set<Part> parts = new LinkedHashSet<>();
        if (part != null) {
            if (includeSelf) {
                parts.add(part);
            }
            collect(part, parts);
            // A relationship cycle can add the part itself during the walk. For A→B→A the walk
            // gives [B, A], and removing A leaves [B].
            if (!includeSelf) {
                parts.remove(part);
            }
        }
        return new ArrayList<>(parts);
    }

    private static void collect(Part part, Set<Part> parts) {
        RelationshipsPart rels = part.getRelationshipsPart();
        if (rels == null || rels.getRelationships() == null) {
            return;
        }
        for (Relationship rel : rels.getRelationships().getRelationship()) {
            // External targets such as links are not parts of the package and are skipped.
            if (EXTERNAL.equals(rel.getTargetMode())) {
                continue;
            }
            Part target = rels.getPart(rel);
            // add is false for a part already seen, which stops the recursion on cycles and shared
            // targets.
            if (target != null && parts.add(target)) {
                collect(target, parts);
            }
        }
    }

    /**
     * Adds {@code child} (with the parts it refers to) as a target of {@code parent}, renamed if its name is
     * taken in the parent's package.
     *
     * @return the new relationship, or null if the part could not be added
     */
    public static Relationship addRelatedPart(Part parent, Part child) {
        // A null on either side gives null, the same as a failure.
        if (parent == null || child == null) {
            return null;
        }
        try {
            return parent.addTargetPart(child, RelationshipsPart.AddPartBehaviour.RENAME_IF_NAME_EXISTS);
        } catch (InvalidFormatException | RuntimeException e) {
            LOGGER.error("Cannot add the part {} to {}", child.getPartName(), parent.getPartName(), e);
            return null;
        }
    }

    /** Declares the content type of {@code part} in the package's [Content_Types].xml. */
    public static void registerContentType(Part part, ContentTypeManager contentTypeManager) {
        // A part without a name or a content type is skipped without notice.
        if (part == null || part.getPartName() == null || part.getContentType() == null) {
            return;
        }
        // An override applies to this part name alone, whatever the default for its extension.
        contentTypeManager.addOverrideContentType(part.getPartName().getURI(), part.getContentType());
    }

    /**
     * Loads the data of the images of a drawing that are not loaded yet from the store of the file read,
     * so that they can be written to another package.
     */
    public static void loadDrawingImages(Drawing drawing, PartStore partStore) {
        if (drawing == null || partStore == null || drawing.getRelationshipsPart() == null) {
            return;
        }
        RelationshipsPart rels = drawing.getRelationshipsPart();
        for (Relationship rel : rels.getRelationships().getRelationship()) {
            if (EXTERNAL.equals(rel.getTargetMode())) {
                continue;
            }
            Part part = rels.getPart(rel);
            // Only binary parts without data are loaded. Parts already loaded keep their bytes.
            if (!(part instanceof BinaryPart) || ((BinaryPart) part).isLoaded()) {
                continue;
            }
            String name = part.getPartName().getName();
            // Store keys are asked for without the leading slash of the part name, so "/xl/x.png"
            // is loaded as "xl/x.png".
            try (InputStream in = partStore.loadPart(name.startsWith("/") ? name.substring(1) : name)) {
                // A null stream leaves the part unloaded.
                if (in != null) {
                    ((BinaryPart) part).setBinaryData(in.readAllBytes());
                }
            } catch (Docx4JException | IOException e) {
                // An image that fails is logged, and the loop goes on with the others.
                LOGGER.warn("Cannot load the image {}", name, e);
            }
        }
    }

    /** The cfRule type of an errors/blanks rule. */
    public static STCfType toCfType(ErrorsAndBlanksRule.RuleKind kind) {
        // A null kind throws NullPointerException from the switch.
        switch (kind) {
            case CONTAINS_BLANKS:
                return STCfType.CONTAINS_BLANKS;
            case CONTAINS_NO_BLANKS:
                return STCfType.NOT_CONTAINS_BLANKS;
            case CONTAINS_ERRORS:
                return STCfType.CONTAINS_ERRORS;
            case CONTAINS_NO_ERRORS:
                return STCfType.NOT_CONTAINS_ERRORS;
            // Reached only by a constant not handled above.
            default:
                throw new IllegalArgumentException("Unknown rule kind: " + kind);
        }
    }
}
