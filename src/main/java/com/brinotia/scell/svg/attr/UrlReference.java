/*
 * Formats a fragment reference as url(#target) through CssFunction.toCss; the formatter is not
 * used and the target is inserted as given.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;

public class UrlReference implements CssFunction {
	private static final String URL = "url";
	private final String target;

	public UrlReference(String target) {
		this.target = target;
	}

	@Override
	public String getName() {
		return URL;
	}

	@Override
	public CharSequence formatArgs(SvgFormatter formatter) {
		return "#" + target;
	}
}
