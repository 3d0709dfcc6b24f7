/*
 * Converts colors between JavaFX Color, the ARGB model and java.awt.Color; the two JavaFX
 * conversions return null for null input.
 */
package com.brinotia.scell.common.fx;

import com.brinotia.scomponents.helper.ARGB;

import javafx.scene.paint.Color;

public final class ColorHelper {

	private ColorHelper() {
	}

	public static Color createFxColor(ARGB model) {
		if(model == null) {
			return null;
		}
		// Alpha 0 to 255 becomes opacity 0.0 to 1.0, e.g. 51 gives 0.2.
		return Color.rgb(model.getR(), model.getG(), model.getB(), model.getA() / 255.0);
	}

	public static ARGB createColorModel(Color color) {
		if(color == null) {
			return null;
		}
		// Each channel is scaled by 255 and truncated by the int cast, so opacity 0.5 gives 127,
		// not 128.
		return ARGB.create((int) (color.getOpacity() * 255),
				(int) (color.getRed() * 255),
				(int) (color.getGreen() * 255),
				(int) (color.getBlue() * 255));
	}

	public static java.awt.Color createAwtColor(ARGB color) {
		return new java.awt.Color(color.getR(), color.getG(), color.getB(), color.getA());
	}

}
