/*
 * Shows the shapes of an SVG icon chosen through a lazily created path property. Each change of
 * the path adds the shapes Icon.produceShapes returns for it.
 */
package com.brinotia.scell.menu.fx;

import javafx.beans.DefaultProperty;
import javafx.beans.property.StringProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableStringProperty;
import javafx.scene.Group;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DefaultProperty("imagePath")
public class SvgImageView extends Group {
	private static final Logger LOG = LoggerFactory.getLogger(SvgImageView.class);

	private StringProperty path;

	public String getPath() {
		return path == null ? null : path.get();
	}

	public StringProperty pathProperty() {
		// Created on first use, so getPath returns null until a path is set or this property is
		// requested.
		if (path == null) {
			path = new StyleableStringProperty() {
				@Override
				public CssMetaData<? extends Styleable, String> getCssMetaData() {
					return null;
				}

				@Override
				protected void invalidated() {
					String iconPath = get();
					if (iconPath != null) {
						showPath(iconPath);
					} else {
						showPath(null);
					}
				}

				@Override
				public Object getBean() {
					return SvgImageView.this;
				}

				@Override
				public String getName() {
					return "imageUrl";
				}
			};
		}
		return path;
	}

	public void setPath(String imagePath) {
		pathProperty().set(imagePath);
	}

	private void showPath(String imagePath) {
		try {
			// Shapes are appended to the existing children; a null or unrecognized path adds
			// nothing, and an exception is only logged.
			getChildren().addAll(Icon.produceShapes(imagePath));
		} catch (Exception e) {
			LOG.warn("Can't recognize svg image for current path: " + imagePath);
		}
	}
}
