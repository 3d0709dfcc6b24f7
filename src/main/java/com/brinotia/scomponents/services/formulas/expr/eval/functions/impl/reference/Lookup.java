/*
 * Shared evaluation for the lookup functions. It reads the search key, the table, a one-based
 * index and an optional match flag, makes the index zero-based, and passes them to the subclass's
 * evaluate. The subclass result is then reduced in context. Exact and approximate searches run
 * over an iterator of position-to-value entries; both skip blank cells and compare through
 * COMPARATOR.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.reference;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableListEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * Базовый класс для ищущих функций
 */
public abstract class Lookup extends FunctionDefinition<Object, Object> {

    /**
     * Across different classes, Booleans sort above Strings and Strings sort above everything
     * else. Two different classes that are neither Boolean nor String throw
     * IllegalArgumentException. Strings compare case-insensitively, so "abc" equals "ABC"; other
     * same-class values use their natural ordering.
     */
    public static final Comparator COMPARATOR = (o1, o2) -> {
        if (!o1.getClass().equals(o2.getClass())) {
            if (o1 instanceof Boolean) {
                return 1;
            } else if (o2 instanceof Boolean) {
                return -1;
            } else if (o1 instanceof String) {
                return 1;
            } else if (o2 instanceof String) {
                return -1;
            }
            throw new IllegalArgumentException();
        }
        if (o1 instanceof String) {
            return ((String) o1).compareToIgnoreCase(((String) o2));
        }
        return ((Comparable) o1).compareTo(o2);
    };
    public static final int MIN_ARGS_COUNT = 3;
    public static final int MAX_ARGS_COUNT = 4;
    public Lookup() {
        // The arguments are a search key, a table, an integer index and a condition flag; a
        // minimum of three makes the flag optional.
        super(DefaultType.SOMETHING, ArgumentConstants.anyValue, ArgumentConstants.anyValue, ArgumentConstants.intNumber, ArgumentConstants.condition);
        setMinAndMaxArgumentsCount(MIN_ARGS_COUNT, MAX_ARGS_COUNT);
    }

    @Override
    public EvalExpr reduce(EvalContext context, Collection<EvalExpr> arguments) {
        return evaluate(context, arguments);
    }

    @Override
    protected EvalExpr evaluate(EvalContext context, Collection<EvalExpr> arguments) {
        //валидация аргументов
        validateArgsCount(arguments.size(), MIN_ARGS_COUNT, MAX_ARGS_COUNT);
        Iterator<EvalExpr> it = arguments.iterator();
        Object lookup = readNextArgument(context, ArgumentConstants.anyValue, it);
        TableEvalExpr table = getTable(context, it);
        Integer index = readNextArgument(context, ArgumentConstants.intNumber, it);
        // The index becomes zero-based here, so a third argument of 2 becomes 1.
        index--;
        // Reads must stay in this order, because each helper consumes the next argument from the
        // shared iterator.
        Boolean isApproximately = getApproximateMatch(context, it);

        return evaluate(lookup, table, index, isApproximately).reduce(context);
    }

    protected abstract EvalExpr evaluate(Object searchKey, TableEvalExpr table, int index, Boolean isApproximately);

    private Boolean getApproximateMatch(EvalContext context, Iterator<EvalExpr> it) {
        Boolean isApproximately = readNextArgument(context, ArgumentConstants.condition, it);
        // An absent flag or true selects approximate search; only an explicit false gives an exact
        // match.
        return isApproximately == null || isApproximately ? true : false;
    }

    protected static int getLookupColumn(Object searchKey, Boolean isApproximately, Iterator<Map.Entry<Integer, ValueExpr>> iterator) {
        if (isApproximately) {
            return approximateSearch(searchKey, iterator);
        }
        return getLookupColumn(searchKey, iterator);
    }

    /**
     * Returns the key of the first non-blank entry equal to the search key, or -1 if there is
     * none; a later duplicate is never reached.
     */
    private static int getLookupColumn(Object searchKey, Iterator<Map.Entry<Integer, ValueExpr>> iterator) {
        while (iterator.hasNext()) {
            Map.Entry<Integer, ValueExpr> pair = iterator.next();
            ValueExpr expr = pair.getValue();
            if (!expr.getType().equals(DefaultType.BLANK) && COMPARATOR.compare(expr.getValue(), searchKey) == 0) {
                return pair.getKey();
            }
        }
        return -1;
    }

    /**
     * Returns the key of the largest non-blank value not above the search key, whatever the order
     * of the entries. Ties go to the later entry because of the >= test. For values 10, 30, 20 and
     * key 25, 30 is skipped and 20 replaces 10, so the result is the key of 20. The result is -1
     * when every value exceeds the key.
     */
    private static int approximateSearch(Object searchKey, Iterator<Map.Entry<Integer, ValueExpr>> iterator) {
        int foundedColumn = -1;
        Object prevValue = null;
        while (iterator.hasNext()) {
            Map.Entry<Integer, ValueExpr> pair = iterator.next();
            ValueExpr value = pair.getValue();
            if (value.getType().equals(DefaultType.BLANK)) {
                continue;
            }
            if (COMPARATOR.compare(searchKey, value.getValue()) < 0) {
                continue;
            }
            if (prevValue == null || COMPARATOR.compare(value.getValue(), prevValue) >= 0) {
                prevValue = value.getValue();
                foundedColumn = pair.getKey();
            }
        }

        return foundedColumn;
    }

    /**
     * Consumes the next argument and reduces it; a non-table result is wrapped as a single-list
     * table.
     */
    public static TableEvalExpr getTable(EvalContext context, Iterator<EvalExpr> iterator) {
        ValueExpr table = iterator.next().reduce(context);
        return table instanceof TableEvalExpr
                ? (TableEvalExpr) table :
                new TableListEvalExpr(table);
    }

}
