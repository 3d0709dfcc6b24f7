/*
 * Provides a menu row with an icon, a translated caption, a numeric spinner followed by "px", and
 * an optional extra node. The spinner is bounded by min and max, starts at number and reports its
 * value to the consumer.
 */
package com.brinotia.scell.menu.fx;

import com.brinotia.common.api.utils.i18n.Translations;
import com.brinotia.scell.common.fx.Styler;
import com.brinotia.scell.integration.control.UnsignedIntegerNumberSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

public class InputNumber extends CustomMenuItem {

	protected static final double DEFAULT_COMPONENT_HEIGHT = 10;
	protected String path;
	protected Node item;
	protected Translations label;
	protected Consumer<Double> consumer;
	protected Double number;
	protected Double min;
	protected Double max;

	/**
	 * Takes max before min; both go unchanged into the spinner bounds.
	 */
	public InputNumber(double number, double max, double min, Consumer<Double> consumer, String path, Node item, Translations label) {
		this.min = min;
		this.max = max;
		this.number = number;
		this.label = label;
		this.item = item;
		this.path = path;
		this.consumer = consumer;
		// Keeps the menu open after clicks, so the spinner can be edited without the popup
		// closing.
		setHideOnClick(false);
		setContent(create());
	}

	private Node create() {
		HBox hBox = new HBox();
		List<Node> nodes = new ArrayList<>();
		nodes.add(new Label(null, Icon.load(path)));
		nodes.add(new Label(label.translate()));
		nodes.add(createSpinner());
		nodes.add(new Label("px"));
		if (item != null) {
			nodes.add(item);
		}
		hBox.getChildren().addAll(nodes);
		hBox.setAlignment(Pos.CENTER);
		hBox.setSpacing(13);
		hBox.setStyle("-fx-padding: 1");
		Styler.applyColorOnHover(hBox);
		return hBox;
	}

	private UnsignedIntegerNumberSpinner createSpinner() {
		UnsignedIntegerNumberSpinner spinner = new UnsignedIntegerNumberSpinner();
		spinner.setMin(BigDecimal.valueOf(min));
		spinner.setMax(BigDecimal.valueOf(max));
		// Equal min, preferred and maximum widths fix the spinner at 90 pixels.
		spinner.setPrefWidth(90);
		spinner.setMinWidth(90);
		spinner.setMaxWidth(90);
		spinner.setNumber(BigDecimal.valueOf(this.number));
		// The consumer is handed straight to the spinner, which decides when it is called.
		spinner.setOnAction(consumer);
		return spinner;
	}
}
