/*
 * Event whose payload is the BorderLineType applied to all borders, passed unchanged to the
 * AbstractDataEvent base for listeners.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;

public class AllBordersLineTypeChangedEvent extends AbstractDataEvent<BorderLineType> {

    public AllBordersLineTypeChangedEvent(final BorderLineType lineType) {
        super(lineType);
    }

}
