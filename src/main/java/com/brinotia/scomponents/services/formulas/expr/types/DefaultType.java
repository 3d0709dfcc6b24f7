/*
 * Enumerates the built-in scalar formula types, each bound to the Java class its values carry, and
 * inherits the conversion methods of Type. ABSENT and BLANK override the conversions to give zero,
 * false, empty text or a rounded zero serial. DATE, TIME, LOGICAL and INT_NUMERIC override the
 * date or time conversion to give zero for the part they lack. Every constant is non-array and is
 * its own inner type.
 */
package com.brinotia.scomponents.services.formulas.expr.types;

import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.datetime.DateConverter;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Represents possible types in formula.
 */
public enum DefaultType implements Type {
    /**
     * Ignores its argument, so an absent value converts to 0.0, 0, false, "" or serial zero
     * whatever object is passed; BLANK below behaves the same way.
     */
    ABSENT(Object.class) {
        @Override
        public Double toDouble(Object object) {
            return 0.0D;
        }

        @Override
        public Integer toInteger(Object object) {
            return 0;
        }

        @Override
        public Boolean toBoolean(Object object) {
            return false;
        }

        @Override
        public Double toDateAndTime(Object o) {
            return dateTimeUtils.roundSerial(0.0);
        }

        @Override
        public String toString(Object object) {
            return "";
        }
    },
    ERROR(ErrorType.class),
    BLANK(Object.class) {
        @Override
        public Double toDouble(Object object) {
            return 0.0D;
        }

        @Override
        public Integer toInteger(Object object) {
            return 0;
        }

        @Override
        public Boolean toBoolean(Object object) {
            return false;
        }

        @Override
        public String toString(Object object) {
            return "";
        }

        @Override
        public Double toDateAndTime(Object o) {
            return dateTimeUtils.roundSerial(0.0);
        }
    },
    NUMERIC(Double.class),
    /**
     * A date has no time part, so converting it to time yields 0.0 rather than a fractional
     * serial.
     */
    DATE(Integer.class) {
        @Override
        public Double toTime(Object o) {
            return 0.0;
        }
    },
    DATE_AND_TIME(Double.class),
    /**
     * Holds only a time of day, so its date part is 0.
     */
    TIME(Double.class) {
        @Override
        public Integer toDate(Object o) {
            return 0;
        }
    },
    LOGICAL(Boolean.class) {
        @Override
        public Double toTime(Object o) {
            return 0.0;
        }

        @Override
        public String toString(Object object) {
            // Uppercases with the default locale, so true becomes TRUE.
            return String.valueOf(object).toUpperCase(Locale.getDefault());
        }
    },
    TEXT(String.class),
    INT_NUMERIC(Integer.class) {
        @Override
        public Double toTime(Object o) {
            return 0.0;
        }
    },
    SOMETHING(Object.class),
    LIST_SOMETHING(List.class),
    MAP(Map.class);

    /**
     * Resolved once from the registry when the enum class initializes; the overrides read it only
     * when they are called.
     */
    private static final DateConverter dateTimeUtils = ServiceRegistry.getInstance().resolve(DateConverter.class);

    /**
     * Math operations priority order. E.g., with two operands with types TIME and {@link #NUMERIC}
     * result type will be {@link #TIME}
     */
    public static final DefaultType[] TYPES_PRIORITY_ORDER = new DefaultType[]{TIME, DATE_AND_TIME, DATE, NUMERIC};


    private final Class<?> clazz;

    DefaultType(Class<?> clazz) {
        this.clazz = clazz;
    }

    @Override
    public Class<?> getClazz() {
        return clazz;
    }

    @Override
    @JsonIgnore
    public DefaultType getInnerType() {
        return this;
    }

    @Override
    public boolean isArray() {
        return false;
    }
}
