/*
 * Holds one shared line type and color for the border commands. Both fields are volatile, so a
 * value set on one thread is seen when read on another.
 */
package com.brinotia.scomponents.scell.toolbar.common;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;

/**
 * The line type and color the "set borders" commands draw with, chosen in the borders submenu.
 * The defaults are a thin solid black line.
 */
public class BorderSettingsStorage {
    private final IScellApiResolver resolver;
    private volatile BorderLineType borderLineType = BorderLineType.SOLID_THIN;
    private volatile IColor color;

    public BorderSettingsStorage(IScellApiResolver resolver) {
        this.resolver = resolver;
    }

    public BorderLineType getBorderLineType() {
        return borderLineType;
    }

    public void setBorderLineType(BorderLineType borderLineType) {
        // Null falls back to the default thin line, so getBorderLineType never returns null.
        this.borderLineType = borderLineType != null ? borderLineType : BorderLineType.SOLID_THIN;
    }

    public IColor getColor() {
        if (color == null) {
            // Built on first read through the resolver as opaque black (RGB 0, alpha 255); after
            // setColor(null) the next read builds it again.
            color = resolver.resolve(IColorBuilder.class).setR(0).setG(0).setB(0).setA(255).build();
        }
        return color;
    }

    public void setColor(IColor color) {
        this.color = color;
    }
}
