/*
 * Renders one numeric attribute under a caller-given name as the formatter's rendering of the
 * number followed by the unit's SVG suffix.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;
import com.brinotia.scell.svg.entities.SvgUnit;

public class LengthAttribute implements SvgNode {
	private final String name;
	private final double value;
	private final SvgUnit unit;

	public LengthAttribute(String name, double value, SvgUnit unit) {
		this.name = name;
		this.value = value;
		this.unit = unit;
	}

	@Override
	public String format(SvgFormatter formatter) {
		// Number and suffix are concatenated directly, with no separator between them.
		return formatter.formatNumber(value) + unit.getSvgUnit();
	}

	@Override
	public String getAttributeName() {
		return name;
	}
}
