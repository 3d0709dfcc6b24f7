package com.brinotia.scell.io;

import com.brinotia.scell.model.document.workbook.ExternalLink;
import com.brinotia.scell.model.formulas.FormulaParser;
import com.brinotia.scomponents.services.model.value.factory.ValueFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.docx4j.openpackaging.parts.SpreadsheetML.JaxbSmlPart;
import org.docx4j.relationships.Relationship;
import org.xlsx4j.sml.CTExternalBook;
import org.xlsx4j.sml.CTExternalLink;
import org.xlsx4j.sml.CTExternalSheetName;

/**
 * Reads an external link part: the book that formulas refer to as [n] and the names of its sheets.
 * DDE and OLE links are not read (the link stays without location and the read is incomplete).
 */
public class FormulaSheetLink {

    private final ValueFactory valueFactory;
    private final FormulaParser formulaParser;
    /**
     * Names accumulate across calls to read and are never cleared, so one instance serves one link
     * part.
     */
    private final List<String> sheetNames = new ArrayList<>();
    /**
     * Once set, the flag stays set for later reads.
     */
    private boolean incomplete;

    public FormulaSheetLink(ValueFactory valueFactory, FormulaParser formulaParser) {
        this.valueFactory = valueFactory;
        this.formulaParser = formulaParser;
    }

    public ExternalLink read(JaxbSmlPart<?> part) {
        Object element = part.getJaxbElement();
        // Any part that is not an external book link (a DDE or OLE link) gives a link without
        // location and marks the read incomplete.
        if (!(element instanceof CTExternalLink) || ((CTExternalLink) element).getExternalBook() == null) {
            incomplete = true;
            return new ExternalLink(null);
        }
        CTExternalBook book = ((CTExternalLink) element).getExternalBook();
        String location = null;
        // The location is the target of the relationship the book's id names. A missing id,
        // relationships part or relationship leaves it null.
        if (book.getId() != null && part.getRelationshipsPart() != null) {
            Relationship relationship = part.getRelationshipsPart().getRelationshipByID(book.getId());
            if (relationship != null) {
                location = relationship.getTarget();
            }
        }
        if (location == null) {
            incomplete = true;
        }
        // Sheet names are read even when the location is missing.
        if (book.getSheetNames() != null) {
            for (CTExternalSheetName name : book.getSheetNames().getSheetName()) {
                sheetNames.add(name.getVal());
            }
        }
        return new ExternalLink(location);
    }

    /** The names of the sheets of the external book, in its order. */
    public List<String> getSheetNames() {
        // This is a read-only view, and it shows names added by later reads.
        return Collections.unmodifiableList(sheetNames);
    }

    public boolean isIncomplete() {
        return incomplete;
    }
}
