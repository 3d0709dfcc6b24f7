/*
 * Immutable pair of a primitive visibility flag and a border color that may be null.
 */
package com.brinotia.scomponents.mvvm.common.control.text.viewmodel;

import com.brinotia.scomponents.mvvm.common.control.color.Rgb;

/** Border drawn around a text. */
public class TextBorder {
    public final boolean visible;
    public final Rgb color;

    public TextBorder(boolean visible, Rgb color) {
        this.visible = visible;
        this.color = color;
    }
}
