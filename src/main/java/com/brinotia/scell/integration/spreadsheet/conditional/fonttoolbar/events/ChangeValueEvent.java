package com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events;

import com.brinotia.scomponents.mvvm.common.control.style.font.FontStyle;
import com.brinotia.scomponents.mvvm.events.Event;

public class ChangeValueEvent extends Event
{
	public final FontStyle newValue;

	public ChangeValueEvent(FontStyle newValue)
	{
		this.newValue = newValue;
	}
}
