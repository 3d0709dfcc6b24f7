/*
 * A color read either as separate alpha, red, green and blue ints or as one combined ARGB int.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IColorBuilder;

@SuppressWarnings("unused")
public interface IColor {
    int getA();

    int getR();

    int getG();

    int getB();

    int getARGB();

    IColorBuilder createBuilder();
}
