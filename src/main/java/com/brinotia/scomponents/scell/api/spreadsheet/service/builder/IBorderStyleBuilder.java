/*
 * Declares the contract for building an IBorderStyle: a caller gets an implementation through
 * resolve, sets a color and a BorderLineType, then calls build.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.IBorderStyle;

/**
 * Create an {@link IBorderStyle} object
 * @see IBorderStyle
 */
public interface IBorderStyleBuilder {


  /**
   * Looks the implementation up on the given resolver, keyed by this interface's class.
   */
  static IBorderStyleBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IBorderStyleBuilder.class);
  }

  IBorderStyleBuilder setColor(IColor color);

  IBorderStyleBuilder setLineType(BorderLineType lineStyle);

  IBorderStyle build();
}
