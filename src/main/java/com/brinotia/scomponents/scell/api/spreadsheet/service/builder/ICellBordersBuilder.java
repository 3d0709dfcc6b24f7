/*
 * Declares how an ICellBorders is put together from four IBorderStyle values, one per side, each
 * given through its own setter. Every setter returns the builder, so calls can be chained before
 * build. fillMissingFrom takes an existing ICellBorders as a second source.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;

/**
 * Create an {@link ICellBorders} object
 * @see ICellBorders
 * @see IBorderStyle
 * @see IBorderStyleBuilder
 */
public interface ICellBordersBuilder {


  static ICellBordersBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(ICellBordersBuilder.class);
  }

  ICellBordersBuilder setBorderLeft(IBorderStyle borderLeft);

  ICellBordersBuilder setBorderRight(IBorderStyle borderRight);

  ICellBordersBuilder setBorderTop(IBorderStyle borderTop);

  ICellBordersBuilder setBorderBottom(IBorderStyle borderBottom);


  ICellBorders build();

  ICellBordersBuilder fillMissingFrom(ICellBorders borders);
}
