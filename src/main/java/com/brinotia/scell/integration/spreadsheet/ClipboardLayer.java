/*
 * Control for the clipboard frame layer: it installs ClipboardAreaSkin and offers three paint
 * properties that stylesheets can set. Each property reports its CssMetaData from the nested
 * StyleableProperties holder. The holder builds its entries through an ICssMetaDataFactory found
 * in the ServiceRegistry, and getCssMetaData returns the Parent metadata with these three
 * appended. The model comes from the provider, so the layer itself holds no clipboard state.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.Parent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class ClipboardLayer extends SpreadsheetPartControl {
	/**
	 * Fallback paints used when no stylesheet sets the matching property. The same values seed
	 * both the properties and their CSS metadata.
	 */
	private static final Color DEFAULT_SELECTION_HIGHLIGHT_COLOR = Color.rgb(0, 0, 0, 0.225);
	private static final Color DEFAULT_SELECTION_INNER_BORDER_COLOR = Color.WHITE;
	private static final Color DEFAULT_SELECTION_OUTER_BORDER_COLOR = Color.rgb(33, 115, 70);

	/**
	 * Style class that stylesheets select to style this layer.
	 */
	private static final String DEFAULT_STYLE_CLASS = "clipboard";

	/**
	 * invalidated does nothing here. The skin registers its own change listeners on these
	 * properties to request a new layout.
	 */
	public final StyleableObjectProperty<Paint> selectionHighlightColor = new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_HIGHLIGHT_COLOR) {
		@Override
		public CssMetaData<ClipboardLayer, Paint> getCssMetaData() {
			return StyleableProperties.SELECTION_HIGHLIGHT_COLOR;
		}

		@Override
		public Object getBean() {
			return ClipboardLayer.this;
		}

		@Override
		public String getName() {
			return "selectionHighlightColor";
		}

		@Override
		public void invalidated() {

		}
	};

	public final StyleableObjectProperty<Paint> selectionOuterBorderColor = new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_OUTER_BORDER_COLOR) {
		@Override
		public CssMetaData<ClipboardLayer, Paint> getCssMetaData() {
			return StyleableProperties.SELECTION_OUTER_BORDER_COLOR;
		}

		@Override
		public Object getBean() {
			return ClipboardLayer.this;
		}

		@Override
		public String getName() {
			return "selectionOuterBorderColor";
		}

		@Override
		public void invalidated() {

		}
	};

	public final StyleableObjectProperty<Paint> selectionInnerBorderColor = new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_INNER_BORDER_COLOR) {
		@Override
		public CssMetaData<ClipboardLayer, Paint> getCssMetaData() {
			return StyleableProperties.SELECTION_INNER_BORDER_COLOR;
		}

		@Override
		public Object getBean() {
			return ClipboardLayer.this;
		}

		@Override
		public String getName() {
			return "selectionInnerBorderColor";
		}

		@Override
		public void invalidated() {

		}
	};

	public ClipboardLayer(ISpreadsheetModelProvider provider) {
		super(provider);

		getStyleClass().addAll(DEFAULT_STYLE_CLASS);
		// The skin is created after the style class is added. Its constructor reaches getModel
		// through registerChangeListeners, so getProvider() must already return a provider that
		// supplies the clipboard area model.
		setSkin(new ClipboardAreaSkin(this));
	}

	public final Paint getSelectionHighlightColor() {
		return selectionHighlightColor.get();
	}

	public final ObjectProperty<Paint> selectionHighlightColorProperty() {
		return selectionHighlightColor;
	}

	public Paint getSelectionInnerBorderColor() {
		return selectionInnerBorderColor.get();
	}

	public final ObjectProperty<Paint> selectionInnerBorderColorProperty() {
		return selectionInnerBorderColor;
	}

	public Paint getSelectionOuterBorderColor() {
		return selectionOuterBorderColor.get();
	}

	public final ObjectProperty<Paint> selectionOuterBorderColorProperty() {
		return selectionOuterBorderColor;
	}

	IClipboardAreaModel getModel() {
		return getProvider().getClipboardAreaModel();
	}

	/**
	 * Holder class: its static fields, and so the registry lookups, run on first use, such as the
	 * first call to getCssMetaData.
	 */
	private static class StyleableProperties {
		private static final CssMetaData<ClipboardLayer, Paint> SELECTION_HIGHLIGHT_COLOR = ServiceRegistry
				.getInstance()
				.findSupplier(ICssMetaDataFactory.class)
				.create(
						"-fx-selection-highlight-color",
						DEFAULT_SELECTION_HIGHLIGHT_COLOR,
						ClipboardLayer::selectionHighlightColorProperty,
						ICssMetaDataFactory.Converter.PAINT_CONVERTER,
						null
				);

		private static final CssMetaData<ClipboardLayer, Paint> SELECTION_INNER_BORDER_COLOR = ServiceRegistry
				.getInstance()
				.findSupplier(ICssMetaDataFactory.class)
				.create(
						"-fx-selection-inner-border-color",
						DEFAULT_SELECTION_INNER_BORDER_COLOR,
						ClipboardLayer::selectionInnerBorderColorProperty,
						ICssMetaDataFactory.Converter.PAINT_CONVERTER,
						null
				);

		private static final CssMetaData<ClipboardLayer, Paint> SELECTION_OUTER_BORDER_COLOR = ServiceRegistry
				.getInstance()
				.findSupplier(ICssMetaDataFactory.class)
				.create(
						"-fx-selection-outer-border-color",
						DEFAULT_SELECTION_OUTER_BORDER_COLOR,
						ClipboardLayer::selectionOuterBorderColorProperty,
						ICssMetaDataFactory.Converter.PAINT_CONVERTER,
						null
				);

		/**
		 * The Parent CSS metadata followed by the three paints, wrapped read-only so callers
		 * cannot alter the shared list.
		 */
		private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

		static {
			List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList<>(Parent.getClassCssMetaData());
			styleables.add(SELECTION_HIGHLIGHT_COLOR);
			styleables.add(SELECTION_INNER_BORDER_COLOR);
			styleables.add(SELECTION_OUTER_BORDER_COLOR);

			STYLEABLES = Collections.unmodifiableList(styleables);
		}
	}

	/**
	 * Static accessor for the styleable list, following the JavaFX convention that lets subclasses
	 * build on it.
	 */
	public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
		return StyleableProperties.STYLEABLES;
	}

	@Override
	public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
		return getClassCssMetaData();
	}
}
