/*
 * Label with a boolean selected state that switches the CSS :selected pseudo-class, so stylesheets
 * can style selected labels differently. The property is created on first access through any
 * accessor, and its CSS metadata for -fx-selected, default false, is built once per class by a
 * factory looked up in the service registry.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scomponents.services.ServiceRegistry;

import javafx.beans.property.BooleanProperty;
import javafx.css.CssMetaData;
import javafx.css.PseudoClass;
import javafx.css.Styleable;
import javafx.css.StyleableBooleanProperty;
import javafx.scene.control.Label;

public class SelectableLabel extends Label {

    private static final PseudoClass SELECTED_PSEUDOCLASS_STATE = PseudoClass.getPseudoClass("selected");

    /**
     * Stays null until selectedProperty is first called.
     */
    private BooleanProperty selected;

    private static final CssMetaData<SelectableLabel,Boolean> SELECTED =
            ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                    "-fx-selected",
                    Boolean.FALSE,
                    SelectableLabel::selectedProperty,
                    ICssMetaDataFactory.Converter.BOOLEAN_CONVERTER,
                    new ICssMetaDataFactory.ConstantArgs<>(true, false));

    public void setSelected(boolean value) {
        selectedProperty().setValue(value);
    }

    public boolean isSelected() {
        return selectedProperty().get();
    }

    public BooleanProperty selectedProperty() {
        if (selected == null) {
            selected = new StyleableBooleanProperty(false) {
                @Override
                public CssMetaData<? extends Styleable, Boolean> getCssMetaData() {
                    return null;
                }

                @Override
                public Object getBean() {
                    return SELECTED;
                }

                @Override
                public String getName() {
                    return "selected";
                }

                // Runs on each change of value, so the pseudo-class matches the value after every
                // set.
                @Override protected void invalidated() {
                    pseudoClassStateChanged(SELECTED_PSEUDOCLASS_STATE, get());
                }
            };
        }
        return selected;
    }
}
