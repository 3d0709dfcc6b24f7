package com.brinotia.scomponents.services.format;

import java.util.Optional;

/**
 * A number format of a cell, known by its format code.
 */
public interface ActiveFormat
{
    String getFormatCode();

    boolean isGeneral();

    boolean isDate();

    boolean isTime();

    boolean isDateAndTime();

    boolean isString();

    boolean isPercentage();

    /**
     * Engine services for this format code, present only when the engine provides them.
     */
    Optional<PoiFormatServices> getPoiServices();
}
