package com.brinotia.scell.service.clipboard.html.reader.entities;

import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.service.clipboard.html.reader.HtmlSource;

/**
 * Reads an HTML document into clipboard content.
 */
public interface HtmlDocumentReader {
    /**
     * Reads the html into the given source and returns the content the source creates.
     */
    ClipboardContent2 parse(HtmlSource htmlSource, String html);
}
