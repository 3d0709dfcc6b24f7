package com.brinotia.scomponents.services.regex;

import com.brinotia.scomponents.services.properties.TextSequence;

/**
 * A pattern match read as a text sequence; see {@link PropertyMatch}.
 */
public interface PropertyMatcher extends TextSequence {
}
