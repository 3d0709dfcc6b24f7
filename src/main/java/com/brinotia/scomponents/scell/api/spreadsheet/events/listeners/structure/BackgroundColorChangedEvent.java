/*
 * Event whose payload is the new background colour as an IColor, passed unchanged to the
 * AbstractDataEvent base.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure;

import com.brinotia.scomponents.common.core.event.events.AbstractDataEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public class BackgroundColorChangedEvent extends AbstractDataEvent<IColor> {

    public BackgroundColorChangedEvent(final IColor backgroundColor) {
        super(backgroundColor);
    }

}
