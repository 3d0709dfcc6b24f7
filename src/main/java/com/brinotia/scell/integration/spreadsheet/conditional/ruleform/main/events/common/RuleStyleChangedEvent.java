/*
 * Event that carries a new StyleData value in a public final field that subscribers read directly.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.main.events.common;

import com.brinotia.scomponents.mvvm.events.Event2;

public class RuleStyleChangedEvent extends Event2 {
    public final StyleData newValue;

    public RuleStyleChangedEvent(StyleData newValue) {
        this.newValue = newValue;
    }
}
