/*
 * An empty event class whose type alone marks the end of a header resize.
 */
package com.brinotia.scell.integration.spreadsheet.header;

public class HeaderResizeEndEvent {
}
