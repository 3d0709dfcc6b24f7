/*
 * Abstract base for color picker skins that hands the picker control to the standard JavaFX
 * ColorPickerSkin.
 */
package com.brinotia.scomponents.scell.support.fx.skin;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.skin.ColorPickerSkin;

public abstract class ColorPickerBaseSkin extends ColorPickerSkin {

    public ColorPickerBaseSkin(final ColorPicker pickerControl) {
        super(pickerControl);
    }

}
