/*
 * Produces the text-decoration value from two flags: underline, line-through, both separated by a
 * space, or nothing.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;

public class TextDecorationAttribute implements SvgNode {
	private static final String TEXT_DECORATION = "text-decoration";

	private final boolean underline;
	private final boolean lineThrough;

	public TextDecorationAttribute(boolean underline, boolean lineThrough) {
		this.underline = underline;
		this.lineThrough = lineThrough;
	}

	@Override
	public String format(SvgFormatter formatter) {
		StringBuilder sb = new StringBuilder();

		if (underline) {
			sb.append("underline");
		}

		if (lineThrough) {
			// The space is added only when underline was already written, so both flags give
			// "underline line-through" and line-through alone has no leading space.
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append("line-through");
		}

		// With neither flag set, the result is an empty string.
		return sb.toString();
	}

	@Override
	public String getAttributeName() {
		return TEXT_DECORATION;
	}
}
