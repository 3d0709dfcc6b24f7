/*
 * Event whose Boolean payload tells whether a workbook password is set, passed unchanged to the
 * AbstractDataEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.protection;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;

public class WorkbookProtectionStateChangedEvent extends AbstractDataEvent<Boolean> {

    public WorkbookProtectionStateChangedEvent(final Boolean passwordIsSet) {
        super(passwordIsSet);
    }

}
