/*
 * Event carrying one text value in a public final field.
 */
package com.brinotia.scell.integration.spreadsheet.notify;

public class UpdateFillRangeEvent {

    final public String text;

    public UpdateFillRangeEvent(String text) {
        this.text = text;
    }

}
