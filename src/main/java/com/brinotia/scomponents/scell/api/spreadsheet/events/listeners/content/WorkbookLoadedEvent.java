/*
 * Event exposing the loaded file's name as a public final field set once in the constructor.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.content;

public class WorkbookLoadedEvent {

    public final String fileName;

    public WorkbookLoadedEvent(final String stringFileName) {
        fileName = stringFileName;
    }

}
