/*
 * Builds a fresh FxTextMeasurer for each request by converting the model font to a JavaFX font and
 * pairing it with the caller's dimension converter.
 */
package com.brinotia.scell.measure;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scomponents.api.model.style.font.FontMetricsFactory;
import com.brinotia.scomponents.api.model.style.font.TextMetrics;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.DimensionConverter;

public class TextMeasurerFactory implements FontMetricsFactory {
	@Override
	public TextMetrics createMetrics(final Font font, final DimensionConverter dimensionConverter) {
		return new FxTextMeasurer(FxFontConverter.getInstance().toFxFont(font), dimensionConverter);
	}
}
