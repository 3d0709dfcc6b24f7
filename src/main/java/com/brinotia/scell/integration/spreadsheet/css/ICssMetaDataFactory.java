/*
 * Declares a factory for JavaFX CssMetaData that links a CSS property name to a Property read from
 * a Styleable control. Each call also supplies a default value, one of three named value
 * converters, and fixed arguments.
 */
package com.brinotia.scell.integration.spreadsheet.css;

import java.util.function.Function;

import javafx.beans.property.Property;
import javafx.css.CssMetaData;
import javafx.css.Styleable;

public interface ICssMetaDataFactory {
    <TStyledControl extends Styleable, TProperty> CssMetaData<TStyledControl, TProperty> create(
            String cssPropName,
            TProperty defaultPropertyValue,
            Function<TStyledControl, Property<TProperty>> getPropertyFromControl,
            Converter converter,
            ConstantArgs<TProperty> constantArgs);

    enum Converter {PAINT_CONVERTER, EFFECT_CONVERTER, BOOLEAN_CONVERTER}

    /**
     * Carries the settable flag and initial value that the factory is given along with the other
     * arguments on each call.
     */
    class ConstantArgs<TProperty> {
        public final Boolean isSettable;
        public final TProperty initialValue;

        public ConstantArgs(Boolean isSettable, TProperty initialValue) {
            this.isSettable = isSettable;
            this.initialValue = initialValue;
        }
    }
}
