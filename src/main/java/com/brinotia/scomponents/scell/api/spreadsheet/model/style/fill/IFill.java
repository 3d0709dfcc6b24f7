package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFillBuilder;

/**
 * Cell fill: a solid (pattern) fill or a gradient fill.
 */
public interface IFill {

    /**
     * Holds either a solid fill or a gradient fill, each read through its own getter.
     */
    IGradientFill getGradientFill();

    ISolidFill getSolidFill();

    IFillBuilder createBuilder();
}
