/*
 * Adapts the spreadsheet color model to a JavaFX ColorPicker. IColor channels run 0 to 255 and are
 * scaled to the 0.0 to 1.0 range JavaFX uses. New IColor values are built through a builder
 * obtained from the API resolver. The picker gets a custom skin whose default color comes from the
 * command info.
 */
package com.brinotia.scomponents.scell.toolbar.common.control;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.control.ColorPickerBuilderAbstract;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;

public class ScellColorControlBuilder extends ColorPickerBuilderAbstract<IColor> {
    private final IScellApiResolver resolver;

    public ScellColorControlBuilder(IScellApiResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    protected Color createFxColor(IColor source) {
        // Dividing by 255.0 keeps the arithmetic in double, so 255 maps to 1.0 and 128 to about
        // 0.502; integer division would give 0 for every channel below 255.
        return new Color(source.getR() / 255.0, source.getG() / 255.0, source.getB() / 255.0,
                source.getA() / 255.0);
    }

    @Override
    protected IColor createColor(int r, int g, int b, int a) {
        return this.resolver.resolve(IColorBuilder.class)
                .setR(r)
                .setG(g)
                .setB(b)
                .setA(a)
                .build();
    }

    @Override
    protected void setDefaultValueToControl(ColorPicker result, IColor source) {
        // Color.rgb takes red, green and blue as 0 to 255 but opacity as 0.0 to 1.0, so only alpha
        // is scaled here.
        Color fxColor = Color.rgb(source.getR(), source.getG(), source.getB(), source.getA() / 255.0);
        result.setValue(fxColor);
    }

    @Override
    public Skin<?> createCustomSkin(ColorPicker colorPicker, AbstractCommand<?> command) {
        // The cast expects the command's default value to be a JavaFX Color; a null default falls
        // back to black below.
        Color defaultColor = (Color) command.getCommandInfo().getDefaultValue();
        if (defaultColor == null) {
            defaultColor = Color.BLACK;
        }

        return new ScellColorPickerSkin(colorPicker, defaultColor);
    }
}
