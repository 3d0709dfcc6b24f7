/*
 * Contract for any editor that can report its current style as a StyleData value.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common;

public interface IStyleEditor {
    StyleData getStyle();
}
