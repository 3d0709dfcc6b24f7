/*
 * Renders a clip-path value as url(#reference) by wrapping the stored reference in a UrlReference.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;

public class ClipPathAttribute implements SvgNode {
	private static final String CLIP_PATH = "clip-path";
	private final String reference;

	public ClipPathAttribute(String reference) {
		this.reference = reference;
	}

	@Override
	public String format(SvgFormatter formatter) {
		// Example: reference clip1 yields url(#clip1).
		return new UrlReference(reference).toCss(formatter).toString();
	}

	@Override
	public String getAttributeName() {
		return CLIP_PATH;
	}
}
