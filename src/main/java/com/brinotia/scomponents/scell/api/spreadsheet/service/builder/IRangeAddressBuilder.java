/*
 * Contract for building an IRangeAddress, either as a single cell with buildCell or as a range
 * with buildRange. Bounds can be copied from another address, parsed from an A1-style string, set
 * by corner, by single edge, or as whole rows or columns. The inc methods then shift them.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;

/**
 * Create a {@link IRangeAddress} object
 * @see IRangeAddress
 */
public interface IRangeAddressBuilder {


  static IRangeAddressBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IRangeAddressBuilder.class);
  }

  IRangeAddress buildCell();

  IRangeAddress buildRange();

  IRangeAddressBuilder from(IRangeAddress rangeAddress);

  IRangeAddressBuilder fromA1String(String a1String);

  /**
   * setTopLeft and setBottomRight each take a row index followed by a column index.
   */
  IRangeAddressBuilder setTopLeft(int rowIdx0, int colIdx0);

  IRangeAddressBuilder setBottomRight(int rowIdx0, int colIdx0);

  IRangeAddressBuilder setTopRow(int row);

  IRangeAddressBuilder setWholeRows(int topRow, int bottomRow);

  IRangeAddressBuilder setWholeColumns(int leftCol, int rightCol);

  IRangeAddressBuilder setLeftColumn(int col);

  IRangeAddressBuilder setBottomRow(int row);

  IRangeAddressBuilder setRightColumn(int col);

  IRangeAddressBuilder incTopRow(int aRow);

  IRangeAddressBuilder incLeftColumn(int aCol);

  IRangeAddressBuilder incBottomRow(int aRow);

  IRangeAddressBuilder incRightColumn(int aCol);

  IRangeAddressBuilder incTopLeft(int rows);

  IRangeAddressBuilder incTopLeft(int rows, int cols);

  IRangeAddressBuilder incBottomRight(int rows);

  IRangeAddressBuilder incBottomRight(int rows, int cols);
}
