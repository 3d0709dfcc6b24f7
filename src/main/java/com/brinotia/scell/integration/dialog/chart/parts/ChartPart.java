/*
 * Base titled pane for one editable part of the chart dialog: subclasses add labelled inputs
 * through addNamedInput and build their result in createImpl. A toggle button's selected state
 * decides whether create returns that result or null. For optional parts the toggle sits in the
 * header and enables or disables the content box; otherwise it is never shown and starts selected.
 */
package com.brinotia.scell.integration.dialog.chart.parts;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public abstract class ChartPart<T> extends TitledPane {

    private final T model;

    private final ToggleButton enabledToggleButton;

    private final VBox contentVBox;

    protected ChartPart(String title, T model) {
        this(title, model, false);
    }

    protected ChartPart(String title, T model, boolean withToggle) {
        this.model = model;

        enabledToggleButton = new ToggleButton();
        contentVBox = new VBox();

        BorderPane titleBorderPane = new BorderPane();
        titleBorderPane.setRight(new Label(title));

        // Optional parts start switched off. The content is also disabled directly, because
        // setSelected(false) on a toggle that is already unselected fires no change, so the
        // listener would not run.
        if (withToggle) {
            enabledToggleButton.selectedProperty().addListener((observable, oldValue, newValue) -> {
                getContent().setDisable(!newValue);
            });
            enabledToggleButton.setSelected(false);
            contentVBox.setDisable(true);
            titleBorderPane.setLeft(enabledToggleButton);
        } else {
            enabledToggleButton.setSelected(true);
        }

        contentVBox.setSpacing(5);

        setGraphic(titleBorderPane);
        setContent(contentVBox);
    }

    /**
     * Returns null while the toggle is off. For example, a title part whose toggle is cleared
     * yields a null title.
     */
    public T create() {
        return enabledToggleButton.isSelected() ? createImpl() : null;
    }

    protected abstract T createImpl();

    /**
     * Wraps the input under its label in a VBox and appends that box to the content. The input is
     * returned so a subclass can assign its typed field in one step.
     */
    protected <U extends Node> U addNamedInput(String labelText, U input) {
        VBox vBox = new VBox(new Label(labelText), input);
        vBox.setSpacing(5);
        contentVBox.getChildren().add(vBox);
        return input;
    }

    public boolean isEnabled() {
        return enabledToggleButton.isSelected();
    }

    public void setEnabled(boolean enabled) {
        enabledToggleButton.setSelected(enabled);
    }

    public T getModel() {
        return model;
    }

}
