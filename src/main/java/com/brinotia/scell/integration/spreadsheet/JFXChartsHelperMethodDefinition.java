/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinotia.scell.integration.spreadsheet;

public class JFXChartsHelperMethodDefinition {
}
