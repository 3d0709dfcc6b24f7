/*
 * Holds an attribute whose name and value are fixed at construction; format ignores the formatter
 * and returns the stored value unchanged.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;

public class ConstantAttribute implements SvgNode {
	private final String name, value;

	public ConstantAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String format(SvgFormatter formatter) {
		return value;
	}

	@Override
	public String getAttributeName() {
		return name;
	}
}
