package com.brinotia.scomponents.toolbox.control;

import com.brinotia.scomponents.toolbox.command.AbstractCommand;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

/**
 * Builds the color picker of a command and converts between the JavaFX colors of the picker
 * and the colors (T) the commands and their events work with.
 */
public abstract class ColorPickerBuilderAbstract<T> {

    protected abstract Color createFxColor(T source);

    protected abstract T createColor(int r, int g, int b, int a);

    protected abstract void setDefaultValueToControl(ColorPicker result, T source);

    public abstract Skin<?> createCustomSkin(ColorPicker colorPicker, AbstractCommand<?> command);

    @SuppressWarnings("unchecked")
    public ColorPicker build(AbstractCommand<?> command) {
        ColorPicker result = new ColorPicker();
        Object defaultValue = command.getCommandInfo().getDefaultValue();
        if (defaultValue instanceof Color) {
            result.setValue((Color) defaultValue);
        } else if (defaultValue != null) {
            setDefaultValueToControl(result, (T) defaultValue);
        }
        Skin<?> skin = createCustomSkin(result, command);
        if (skin != null) {
            result.setSkin(skin);
        }
        return result;
    }

    /** The command's color for the color chosen in the picker. */
    public T toColor(Color fxColor) {
        if (fxColor == null) {
            return null;
        }
        return createColor(toByte(fxColor.getRed()), toByte(fxColor.getGreen()), toByte(fxColor.getBlue()),
                toByte(fxColor.getOpacity()));
    }

    /** Shows a color carried by an event in the picker. */
    @SuppressWarnings("unchecked")
    public void showColor(ColorPicker picker, Object color) {
        if (color instanceof Color) {
            picker.setValue((Color) color);
        } else if (color != null) {
            picker.setValue(createFxColor((T) color));
        }
    }

    private static int toByte(double component) {
        return (int) Math.round(component * 255);
    }
}
