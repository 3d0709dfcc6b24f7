/*
 * Empty event type with no data; only its class identifies it.
 */
package com.brinotia.scell.integration.spreadsheet.notify;

public class EndFillRangeEvent {

}
