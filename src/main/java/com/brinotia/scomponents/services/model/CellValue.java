/*
 * CellContent subclass with no state of its own: the public constructor makes content without a
 * formula, and the protected one lets subclasses such as FormulaCellValue pass one.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.value.Value;

/**
 * Cell content read from a file.
 */
public class CellValue<T> extends CellContent<T> {
    private static final long serialVersionUID = 6401563880287330126L;

    public CellValue(Value<T> value) {
        super(value);
    }

    protected CellValue(Value<T> value, Formula formula) {
        super(value, formula);
    }
}
