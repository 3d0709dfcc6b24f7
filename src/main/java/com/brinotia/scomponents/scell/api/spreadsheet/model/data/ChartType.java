/*
 * Lists the four chart kinds: area, bar, line and pie.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

public enum ChartType {
    AREA,
    BAR,
    LINE,
    PIE
}
