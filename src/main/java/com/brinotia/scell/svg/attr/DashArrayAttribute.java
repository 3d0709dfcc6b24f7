/*
 * Formats a stroke-dasharray value as a comma-separated list of numbers, each followed by the same
 * unit suffix.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;
import com.brinotia.scell.svg.entities.SvgUnit;

import java.util.StringJoiner;

public class DashArrayAttribute implements SvgNode {
	public static final String STROKE_DASHARRAY = "stroke-dasharray";

	private final double[] values;
	private final SvgUnit unit;

	public DashArrayAttribute(double[] values, SvgUnit unit) {
		this.values = values;
		this.unit = unit;
	}

	@Override
	public String format(SvgFormatter formatter) {
		// Example: values {4, 2} with a px suffix give 4px,2px if the formatter renders the
		// numbers as 4 and 2; an empty array yields an empty string.
		StringJoiner result = new StringJoiner(",");

		for (double value : values) {
			result.add(formatter.formatNumber(value) + unit.getSvgUnit());
		}

		return result.toString();
	}

	@Override
	public String getAttributeName() {
		return STROKE_DASHARRAY;
	}
}
