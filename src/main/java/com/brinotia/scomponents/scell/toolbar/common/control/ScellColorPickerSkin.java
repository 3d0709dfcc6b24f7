package com.brinotia.scomponents.scell.toolbar.common.control;

import com.brinotia.scomponents.scell.support.fx.skin.ColorPickerBaseSkin;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Labeled;
import javafx.scene.paint.Color;

/**
 * Skin of the toolbar color pickers: only the color swatch is shown, and a picker without a color
 * shows the command's default color.
 */
public class ScellColorPickerSkin extends ColorPickerBaseSkin {

    /**
     * The default color stands in for a missing value, so the swatch is never empty.
     */
    public ScellColorPickerSkin(ColorPicker colorPicker, Color defaultColor) {
        super(colorPicker);
        if (colorPicker.getValue() == null) {
            colorPicker.setValue(defaultColor);
        }
        // Null is replaced again on every later change, not only at construction, so clearing the
        // value brings the default back.
        registerChangeListener(colorPicker.valueProperty(), e -> {
            if (colorPicker.getValue() == null) {
                colorPicker.setValue(defaultColor);
            }
        });
        // The text is hidden so only the swatch shows; a display node that is not Labeled is left
        // as it is.
        if (getDisplayNode() instanceof Labeled) {
            ((Labeled) getDisplayNode()).setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
        }
    }
}
