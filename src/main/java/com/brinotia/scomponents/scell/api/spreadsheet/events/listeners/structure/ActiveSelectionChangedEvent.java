/*
 * Event whose payload is the newly selected range as an IRangeAddress, stored unchanged by the
 * AbstractDataEvent base class.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

public class ActiveSelectionChangedEvent extends AbstractDataEvent<IRangeAddress> {

    public ActiveSelectionChangedEvent(final IRangeAddress rangeAddress) {
        super(rangeAddress);
    }

}
