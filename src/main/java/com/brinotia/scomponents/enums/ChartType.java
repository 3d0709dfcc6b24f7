/*
 * Chart kinds; several families also have a separate three-dimensional constant.
 */
package com.brinotia.scomponents.enums;

public enum ChartType {
    AREA,
    AREA_3D,
    BAR,
    BAR_3D,
    BUBBLE,
    LINE,
    LINE_3D,
    PIE,
    PIE_3D,
    RADAR,
    SCATTER
}
