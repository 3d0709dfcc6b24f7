/*
 * Combines the style and content sinks into the single target that CSS conversion writes to.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import com.brinotia.scell.service.clipboard.html.reader.ContentSink;
import com.brinotia.scell.service.clipboard.html.reader.StyleSink;

public interface StyleTarget extends StyleSink, ContentSink {
}
