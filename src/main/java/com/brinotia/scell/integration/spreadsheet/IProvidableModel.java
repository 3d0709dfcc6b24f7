/*
 * Lets each model return the provider that supplies its sibling models.
 */
package com.brinotia.scell.integration.spreadsheet;

public interface IProvidableModel {

  ISpreadsheetModelProvider getProvider();

}
