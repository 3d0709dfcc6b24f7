/*
 * Defines CSS functional notation: implementers supply a name and formatted arguments, and toCss
 * wraps them as name(args).
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;

public interface CssFunction {
	String getName();
	CharSequence formatArgs(SvgFormatter formatter);

	/**
	 * Example: name rotate with arguments 45 gives rotate(45).
	 */
	default CharSequence toCss(SvgFormatter formatter) {
		StringBuilder result = new StringBuilder();
		result.append(getName());
		result.append('(');
		result.append(formatArgs(formatter));
		result.append(')');
		return result;
	}
}
