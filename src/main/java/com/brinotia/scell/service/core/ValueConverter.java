/*
 * Converts cell values in both directions between the Value hierarchy and the IValue interface
 * backed by ModelContext, switching on the value type each time. Blank, error and boolean values
 * map to ModelContext constants one way and to getInstance factories the other way. Numbers and
 * strings are wrapped as they are, and rich strings pass through RichStringConverter, which also
 * needs the cell content and style when converting back. resolveFont takes a cell's font from its
 * rich string when the cell holds one.
 */
package com.brinotia.scell.service.core;

import com.brinotia.scell.service.richstring.RichStringConverter;
import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

public class ValueConverter {

  public static IValue toIValue(Value<?> value) {
    switch (value.getValueType()) {
      case BLANK:
        return ModelContext.BLANK;
      case ERROR:
        return ModelContext.ERROR;
      case BOOLEAN:
        // Unboxing the cast Boolean selects one of two ModelContext constants, so no object is
        // created per boolean.
        return ((Boolean) value.getValue()) ? ModelContext.TRUE : ModelContext.FALSE;
      case NUMERIC:
      case STRING:
        // Numbers and plain strings share one path: the raw payload goes unchanged into the
        // ModelContext constructor.
        return new ModelContext(value.getValue());
      case RICH_STRING:
        return new ModelContext(RichStringConverter.toRichString((RichStringInternal) value.getValue()));
      default:
        throw new IllegalStateException("Unknown value type: " + value.getValueType());
    }
  }

  public static Value<?> toValue(IValue value, CellContent cellContent, DirectStyle style) {
    switch (value.getType()) {
      case BLANK:
        return BlankValue.getInstance();
      case ERROR:
        // The error kind is read through ModelContext, so an ERROR IValue here must be a
        // ModelContext whose error type is an ErrorType, or a ClassCastException results.
        return ErrorValue.getInstance((ErrorType) ((ModelContext) value).getErrorType());
      case BOOLEAN:
        return BooleanValue.getInstance(value.asBoolean());
      case NUMERIC:
        double d = value.asDouble();
        return NumericValue.createInstance(d);
      case STRING:
        return StringValue.createInstance(value.asString());
      case RICH_STRING:
        var richString = value.asRichString();
        // Only this branch uses cellContent and style; every other branch ignores them.
        RichStringInternal internal = RichStringConverter.toInternal(richString, cellContent, style);
        return RichStringValue.createInstance(internal);
      default:
        throw new IllegalStateException("Unknown value type: " + value.getType());
    }
  }

  public static Font resolveFont(CellContent cellContent, Font source) {
    // For a rich-string cell the first font found in its runs wins; if no run has a font, or the
    // cell is not rich, source comes back unchanged.
    return cellContent.getValueType() == ValueType.RICH_STRING
            ? ((RichStringValue) cellContent.getValue()).getValue().findFirstFont().orElse(source)
            : source;
  }

}
