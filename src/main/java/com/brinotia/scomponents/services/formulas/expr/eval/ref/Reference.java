/*
 * Common contract for cell, range, variable and external references, with double dispatch through
 * Visitor. The factory helpers build references with an empty worksheet prefix and parse A1 text
 * with a row and column base of 1.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;
import com.brinotia.scomponents.services.model.SerializableObject;

import org.jetbrains.annotations.Nullable;

public interface Reference extends ReferenceBase, SerializableObject {

    public static RangeReference range(String fromA1, String toA1) {
        // Both corners are parsed separately, and the range does not reorder them.
        return new RangeReference(WorksheetRange.EMPTY, CellAddress.a1Ref(fromA1, 1, 1), CellAddress.a1Ref(toA1, 1, 1));
    }

    public static CellReference cell(String a1) {
        return new CellReference(WorksheetRange.EMPTY, CellAddress.a1Ref(a1, 1, 1));
    }

    public static VariableReference var(String name) {
        return new VariableReference(WorksheetRange.EMPTY, name);
    }

    public <TResult> TResult acceptVisitor(Visitor<TResult> visitor);

    public WorksheetRange getPrefix();

    public Reference add(CellAddress address);

    public Reference withPrefix(WorksheetRange prefix);

    public CellAddress getFrom();

    public default String print(PrintContext context, boolean collapse, int rowBase, int colBase) {
        // Shortcut that passes null as the default sheet.
        return print(context, null, collapse, rowBase, colBase);
    }

    public String print(PrintContext context, @Nullable String defaultSheet, boolean collapse, int rowBase, int colBase);

    /**
     * Each shown implementation calls the one method that matches its own kind from acceptVisitor.
     */
    public interface Visitor<TResult> {

        public TResult visitCell(CellReference cell);

        public TResult visitVariable(VariableReference variable);

        public TResult visitRange(RangeReference range);

        public TResult visitExternal(ExternalReference external);

    }

}
