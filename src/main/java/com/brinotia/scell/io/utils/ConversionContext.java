package com.brinotia.scell.io.utils;

import com.brinotia.scomponents.services.model.ReferenceContext;

/**
 * What reading parts of a workbook (charts, formulas) needs to resolve references: the sheets of the workbook.
 */
public interface ConversionContext extends ReferenceContext {
}
