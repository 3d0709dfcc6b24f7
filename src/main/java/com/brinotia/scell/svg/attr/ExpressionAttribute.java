/*
 * Pairs a caller-chosen attribute name with an SvgPaint value; the paint's own format output,
 * converted to a String, becomes the attribute value.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;
import com.brinotia.scell.svg.entities.SvgPaint;

public class ExpressionAttribute implements SvgNode {
	private final String name;
	private final SvgPaint paint;

	public ExpressionAttribute(String name, SvgPaint paint) {
		this.name = name;
		this.paint = paint;
	}

	@Override
	public String format(SvgFormatter formatter) {
		return paint.format(formatter).toString();
	}

	@Override
	public String getAttributeName() {
		return name;
	}
}
