/*
 * Creates a formula service bound to the given range, such as FormulaServiceRangeWrapper.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.services.model.Address;

public interface IRangeFormulaServiceFactory {
    IRangeFormulaService create(Address range);
}
