package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

/**
 * Create an {@link IColor} object
 * @see IColor
 */
public interface IColorBuilder {

  /**
   * Sets the R channel value, from 0 to 255
   */
  IColorBuilder setR(int r);

  /**
   * Sets the R channel value, from 0 to 1
   */
  IColorBuilder setR(double r);

  /**
   * Sets the G channel value, from 0 to 255
   */
  IColorBuilder setG(int g);

  /**
   * Sets the G channel value, from 0 to 1
   */
  IColorBuilder setG(double g);

  /**
   * Sets the B channel value, from 0 to 255
   */
  IColorBuilder setB(int b);

  /**
   * Sets the B channel value, from 0 to 1
   */
  IColorBuilder setB(double b);

  /**
   * Sets the transparency channel, from 0 to 255
   */
  IColorBuilder setA(int a);

  /**
   * Unlike the R, G and B setters, tint, transparency and the A channel take only int values. No
   * double overload is declared for them.
   */
  IColorBuilder setTint(int tint);

  IColorBuilder setTransparency(int transparency);

  IColor build();

  IColorBuilder from(IColor color);

  /**
   * Obtains the implementation from the resolver, keyed by this interface type.
   */
  static IColorBuilder resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IColorBuilder.class);
  }
}
