/*
 * Supplies a single number with a unit suffix as the argument of a CSS function, so toCss yields
 * name(value plus suffix); TransformAttribute uses it for rotate and scale.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgUnit;

public class NumericFunction implements CssFunction {

	private final String name;
	private final double value;
	private final SvgUnit unit;

	public NumericFunction(String name, double value, SvgUnit unit) {
		this.name = name;
		this.value = value;
		this.unit = unit;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CharSequence formatArgs(SvgFormatter formatter) {
		return formatter.formatNumber(value) + unit.getSvgUnit();
	}
}
