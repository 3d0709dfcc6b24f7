/*
 * Kinds of gradient an IGradientFill reports: linear or path.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

public enum GradientFillType {
    LINEAR,
    PATH
}
