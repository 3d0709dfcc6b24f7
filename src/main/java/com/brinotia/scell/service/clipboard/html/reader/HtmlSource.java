package com.brinotia.scell.service.clipboard.html.reader;

import com.brinotia.scell.model.service.clipboard.ClipboardContent2;
import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;

/**
 * An HTML clipboard document being read: it collects the document's styles and content and turns them
 * into clipboard content.
 *
 * @param <C> what the collected content is
 */
public interface HtmlSource<C> extends StyleTarget {

    /**
     * Turns what has been collected so far into clipboard content.
     */
    ClipboardContent2 createClipboardContent();

    /** The application that produced the document, from its generator meta tag, or null. */
    String getProducer();

    void setProducer(String producer);

    /**
     * The content as collected so far, as the source holds it.
     */
    C getContent();
}
