/*
 * Contract for building an IColumn from a width and a hidden flag; the implementation comes from
 * the resolver, and setters return the builder so calls chain before build.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;

/**
 * Create an {@link IColumn} object
 * @see IColumn
 */
public interface IColumnBuilder {


  static IColumnBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IColumnBuilder.class);
  }

  IColumnBuilder setWidth(double width);

  IColumnBuilder setHidden(boolean hidden);

  IColumn build();
}
