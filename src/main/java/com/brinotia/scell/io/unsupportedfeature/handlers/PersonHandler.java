package com.brinotia.scell.io.unsupportedfeature.handlers;

import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;

import org.docx4j.openpackaging.parts.DefaultXmlPart;

/**
 * Keeps the persons part (the authors of threaded comments) of the workbook.
 */
public class PersonHandler extends PartHandler {

    /**
     * The persons part is kept whole, with the parts it refers to.
     */
    public PersonHandler(DefaultXmlPart personPart) {
        super(personPart, UnsupportedFeature.PERSON);
    }
}
