/*
 * Converts formula values between types: the default methods turn a raw object into a double,
 * integer, boolean, date serial, time fraction or text by checking its Java class, and DefaultType
 * constants override some of them. convertToType picks the method from the target type but calls
 * it on the data type, so the source type decides how a value converts. It maps collections
 * element by element and unwraps array targets. convertToSimpleType reduces a result to one value,
 * and resolveByPriority picks the result type of numeric operations.
 */
package com.brinotia.scomponents.services.formulas.expr.types;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Preconditions;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FormatServiceHolder;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

/**
 * Represents possible types in formula.
 */
public interface Type extends SerializableObject {
    @JsonIgnore
    Class<?> getClazz();

    Type getInnerType();

    @JsonIgnore
    boolean isArray();

    /**
     * Booleans count as 1.0 or 0.0, and any other class, null included, falls through to 0.0.
     */
    default Double toDouble(Object object) {
        if (object instanceof Double) {
            return (Double) object;
        } else if (object instanceof Integer) {
            return ((Integer) object).doubleValue();
        } else if (object instanceof Boolean) {
            return (Boolean) object ? 1.0D : 0.0D;
        } else if (object instanceof String) {
                // Text is parsed by the shared format service, so a parsed "2.5" becomes 2.5,
                // while unparsable text raises a VALUE evaluation error; a reference goes through
                // its string form under the same rule.
                Optional<Double> opt =
                        FormatServiceHolder.getInstance().getFormatService().tryParseDouble((String)object);
                if (opt.isPresent()) {
                    return toDouble(opt.get());
                } else {
                    throw new EvalException(ErrorType.VALUE);
                }
        } else if (object instanceof Reference) {
            return toDouble(object.toString());
        }
        return 0.0D;
    }

    default Integer toInteger(Object object) {
        if (object instanceof Double) {
            // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
            return ((Double) object).intValue();
        } else if (object instanceof Integer) {
            return (Integer) object;
        } else if (object instanceof Boolean) {
            return (Boolean) object ? 1 : 0;
        } else if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (NumberFormatException e) {
                throw new EvalException(ErrorType.VALUE);
            }
        } else if (object instanceof Reference) {
            return toInteger(object.toString());
        }
        return 0;
    }

    /**
     * Numbers are true when nonzero, text is parsed by the format service or raises VALUE, and any
     * other class, references included, yields false.
     */
    default Boolean toBoolean(Object object) {
        if (object instanceof Double) {
            return (Double)object != 0.0D;
        } else if (object instanceof Integer) {
            return (Integer) object != 0;
        } else if (object instanceof Boolean) {
            return (Boolean) object;
        } else if (object instanceof String) {
            return FormatServiceHolder.getInstance().getFormatService().tryParseBoolean((String)object).orElseThrow(() -> new EvalException(ErrorType.VALUE));
        }
        return false;
    }

    default Integer toDate(Object object) {
        // Truncates the serial to whole days: 45000.75 gives 45000.
        return toDateAndTime(object).intValue();
    }

    default Double toDateAndTime(Object object) {
        DateConverter dateConverter = ServiceRegistry.getInstance().resolve(DateConverter.class);
        if (object instanceof Double) {
            return dateConverter.roundSerial((Double)object);
        }
        if (object instanceof Integer) {
            return dateConverter.roundSerial(((Integer)object).doubleValue());
        }
        try {
            // Other objects are read as text in LocalDateTime's ISO form (date, 'T', time) and
            // turned into a serial; text that does not parse raises VALUE.
            return dateConverter.toSerial(LocalDateTime.parse(object.toString()));
        } catch (DateTimeParseException e) {
            throw new EvalException(ErrorType.VALUE);
        }
    }

    default Double toTime(Object object) {
            // Keeps the fractional day: 45000.75 gives 0.75, and since Java's remainder keeps the
            // sign, -1.25 gives -0.25.
            return toDateAndTime(object)% 1;
    }

    default String toString(Object object) {
        if (object instanceof Double) {
            Double d = (Double) object;
            // Whole doubles print without a decimal part, so 3.0 gives "3" and 3.5 gives "3.5";
            // wholeness is judged by MathUtils.isEqual on the remainder.
            return (MathUtils.isEqual(d % 1, 0d)) ? String.valueOf(d.longValue()) : String.valueOf(d);
        } else {
            return String.valueOf(object);
        }
    }

    /**
     * Converts like convertToType, then for a collection result converts its first element again
     * and returns it, so [2.0, 5.0] to NUMERIC yields 2.0; an empty collection yields null.
     */
    static <ResultType> ResultType convertToSimpleType(Object dataObject, Type dataType, Type targetType) {
        Object converted = Type.convertToType(dataObject, dataType, targetType);
        if (converted instanceof Collection) {
            Iterator iterator = ((Collection) converted).iterator();
            if (iterator.hasNext()) {
                return Type.convertToSimpleType(iterator.next(), dataType, targetType);
            }
            return null;
        }
        return (ResultType) converted;
    }

    static <ResultType> ResultType convertToType(Object dataObject, Type dataType, Type targetType) {
        if (targetType == null) {
            return (ResultType) dataObject;
        }

        // Collections become a new LinkedList of converted elements, recursing into nested
        // collections, before the target type is examined.
        if (dataObject instanceof Collection) {
            List result = new LinkedList();
            ((Collection<?>) dataObject).forEach(element -> {
                result.add(Type.convertToType(element, dataType, targetType));
            });
            return (ResultType) result;
        }

        // An array target converts a scalar to its element type, so ArrayType<NUMERIC> applied to
        // "2.5" yields 2.5, not a list.
        if (targetType.isArray()) {
            return Type.convertToType(dataObject, dataType, targetType.getInnerType());
        }

        // The target picks the method but the data type runs it, so BLANK data converted to
        // NUMERIC yields 0.0 whatever the object is.
        if (DefaultType.TEXT.equals(targetType)) {
            return (ResultType) dataType.toString(dataObject);
        } else if (DefaultType.INT_NUMERIC.equals(targetType)) {
            return (ResultType) dataType.toInteger(dataObject);
        } else if (DefaultType.NUMERIC.equals(targetType)) {
            return (ResultType) dataType.toDouble(dataObject);
        } else if (DefaultType.LOGICAL.equals(targetType)) {
            return (ResultType) dataType.toBoolean(dataObject);
        } else if (DefaultType.DATE.equals(targetType)) {
            return (ResultType) dataType.toDate(dataObject);
        } else if (DefaultType.DATE_AND_TIME.equals(targetType)) {
            return (ResultType) dataType.toDateAndTime(dataObject);
        } else if (DefaultType.TIME.equals(targetType)) {
            return (ResultType)dataType.toTime(dataObject);
        } else if (DefaultType.SOMETHING.equals(targetType)) {
            return (ResultType) dataObject;
        } else {
            throw new IllegalArgumentException("Unknown type of '" + dataObject + "' should be '" + targetType + "'");
        }
    }

    /**
     * Return 'inner' itself, if it's not {@link DefaultType#NUMERIC}
     * @param inner the type to resolve
     * @param arg the argument types that cannot be empty
     * @return the first type of {@link DefaultType#TYPES_PRIORITY_ORDER} found in 'arg', otherwise the first argument type
     */
    public static Type resolveByPriority(Type inner, Type ... arg) {
        if (DefaultType.NUMERIC != inner) {
            return inner;
        }
        Preconditions.checkArgument(arg.length != 0, "argumentTypes cannot be empty");
        // The outer loop runs over the priority order, so argument order does not matter: NUMERIC
        // with (NUMERIC, DATE) gives DATE, and with (TEXT, LOGICAL) gives TEXT.
        for (DefaultType typePriority : DefaultType.TYPES_PRIORITY_ORDER) {
            for (Type type : arg) {
                if (type.equals(typePriority)) {
                    return typePriority;
                }
            }
        }
        return arg[0];
    }



}
