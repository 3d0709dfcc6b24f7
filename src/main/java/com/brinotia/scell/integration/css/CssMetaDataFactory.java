/*
 * Builds CSS metadata for a styleable control property by choosing a JavaFX StyleConverter from
 * the Converter value and wrapping the arguments in PropCssMetaData.
 */
package com.brinotia.scell.integration.css;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.integration.spreadsheet.css.PropCssMetaData;

import java.util.function.Function;

import javafx.beans.property.Property;
import javafx.css.CssMetaData;
import javafx.css.StyleConverter;
import javafx.css.Styleable;
import javafx.css.converter.BooleanConverter;
import javafx.css.converter.PaintConverter;

public class CssMetaDataFactory implements ICssMetaDataFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <TStyledControl extends Styleable, TProperty> CssMetaData<TStyledControl, TProperty> create(
            String propertyName,
            TProperty initialValue,
            Function<TStyledControl, Property<TProperty>> prop,
            Converter customConverter,
            ConstantArgs<TProperty> constantProperties
    ) {
        // Stays null for any Converter value other than the three handled cases. A null
        // customConverter makes the switch throw NullPointerException.
        StyleConverter converter = null;

        switch (customConverter) {
            default:
                break;
            case PAINT_CONVERTER:
                converter = PaintConverter.getInstance();
                break;
            case EFFECT_CONVERTER:
                converter = StyleConverter.getEffectConverter();
                break;
            case BOOLEAN_CONVERTER:
                converter = BooleanConverter.getInstance();
                break;
        }
        // PropCssMetaData is created raw with the untyped converter, which is why unchecked
        // warnings are suppressed. The property accessor and constant arguments are passed on as
        // given.
        return new PropCssMetaData(
                propertyName,
                initialValue,
                prop,
                converter,
                constantProperties
        );
    }

}
