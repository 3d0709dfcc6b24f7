/*
 * Creates IValue instances for numbers, booleans, blanks, plain strings and rich strings; the
 * factory itself is looked up on the resolver by its class.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.service.builder;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;

/**
 * Provides methods to create {@link IValue}
 * @see IValue
 */
public interface IValueFactory {
  static IValueFactory resolve(IScellApiResolver serviceProvider) {
    return serviceProvider.resolve(IValueFactory.class);
  }

  /**
   * Accepts any Number subtype, such as Integer or Double.
   */
  IValue createNumeric(Number number);

  IValue getBoolean(boolean value);

  IValue getBlank();

  IValue createString(String text);

  IValue createRichString(IRichString richString);
}
