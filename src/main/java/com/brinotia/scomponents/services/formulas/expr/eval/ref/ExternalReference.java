/*
 * Wraps another reference so that it is read against a named workbook. Visitors reach it through
 * visitExternal, and its prefix and start cell come from the wrapped reference. Printing goes to
 * the wrapped reference with a print context narrowed to that book.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;

import org.jetbrains.annotations.Nullable;

public class ExternalReference implements Reference {

    private final String bookName;
    private final Reference reference;

    public ExternalReference(String bookName, Reference reference) {
        this.bookName = bookName;
        this.reference = reference;
    }

    @Override
    public <TResult> TResult acceptVisitor(Visitor<TResult> visitor) {
        return visitor.visitExternal(this);
    }

    public String getBookName() {
        return bookName;
    }

    public Reference getReference() {
        return reference;
    }

    @Override
    public WorksheetRange getPrefix() {
        return getReference().getPrefix();
    }

    @Override
    public Reference add(CellAddress address) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String print(PrintContext context, boolean collapse, int rowBase, int colBase) {
        // Goes through the overload below with bookName as the sheet argument.
        return print(context, bookName, collapse, rowBase, colBase);
    }

    @Override
    public String print(PrintContext context, @Nullable String sheet, boolean collapse, int rowBase, int colBase) {
        // Every index lookup made by the wrapped reference is resolved within bookName instead of
        // through the caller's context directly.
        PrintContext resolver = (index) -> context.resolve(bookName, index);
        // The wrapped reference gets the book name, not the sheet argument, as its default sheet.
        return reference.print(resolver, bookName, collapse, rowBase, colBase);
    }

    @Override
    public CellAddress getFrom() {
        return getReference().getFrom();
    }

    @Override
    public Reference withPrefix(WorksheetRange prefix) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
