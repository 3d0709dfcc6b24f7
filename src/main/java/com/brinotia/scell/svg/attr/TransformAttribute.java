/*
 * Builds an SVG transform list from optional translate, rotate and scale functions, each set
 * through a mutable setter. The format method emits translate, rotate, scale and then the negated
 * translate, in that order.
 */
package com.brinotia.scell.svg.attr;

import com.brinotia.scell.svg.entities.SvgFormatter;
import com.brinotia.scell.svg.entities.SvgNode;
import com.brinotia.scell.svg.entities.SvgUnit;

public class TransformAttribute implements SvgNode {
	public static final String TRANSFORM = "transform";
	public static final String TRANSLATE = "translate";

	private CssFunction translate;
	private CssFunction inverseTranslate;
	private CssFunction rotate;
	private CssFunction scale;

	public void setTranslate(double x, double y, SvgUnit unit) {
		// The translation and its negation are always stored together, so inverseTranslate is set
		// exactly when translate is.
		translate = new NumberListFunction(TRANSLATE, new double[] {x, y}, unit);
		inverseTranslate = new NumberListFunction(TRANSLATE, new double[] {-x, -y}, unit);
	}

	public void setRotate(Double angle) {
		// The boxed angle is unboxed into NumericFunction's double parameter, so a null argument
		// throws NullPointerException; the same holds for setScale.
		rotate = new NumericFunction("rotate", angle, SvgUnit.EMPTY);
	}

	public void setScale(Double factor) {
		scale = new NumericFunction("scale", factor, SvgUnit.EMPTY);
	}

	// Rotation and scaling are applied around the translated point, then moved back.
	@Override
	public String format(SvgFormatter formatter) {
		StringBuilder builder = new StringBuilder();

		if (translate != null) {
			builder.append(translate.toCss(formatter));
		}

		// Spaces are appended whether or not a slot is set, so unset slots leave runs of spaces
		// and the output always ends with one; for example, a rotate of 45 alone gives "
		// rotate(45)  " followed by a trailing space.
		builder.append(' ');

		if (rotate != null) {
			builder.append(rotate.toCss(formatter));
		}

		builder.append(' ');

		if (scale != null) {
			builder.append(scale.toCss(formatter));
		}

		builder.append(' ');

		if (inverseTranslate != null) {
			builder.append(inverseTranslate.toCss(formatter));
		}

		builder.append(' ');

		return builder.toString();
	}

	@Override
	public String getAttributeName() {
		return TRANSFORM;
	}
}
