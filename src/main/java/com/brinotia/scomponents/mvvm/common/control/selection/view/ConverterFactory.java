/*
 * Adapts a LabelConverter to a JavaFX StringConverter. Each call is forwarded directly to toLabel
 * or fromLabel, with no caching, so null handling is left entirely to the given converter.
 */
package com.brinotia.scomponents.mvvm.common.control.selection.view;

import com.brinotia.scomponents.mvvm.common.LabelConverter;

import javafx.util.StringConverter;

public class ConverterFactory {

    public static <TItem> StringConverter<TItem> toConverter(LabelConverter<TItem> converter) {
        return new StringConverter<TItem>() {
            @Override
            public String toString(TItem item) {
                return converter.toLabel(item);
            }

            @Override
            public TItem fromString(String s) {
                return converter.fromLabel(s);
            }
        };
    }
}
