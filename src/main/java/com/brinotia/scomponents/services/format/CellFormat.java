package com.brinotia.scomponents.services.format;

/**
 * A number format read from a stylesheet or built in.
 */
public interface CellFormat extends ActiveFormat
{
}
