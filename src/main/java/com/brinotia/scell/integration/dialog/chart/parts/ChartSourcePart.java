/*
 * Source part with an address field and a Columns/Rows choice. Editing the address or choosing
 * Columns passes a freshly built ChartSourceModel to the given consumer. The address field starts
 * from the model's address, and neither radio button starts selected.
 */
package com.brinotia.scell.integration.dialog.chart.parts;

import com.brinotia.scell.integration.dialog.chart.control.AddressField;
import com.brinotia.scell.integration.dialog.chart.model.ChartSourceModel;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

import java.util.function.Consumer;

import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;

public class ChartSourcePart extends ChartPart<ChartSourceModel> {

    private final AddressField addressField;

    private final RadioButton columnsRadioButton;

    private final RadioButton rowsRadioButton;

    public ChartSourcePart(HyperlinkSelectionContext selectionContext, ChartSourceModel model, Consumer<ChartSourceModel> sourceConsumer) {
        super("Source", model);

        addressField = addNamedInput("Address", new AddressField(selectionContext, model.getAddress()));

        columnsRadioButton = new RadioButton("Columns");
        rowsRadioButton = new RadioButton("Rows");
        addNamedInput("Split fields by", new HBox(columnsRadioButton, rowsRadioButton));

        // Putting both buttons in one ToggleGroup makes them mutually exclusive.
        ToggleGroup orientationToggleGroup = new ToggleGroup();
        columnsRadioButton.setToggleGroup(orientationToggleGroup);
        rowsRadioButton.setToggleGroup(orientationToggleGroup);

        // createImpl is called directly, not create, so the consumer receives a model whatever the
        // toggle state.
        addressField.setOnAction(event -> {
            sourceConsumer.accept(createImpl());
        });

        columnsRadioButton.setOnAction(event -> {
            sourceConsumer.accept(createImpl());
        });
    }

    @Override
    protected ChartSourceModel createImpl() {
        // columns is true only when Columns is selected; with neither button chosen it is false,
        // the same as Rows.
        return new ChartSourceModel(addressField.getAddress(), columnsRadioButton.isSelected());
    }

}
