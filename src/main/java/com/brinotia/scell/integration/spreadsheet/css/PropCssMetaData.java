package com.brinotia.scell.integration.spreadsheet.css;

import java.util.function.Function;

import javafx.beans.property.Property;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;

/**
 * CSS metadata of a control property reached through a getter of the control.
 * With {@link ICssMetaDataFactory.ConstantArgs} the property is settable (or not) and starts from the given value
 * whatever its state; without them it is settable while it is not bound.
 */
public class PropCssMetaData<TStyledControl extends Styleable, TProperty> extends CssMetaData<TStyledControl, TProperty> {

    private final Function<TStyledControl, Property<TProperty>> prop;
    private final ICssMetaDataFactory.ConstantArgs<TProperty> constantArgs;

    public PropCssMetaData(String propertyName,
                           TProperty initialValue,
                           Function<TStyledControl, Property<TProperty>> prop,
                           StyleConverter<?, TProperty> converter,
                           ICssMetaDataFactory.ConstantArgs<TProperty> constantArgs) {
        super(propertyName, converter, initialValue);
        this.prop = prop;
        this.constantArgs = constantArgs;
    }

    @Override
    public boolean isSettable(TStyledControl styleable) {
        // A constant settable flag wins over the binding check; a null flag means fall back to
        // that check.
        if (constantArgs != null && constantArgs.isSettable != null) {
            return constantArgs.isSettable;
        }
        Property<TProperty> property = prop.apply(styleable);
        // A bound JavaFX property can't be set, and a control whose getter gives null has nothing
        // to set.
        return property != null && !property.isBound();
    }

    @SuppressWarnings("unchecked")
    @Override
    public StyleableProperty<TProperty> getStyleableProperty(TStyledControl styleable) {
        // The property must also be a StyleableProperty, or this cast fails.
        return (StyleableProperty<TProperty>) prop.apply(styleable);
    }

    @Override
    public TProperty getInitialValue(TStyledControl styleable) {
        // A null constant initial value falls back to the one given to the constructor.
        if (constantArgs != null && constantArgs.initialValue != null) {
            return constantArgs.initialValue;
        }
        return super.getInitialValue(styleable);
    }
}
