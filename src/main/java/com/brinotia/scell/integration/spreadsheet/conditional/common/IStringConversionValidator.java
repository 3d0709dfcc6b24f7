/*
 * Single-method check on a string value; Validator calls it only for non-empty text.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

@FunctionalInterface
public interface IStringConversionValidator {
    boolean validate(String value);
}
