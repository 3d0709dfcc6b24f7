/*
 * Holds shared argument descriptors that function definitions reuse, so common parameter shapes
 * such as a run of numbers or a required condition are declared once. Each constant is a single
 * shared instance, and Argument has only final fields.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.types.ArrayType;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import static com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument.arg;

/**
 * Class with collected global {@link Argument} instances.
 */
public final class ArgumentConstants {


    private ArgumentConstants() {
    }

    public static final String VALUE_NAME = "VALUE";

    /**
     * SOMETHING type means FunctionDefinition.valueConverter passes these values through without
     * converting them.
     */
    public static final Argument anyValue = new Argument(VALUE_NAME, true, DefaultType.SOMETHING);

    /**
     * An array type lets one declared argument stand for a run of values; FunctionDefinition
     * applies the last declared argument to any extra call arguments.
     */
    public static final Argument anyValues = new Argument(VALUE_NAME, true, new ArrayType(DefaultType.SOMETHING));

    /**
     * The optional variants set required to false, so Argument.isValid accepts a null expression
     * for them.
     */
    public static final Argument optionalAnyValues = new Argument(VALUE_NAME, false, new ArrayType(DefaultType.SOMETHING));

    public static final Argument optionalReference = new Argument("REFERENCE", false, DefaultType.SOMETHING);

    public static final Argument optionalErrorReference = new Argument("REFERENCE", false, DefaultType.ERROR);

    public static final Argument numbers = arg("NUMBERS", new ArrayType(DefaultType.NUMERIC));

    /**
     * Upper-case alias; numbers and NUMBERS are the same instance.
     */
    public static final Argument NUMBERS = numbers;

    public static final Argument number = arg("NUMBER", DefaultType.NUMERIC);

    /**
     * Same name and type as number, but optional.
     */
    public static final Argument optionalNumber = new Argument("NUMBER", false, DefaultType.NUMERIC);

    public static final Argument dateAndTime = arg("DATE_AND_TIME", DefaultType.DATE_AND_TIME);

    public static final Argument intNumber = arg("INT_NUMBER", DefaultType.INT_NUMERIC);

    public static final Argument text = arg("TEXT", DefaultType.TEXT);

    public static final Argument texts = arg("TEXTS", new ArrayType(DefaultType.TEXT));




    public static final Argument condition = arg("CONDITION", DefaultType.LOGICAL);

    public static final Argument optionalCondition = new Argument("CONDITION", false, DefaultType.LOGICAL);

    public static final Argument valueTrue = arg("VALUE_TRUE", DefaultType.SOMETHING);

    public static final Argument optionalValueTrue =
            new Argument("VALUE_TRUE", false, DefaultType.LOGICAL);

    public static final Argument valueFalse = arg("VALUE_FALSE", DefaultType.SOMETHING);

    public static final Argument optionalDates =
            new Argument("", false, new ArrayType(DefaultType.DATE));



    /**
     * Built with the one-argument factory, so its name is "ARG" rather than "INT_NUMBER", though
     * its type matches intNumber.
     */
    public static final Argument intNumeric = arg(DefaultType.INT_NUMERIC);

    /**
     * Required DATE arguments named FROM and TO.
     */
    public static final Argument fromDate = arg("FROM", DefaultType.DATE);
    public static final Argument toDate = arg("TO", DefaultType.DATE);
}
