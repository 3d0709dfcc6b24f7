package com.brinotia.scomponents.services.model;

/**
 * The formula context of a workbook: it checks references while formulas are parsed and names
 * their sheets when they are printed.
 */
public interface FormulaContext extends ModelValidator, FormulaOutput {
}
