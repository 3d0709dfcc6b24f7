/*
 * Base for formula functions: it holds the declared arguments and result type, checks the argument
 * count, and evaluates a call. A subclass either supplies provideFunction, which receives one
 * stream of converted values per call argument, or overrides evaluate, often reading arguments
 * with readNextArgument. On evaluation, each argument expression is reduced to values, filtered by
 * allowArgument or allowReference, converted to its declared argument type, and handed to the
 * supplied function. A NaN or infinite result becomes a NUM error, and reduce wraps the result in
 * a constant expression of the declared result type.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.SerializableObject;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

public abstract class FunctionDefinition<ArgumentsType, ResultType>
        implements SerializableObject {
    private final List<Argument> argumentTypes;
    private final Type resultType;

    /**
     * The defaults allow exactly one argument; subclasses widen the range with
     * setMinAndMaxArgumentsCount, using MAX_ARGUMENTS for no upper limit.
     */
    private long minArgumentsCount = 1;
    private long maxArgumentsCount = 1;

    protected static final long MAX_ARGUMENTS = Long.MAX_VALUE;

    /**
     * Built during field initialisation, which runs before the subclass constructor body, so
     * provideFunction must not rely on subclass fields that constructor assigns.
     */
    protected BiFunction<EvalContext, Collection<EvalExpr>, ResultType> function = withFilter(provideFunction());

    protected FunctionDefinition(final Type resultType, final Argument... argumentTypes) {
        this.resultType = resultType;
        this.argumentTypes = Arrays.asList(argumentTypes);
    }

    @JsonIgnore
    public String getName() {
        // Derived from the class name; for example, a subclass named Sum gives "SUM". Upper-casing
        // uses the default locale.
        return getClass().getSimpleName().toUpperCase(Locale.getDefault());
    }

    @JsonIgnore
    public Type getResultType() {
        return resultType;
    }

    @JsonIgnore
    public List<Argument> getArgumentTypes() {
        return argumentTypes;
    }


    /**
     * Evaluates at once and wraps the result as a constant of the declared result type; an
     * EvalException from evaluate propagates to the caller.
     */
    public EvalExpr reduce(final EvalContext ctx, final Collection<EvalExpr> expressions) {
        return new ConstEvalExpr<>(evaluate(ctx, expressions), getResultType());
    }

    protected ResultType evaluate(final EvalContext ctx, final Collection<EvalExpr> expressions) {
        // The count is checked first, so a wrong count yields NA before any argument is reduced.
        validateArgsCount(expressions.size(), this.minArgumentsCount, maxArgumentsCount);
        if (function != null) {
            return withNumericResultCheck(function.apply(ctx, expressions));
        }
        throw new IllegalStateException("No evaluator defined for function '"
                + getName() + "'. Please provide evaluator or override function evaluate.");
    }

    /**
     * Used for values that come from a RefEvalExpr or an ArrayExpression; subclasses can override
     * it to filter referenced values differently from direct ones.
     */
    protected boolean allowReference(final ValueExpr value) {
        return allowArgument(value);
    }

    protected boolean allowArgument(final ValueExpr value) {
        // Keeps every value but throws on an error value, so an error anywhere in an argument
        // aborts the whole call with that error's code.
        return ValuePredicates.checkNoError.test(value);
    }

    /**
     * min must be zero or more and no greater than max; otherwise an IllegalArgumentException is
     * thrown.
     */
    protected final void setMinAndMaxArgumentsCount(final long minArgumentsCount, final long maxArgumentsCount) {
        this.minArgumentsCount = minArgumentsCount;
        this.maxArgumentsCount = maxArgumentsCount;
        if (minArgumentsCount < 0) {
            throw new IllegalArgumentException("Min should positive");
        }
        if (minArgumentsCount > maxArgumentsCount) {
            throw new IllegalArgumentException("Min should be less or equals with Max");
        }
    }

    @JsonIgnore
    public long getMinArgumentsCount() {
        return minArgumentsCount;
    }

    @JsonIgnore
    public long getMaxArgumentsCount() {
        return maxArgumentsCount;
    }

    @JsonIgnore
    public boolean isUnlimitedArgumentsCount() {
        // True only when max was set to exactly Long.MAX_VALUE.
        return maxArgumentsCount == MAX_ARGUMENTS;
    }

    /**
     * Subclass hook: the returned function gets one inner stream per call argument, in call order.
     * A null return means the subclass overrides evaluate instead.
     */
    protected Function<Stream<Stream<ArgumentsType>>, ResultType> provideFunction() {
        return null;
    }

    private BiFunction<EvalContext, Collection<EvalExpr>, ResultType> withFilter(
            final Function<Stream<Stream<ArgumentsType>>, ResultType> function) {

        return (ctx, expressions) -> {
            // A new counter is made for each call and advanced as each argument's stream is
            // mapped, so it tracks the argument's position.
            final AtomicInteger counter = new AtomicInteger(0);

            // Reducing, filtering and converting are lazy and happen only as the supplied function
            // consumes the streams. At least one argument must be declared, or
            // argumentTypes.get(-1) throws. Example: with declared (NUMBER, NUMBERS) and four call
            // arguments, positions 0 to 3 map to NUMBER, NUMBERS, NUMBERS and NUMBERS.
            return function.apply(expressions.stream()
                    .map(e -> reduceArguments(ctx, e))
                    .map(argument -> {
                        // arguments beyond the declared ones use the last declared argument type
                        final Argument type = argumentTypes.get(Math.min(argumentTypes.size() - 1, counter.getAndIncrement()));

                        // Every value in this argument's stream is converted with the same
                        // declared type.
                        return argument.map(e -> this.valueConverter(e, type));
                    }));
        };
    }

    /**
     * SOMETHING accepts any type, so the raw value passes through; other types go through convert,
     * and any failure there propagates. The unchecked cast relies on ArgumentsType matching the
     * Java type the conversion produces.
     */
    protected ArgumentsType valueConverter(final ValueExpr value, final Argument type) {
        return type.getType().equals(DefaultType.SOMETHING)
                ? (ArgumentsType) value.getValue()  // NOSONAR
                : (ArgumentsType) value.convert(type.getType()).getValue(); // NOSONAR
    }

    /**
     * Only Double results can match these constants; any other result type passes through
     * unchanged. Double.equals treats NaN as equal to NaN, so this NaN test works where == would
     * not.
     */
    private ResultType withNumericResultCheck(final ResultType result) {
        if (result.equals(Double.NaN) || result.equals(Double.POSITIVE_INFINITY) || result.equals(Double.NEGATIVE_INFINITY)) {
            throw new EvalException(ErrorType.NUM);
        } else {
            return result;
        }
    }


    /**
     * Reduces one argument expression to its stream of values. Values from a RefEvalExpr or an
     * ArrayExpression are checked by allowReference and all others by allowArgument; rejected
     * values are dropped, and a check may also throw to abort the call.
     */
    protected Stream<ValueExpr> reduceArguments(final EvalContext ctx, final EvalExpr expr) {
        return expr.reduce(ctx).stream()
                .filter(
                        value -> (expr instanceof RefEvalExpr || expr instanceof ArrayExpression)
                                ? allowReference(value)
                                : allowArgument(value)
                );
    }

    /**
     * Inclusive bounds check, used by FunctionEvalExpr when a call node is built; for example, min
     * 1 and max 3 accept sizes 1, 2 and 3.
     */
    public boolean checkArgsCount(final long size) {
        return minArgumentsCount <= size && size <= maxArgumentsCount;
    }

    /**
     * Too few and too many arguments both map to NA.
     */
    protected void validateArgsCount(final long currentCount, final long min, final long max) {
        if (currentCount < min) {
            throw new EvalException(ErrorType.NA);
        }

        if (currentCount > max) {
            throw new EvalException(ErrorType.NA);
        }
    }

    @SuppressWarnings("unchecked")
    protected <O> O readNextArgument(final EvalContext ctx, final Argument argument, final Iterator<EvalExpr> iterator) {
        if (iterator.hasNext()) {
            final ValueExpr value = iterator.next()
                    .reduce(ctx)
                    .proceedIfArray()
                    .reduce(ctx);

            // An error value is rethrown with its own error code instead of being converted.
            if (DefaultType.ERROR.equals(value.getType())) {
                throw new EvalException(((ErrorExpr) value).getValue());
            }

            // A NumberFormatException while reading the value, such as text that is not a number,
            // becomes a VALUE error.
            try {
                return (O) value.getValue(argument.getType());
            } catch (NumberFormatException ignore) {
                throw new EvalException(ErrorType.VALUE);
            }
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // Combines the simple name of the result type's class, the function name and the declared
        // argument list.
        return resultType.getClazz().getSimpleName() + " " + getName() + "(" + getArgumentTypes() + ")";
    }

    @JsonIgnore
    public boolean isAutoUpdatable() {
        return false;
    }


}
