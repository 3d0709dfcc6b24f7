/*
 * Carries a complete TextStyleState, which the font toolbar view model posts after storing each
 * non-skipped control change.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.fonttoolbar.events;

import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.events.Event2;

public class ChangeValueEvent extends Event2
{
	public final TextStyleState newValue;

	public ChangeValueEvent(TextStyleState newValue)
	{
		this.newValue = newValue;
	}
}
