/*
 * A table held as nested lists indexed as worksheet, then row, then column, with rows allowed to
 * differ in length. Readers differ on bad indexes: getRow throws REF past the end and VALUE for a
 * negative index, while get returns the NA error value. add grows the structure in place, padding
 * missing columns with NA. The table is serialized under "values", and map builds a new table of
 * the same shape rather than changing this one.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TableListEvalExpr extends TableEvalExpr<List> {

    private static final long serialVersionUID = 1L;

    /**
     * Outer list is worksheets, middle list is rows, inner list is cells of a row.
     */
    private final List<List<List<ValueExpr>>> table = new ArrayList();

    public TableListEvalExpr() {
        // The value handed to the superclass is an unused empty list; getValue is overridden to
        // expose the table instead.
        super(DefaultType.LIST_SOMETHING, new LinkedList<>());
    }

    public TableListEvalExpr(ValueExpr valueExpr) {
        this();
        // Builds a one-worksheet, one-row, one-cell table, which proceedIfArray narrows back to
        // the value.
        table.add(Collections.singletonList(Collections.singletonList(valueExpr)));
    }

    @JsonCreator
    public TableListEvalExpr(@JsonProperty("values") List<List<List<ValueExpr>>> values) {
        this();
        this.table.addAll(values);
    }

    @JsonIgnore
    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public List<ValueExpr> getRow(int row, int worksheet) {
        if (row < 0) {
            throw new EvalException(ErrorType.VALUE);
        } else if (table.size() <= worksheet) {
            throw new EvalException(ErrorType.REF);
        } else if(table.get(worksheet).size() <= row) {
            throw new EvalException(ErrorType.REF);
        }
        return table.get(worksheet).get(row);
    }

    @Override
    public List<ValueExpr> getColumn(int column, int worksheet) {
        if (column < 0) {
            throw new EvalException(ErrorType.VALUE);
        }
        List<ValueExpr> result = new ArrayList<>();
        for(List<ValueExpr> range : table.get(worksheet)) {
            // Rows shorter than the column contribute null, so the result always has one entry per
            // row of the worksheet.
            result.add((range.size() > column && column >= 0) ? range.get(column) : null);
        }
        return result;
    }

    @Override
    public Stream<Map.Entry<Integer, ValueExpr>> streamRow(int row, int worksheet) {
        // A one-element array serves as a mutable counter inside the lambda. The keys are the
        // zero-based positions 0, 1, 2 and so on.
        int[] counter = new int[] { 0 };
        return getRow(row,worksheet).stream().map((expr) -> new ValueEntry<>(counter[0]++, expr));
    }

    @Override
    public Stream<Map.Entry<Integer, ValueExpr>> streamColumn(int column, int worksheet) {
        int[] counter = new int[] { 0 };
        return getColumn(column, worksheet).stream().map((expr) -> new ValueEntry<>(counter[0]++, expr));
    }

    @Override
    public ValueExpr map(Function<? super ValueExpr, ValueExpr> mapper) {
        // Applies the mapper to every cell, keeping worksheet, row and column positions.
        return new TableListEvalExpr(table.stream().map((range) -> range.stream().map((row) -> row.stream().map(mapper).collect(Collectors.toList())).collect(Collectors.toList())).collect(Collectors.toList()));
    }

    @Override
    public EvalExpr get(int column, int row, int worksheet) {
        if (column < 0 || row < 0) {
            throw new EvalException(ErrorType.VALUE);
        } else {
            if(table.size() <= worksheet) {
                // Out-of-range positions give the NA error value instead of throwing, unlike
                // getRow.
                return ErrorExpr.NA;
            }
            if(table.get(worksheet).size() <= row) {
                return ErrorExpr.NA;
            }
            List<ValueExpr> list = table.get(worksheet).get(row);
            if(list.size() <= column) {
                return ErrorExpr.NA;
            }
            return list.get(column);
        }
    }

    @JsonProperty("values")
    @Override
    public List<List<List<ValueExpr>>> getValue() {
        return table;
    }

    @Override
    public Stream<ValueExpr> stream() {
        return table.stream().flatMap(Collection::stream).flatMap(Collection::stream);
    }

    @Override
    public int maxRow() {
        // Returns the largest row count across worksheets. For example, sheets with 3 and 5 rows
        // give 5.
        int size = 0;
        for(List<List<ValueExpr>> v1 : table) {
            if (size < v1.size()) {
                size = v1.size();
            }
        }
        return size;
    }

    @Override
    public int maxCol() {
        // Returns the longest row across all worksheets, so a jagged table reports its widest row.
        int size = 0;
        for(List<List<ValueExpr>> v1 : table) {
            for(List<ValueExpr> v2 : v1) {
                if (size < v2.size()) {
                    size = v2.size();
                }
            }
        }
        return size;
    }

    @Override
    public int worksheets() {
        return table.size();
    }

    public void add(int column, int row, int worksheet, ValueExpr value) {
        // Missing worksheets up to the requested index are created empty, and missing rows are
        // handled the same way below.
        if(table.size() <= worksheet) {
            for(int i = table.size(); i <= worksheet; i++) {
                table.add(new ArrayList<>(10));
            }
        }
        List<List<ValueExpr>> subTable = table.get(worksheet);
        if(subTable.size() <= row) {
            for(int i = subTable.size(); i <= row; i++) {
                subTable.add(new ArrayList<>(10));
            }
        }
        List<ValueExpr> list = subTable.get(row);
        // Gaps are filled with NA before appending. For example, a row of size 1 written at column
        // 3 gets NA at columns 1 and 2 and the value at 3. A column at the end is appended, and an
        // existing one is overwritten.
        if(list.size() < column) {
            for(int i = list.size(); i < column; i++) {
                list.add(ErrorExpr.NA);
            }
            list.add(value);
        } else if(list.size() == column) {
            list.add(value);
        } else {
            list.set(column, value);
        }
    }


}
