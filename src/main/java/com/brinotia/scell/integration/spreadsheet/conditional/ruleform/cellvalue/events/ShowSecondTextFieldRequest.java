/*
 * Event that carries whether the second value field and its "and" label should be shown; it is
 * posted when the comparison type changes.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.events;

import com.brinotia.scomponents.mvvm.events.Event2;

public class ShowSecondTextFieldRequest extends Event2 {
	private final boolean show;

	public ShowSecondTextFieldRequest(boolean show) {
		this.show = show;
	}

	public boolean isShow() {
		return show;
	}
}
