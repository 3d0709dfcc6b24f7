/*
 * Contract for building an IFill. Besides from and fillMissingFrom, which take an existing IFill,
 * it hands out nested builders for gradient fills and solid fills.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFillBuilder;

/**
 * Create an {@link IFill} object
 *
 * @see IFill
 */
public interface IFillBuilder {


  static IFillBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IFillBuilder.class);
  }

  IFill build();

  IGradientFillBuilder getGradientFillBuilder();

  ISolidFillBuilder getSolidFillBuilder();

  IFillBuilder from(IFill fill);

  IFillBuilder fillMissingFrom(IFill fill);
}
