/*
 * Wraps one cell value, with its type fixed at construction by the Java class of the value: null
 * is blank, and Boolean, Number (stored as Double), String, IRichString and ErrorType map to their
 * own types. Any other class throws. The conversion methods turn one type into another and return
 * null when no conversion applies. Shared constants stand for blank, true, false and a #VALUE!
 * error. A static factory, reached through getFactory, returns those constants or new instances.
 */
package com.brinotia.scell.service.core;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IValue;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IValueFactory;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Objects;

/**
 * A cell value as the API hands it out: blank, boolean, number, text, rich text or error. Its type
 * follows the value given.
 */
public final class ModelContext implements IValue {
    public static final ModelContext BLANK = new ModelContext(null);
    public static final ModelContext TRUE = new ModelContext(Boolean.TRUE);
    public static final ModelContext FALSE = new ModelContext(Boolean.FALSE);
    /** An error value when its kind is not known (#VALUE!). */
    public static final ModelContext ERROR = new ModelContext(ErrorType.VALUE);
    /** Gives access to the factory of API values. */
    public static final ModelContext INSTANCE = BLANK;

    /**
     * Hands out the shared constants for blank and booleans and new instances otherwise; a null
     * argument gives BLANK, never an error.
     */
    private static final IValueFactory FACTORY = new IValueFactory() {
        @Override
        public IValue createNumeric(Number number) {
            return number == null ? BLANK : new ModelContext(number.doubleValue());
        }

        @Override
        public IValue getBoolean(boolean value) {
            return value ? TRUE : FALSE;
        }

        @Override
        public IValue getBlank() {
            return BLANK;
        }

        @Override
        public IValue createString(String text) {
            return text == null ? BLANK : new ModelContext(text);
        }

        @Override
        public IValue createRichString(IRichString richString) {
            return richString == null ? BLANK : new ModelContext(richString);
        }
    };

    private final Object value;
    private final ValueType type;

    /**
     * @param value a Number, String, IRichString, Boolean or ErrorType; null for blank
     */
    public ModelContext(Object value) {
        // Any other Number is stored as a Double, so the casts below hold and the values 1 and 1.0
        // compare equal.
        this.value = value instanceof Number && !(value instanceof Double) ? ((Number) value).doubleValue() : value;
        this.type = typeOf(value);
    }

    private static ValueType typeOf(Object value) {
        if (value == null) return ValueType.BLANK;
        if (value instanceof Boolean) return ValueType.BOOLEAN;
        if (value instanceof Number) return ValueType.NUMERIC;
        if (value instanceof String) return ValueType.STRING;
        if (value instanceof IRichString) return ValueType.RICH_STRING;
        if (value instanceof ErrorType) return ValueType.ERROR;
        // Other classes are rejected here, so the switches below only see the listed types.
        throw new IllegalArgumentException("Not a cell value: " + value.getClass().getName());
    }

    /**
     * Null for every value that is not an error.
     */
    public Object getErrorType() {
        return type == ValueType.ERROR ? value : null;
    }

    @Override
    public Double asDouble() {
        switch (type) {
            case NUMERIC:
                return (Double) value;
            case BOOLEAN:
                return (Boolean) value ? 1.0 : 0.0;
            case STRING:
                try {
                    // Strings are parsed after trimming, so " 2.5 " gives 2.5; text that
                    // Double.valueOf rejects gives null.
                    return Double.valueOf(((String) value).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            // Blank, rich text and error values have no number.
            default:
                return null;
        }
    }

    @Override
    public Integer asInteger() {
        Double d = asDouble();
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; values beyond the int range
        // clamp to its ends.
        return d == null ? null : d.intValue();
    }

    @Override
    public Long asLong() {
        Double d = asDouble();
        return d == null ? null : d.longValue();
    }

    @Override
    public Boolean asBoolean() {
        switch (type) {
            case BOOLEAN:
                return (Boolean) value;
            case NUMERIC:
                // Any nonzero number is true, NaN included.
                return (Double) value != 0;
            case STRING:
                String s = ((String) value).trim();
                // Only TRUE and FALSE count, in any case; other text such as "yes" gives null.
                return "TRUE".equalsIgnoreCase(s) ? Boolean.TRUE : "FALSE".equalsIgnoreCase(s) ? Boolean.FALSE : null;
            default:
                return null;
        }
    }

    @Override
    public String asString() {
        switch (type) {
            case BLANK:
                return "";
            case BOOLEAN:
                return (Boolean) value ? "TRUE" : "FALSE";
            case NUMERIC:
                double d = (Double) value;
                // Whole numbers below 1e15 in magnitude print without a fraction: 3.0 gives "3",
                // 2.5 gives "2.5", and 1e15 gives "1.0E15".
                return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15
                        ? String.valueOf((long) d) : String.valueOf(d);
            case RICH_STRING:
                return ((IRichString) value).asString();
            case ERROR:
                return ((ErrorType) value).getText();
            default:
                // Only STRING reaches this branch.
                return (String) value;
        }
    }

    @Override
    public IRichString asRichString() {
        return type == ValueType.RICH_STRING ? (IRichString) value : null;
    }

    @Override
    public ValueType getType() {
        return type;
    }

    @Override
    public IValueFactory getFactory() {
        return FACTORY;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both type and stored value match; because numbers are stored as Double, new
        // ModelContext(1) equals new ModelContext(1.0).
        return this == o || o instanceof ModelContext && type == ((ModelContext) o).type
                && Objects.equals(value, ((ModelContext) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return type + ":" + asString();
    }
}
