/*
 * Supplies CSS function arguments as a list of numbers joined by a comma and a space, each
 * carrying the same unit suffix; CssFunction.toCss adds the name and parentheses.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgUnit;

import java.util.StringJoiner;

public class NumberListFunction implements CssFunction {
	private final String name;
	private final double[] values;
	private final SvgUnit unit;

	public NumberListFunction(String name, double[] values, SvgUnit unit) {
		this.name = name;
		this.values = values;
		this.unit = unit;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CharSequence formatArgs(SvgFormatter formatter) {
		// Example: translate with {10, 20} gives translate(10, 20), plus unit suffixes; unlike
		// DashArrayAttribute, the separator includes a space.
		StringJoiner joiner = new StringJoiner(", ");
		for (double value : values) {
			joiner.add(formatter.formatNumber(value).toString() + unit.getSvgUnit());
		}
		return joiner.toString();
	}
}
