/*
 * Event whose payload is the new foreground accent colour as an IColor, stored unchanged by the
 * AbstractDataEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public class ForegroundAccentColorChangedEvent extends AbstractDataEvent<IColor> {

    public ForegroundAccentColorChangedEvent(final IColor newValue) {
        super(newValue);
    }

}
