/*
 * Event that carries one visibility flag; the view applies it to the left-column type, value and
 * color labels of the edge-point form.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.colorscale.control.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class HideLeftLabelsRequest extends Event2
{
    private final boolean isVisible;

    public HideLeftLabelsRequest(boolean isVisible)
    {
        this.isVisible = isVisible;
    }

    public boolean isVisible()
    {
        return isVisible;
    }
}
