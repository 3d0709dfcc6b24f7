/*
 * Declares a static entry point that takes a sheet and an address area and returns nothing.
 */
package com.brinotia.scell.integration.dialog.chart;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;

public class SelectedAreaToChartSeriesConverter {
	// Currently performs no conversion.
	public static void convert(Sheet3 sheet, Address area) {
	}
}
