package com.brinotia.scell.integration.spreadsheet.conditional.ruleform.cellvalue.events;

import com.brinotia.scomponents.mvvm.events.BaseEvent;

public class ShowSecondTextFieldRequest extends BaseEvent {
	private final boolean show;

	public ShowSecondTextFieldRequest(boolean show) {
		this.show = show;
	}

	public boolean isShow() {
		return show;
	}
}
