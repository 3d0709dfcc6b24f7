/*
 * Contract for building an IRow from a height and a hidden flag; the implementation comes from the
 * resolver, and setters return the builder for chaining.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;

/**
 * Create an {@link IRow} object
 * @see IRow
 */
public interface IRowBuilder {


  static IRowBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IRowBuilder.class);
  }

  IRowBuilder setHeight(double height);
  IRowBuilder setHidden(boolean hidden);
  IRow build();
}
