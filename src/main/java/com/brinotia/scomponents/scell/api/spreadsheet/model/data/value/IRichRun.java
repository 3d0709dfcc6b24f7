/*
 * One styled segment of a rich string: its text, its font and its from and to positions.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data.value;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;

public interface IRichRun {
    String text();

    IFont font();

    int getFrom();

    int getTo();
}
