/*
 * Creates cell contents whose value is the wrapped ValueFactory's blank value. Each call returns a
 * new CellContent.
 */
package com.brinotia.scell.model.document.workbook;

import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.factory.ValueFactory;
import com.brinotia.scomponents.services.model.CellContent;

public class StyledValueFactory
{
	private final ValueFactory factory;


	public StyledValueFactory(ValueFactory factory)
	{
		this.factory = factory;
	}

	public CellContent createValue(DirectStyle style)
	{
		return new CellContent(factory.blankValue());
	}
}
