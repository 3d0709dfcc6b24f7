/*
 * Measures strings with one reusable JavaFX Text node that holds the given font. Width is the raw
 * layout width, while height is passed through the DimensionConverter.
 */
package com.brinotia.scell.measure;

import com.brinotia.common.api.utils.helper.TextHelper;
import com.brinotia.scomponents.api.model.style.font.TextMetrics;
import com.brinotia.scomponents.services.render.DimensionConverter;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public final class FxTextMeasurer implements TextMetrics {
	private final Text text;
	private final DimensionConverter scaler;

	public FxTextMeasurer(final Font font, final DimensionConverter scaler) {
		this.scaler = scaler;
		text = new Text();
		text.setFont(font);
	}

	@Override
	public double getStringWidth(final String s) {
		// The string is prepared by TextHelper before measuring; each call overwrites the node's
		// previous text.
		text.setText(TextHelper.prepareText(s));
		return text.getLayoutBounds().getWidth();
	}

	@Override
	public double getStringHeight(final String s) {
		text.setText(TextHelper.prepareText(s));
		return scaler.convert(text.getLayoutBounds().getHeight());
	}
}
