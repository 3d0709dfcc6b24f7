package com.brinotia.scomponents.services.regex;

import com.brinotia.scomponents.services.properties.TextSequence;

/**
 * The result of matching a text against a pattern, seen as a text sequence: {@link #isEmpty()} tells whether the
 * whole text matches, {@link #isReadOnly()} whether the pattern occurs in it, {@link #format(int)} gives a group of
 * the last match and {@link #convert(String)} replaces every occurrence.
 */
public interface PropertyMatch extends TextSequence {
}
