/*
 * Contract for locale-specific texts: boolean words, the spreadsheet error names, one further
 * error text, and format strings looked up by index.
 */
package com.brinotia.formatter;

public interface FormatsLocalization {

    String getTrueConst();

    String getFalseConst();

    String getDivByZeroError();

    String getNotAvailableError();

    String getNoSuchNameError();

    String getNullError();

    String getNumError();

    String getRefError();

    String getValueError();

    String getGettingDataError();

    String getFormatString(int idx);

}
