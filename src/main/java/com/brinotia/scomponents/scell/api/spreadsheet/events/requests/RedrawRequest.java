package com.brinotia.scomponents.scell.api.spreadsheet.events.requests;

/**
 * Asks the grid to redraw its content.
 */
public class RedrawRequest {
}
