/*
 * Immutable pair of formatted text and a color that may be null.
 */
package com.brinotia.poi.bridge;

public class FormattedValue {
    public final Integer color;
    public final String text;

    public FormattedValue(String text, Integer color) {
        this.color = color;
        this.text = text;
    }
}
