/*
 * Turns the references a formula meets during evaluation into values, relative to one origin cell
 * on one sheet. Single cells are read through a StyleResolver and converted to constant value
 * expressions. Ranges become a lazy table that reads cells only when rows, columns or streams are
 * requested. Named variables are resolved through a DependencyContext and then reduced in a new
 * context with the same origin. External references swap in the resolver and dependency context
 * found by book name, then dispatch on the inner reference. Lookups that fail throw EvalException
 * with REF, NAME or VALUE; table lookups past the range edge return NA or REF error values
 * instead.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scell.model.document.storages.dependency.DependencyContext;
import com.brinotia.scell.model.document.storages.dependency.DependencyGraph;
import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.helper.SheetValidator;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.AbsRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VariableReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.LazyTableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.NarrowEvalExprResults;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.ErrorType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EvalContextImpl implements EvalContext {

    private static final Logger LOG = LoggerFactory.getLogger(EvalContextImpl.class);

    /**
     * Supplies a resolver per book name, plus a default one; used for external references and by
     * hasValidTarget.
     */
    private final StyleLookup styles;
    /**
     * Resolver for references that name no book; contexts created for variables from another book
     * carry that book's resolver here instead.
     */
    private final StyleResolver currentSheet;
    private final DependencyGraph dependencyGraph;
    /**
     * Resolves variable names for the current book; external references use the per-book context
     * from dependencyGraph instead.
     */
    private final DependencyContext dependencyContext;
    /**
     * Sheet the formula lives on; passed with each reference to AddressUtils.referenceToRange and
     * to the resolver alongside the reference's own sheet pair.
     */
    private final int sheetIndex;
    /**
     * Cell being evaluated; every reference coordinate is resolved against it through
     * AddressUtils.resolveCellAddress.
     */
    private final PointAddress origin;

    public EvalContextImpl(int sheetIndex, PointAddress origin, StyleLookup styles, StyleResolver currentSheet,
                           DependencyGraph dependencyGraph, DependencyContext dependencyContext) {
        this.sheetIndex = sheetIndex;
        this.origin = origin;
        this.styles = styles;
        this.currentSheet = currentSheet;
        this.dependencyGraph = dependencyGraph;
        this.dependencyContext = dependencyContext;
    }

    @Override
    public ValueExpr<?> evalCellReference(CellReference reference) {
        return evalCellReference(reference, currentSheet);
    }

    /**
     * Takes the resolver as a parameter so evalExternal can read cells of another book through the
     * same path; a reference with no start address is #REF!.
     */
    private ValueExpr<?> evalCellReference(CellReference reference, StyleResolver sheets) {
        if (reference.getFrom() == null) {
            throw new EvalException(ErrorType.REF);
        }
        CellAddress address = AddressUtils.resolveCellAddress(origin, reference.getFrom());
        return cellValue(AddressUtils.referenceToRange(reference, sheetIndex), address.getRow().getValue(),
                address.getColumn().getValue(), sheets);
    }

    @Override
    public Reference rangeBetween(Reference from, Reference to) {
        // Both references are turned into absolute Addresses, so relative coordinates are already
        // applied against origin here.
        Address fromAddress = addressOf(from);
        Address toAddress = addressOf(to);

        // The result keeps the size of `from` but starts at the top-left of `to`; any end of `to`
        // is dropped. Example: from B2:C4 (width 2, height 3), to E10 gives column 5+2-1=6 and row
        // 10+3-1=12, so the range is E10:F12.
        CellAddress newToAddress = new CellAddress(new AbsRefCoord(toAddress.getLeft() + fromAddress.getWidth() - 1),
                new AbsRefCoord(toAddress.getTop() + fromAddress.getHeight() - 1));
        return new RangeReference(to.getPrefix(), to.getFrom(), newToAddress);
    }

    /**
     * Only ranges and single cells have a position; variables, external and any other reference
     * kinds give #REF!. Address.point takes row first, then column.
     */
    private Address addressOf(Reference reference) {
        if (reference instanceof RangeReference) {
            return AddressUtils.toAddress(origin, reference.getFrom(), ((RangeReference) reference).getTo());
        } else if (reference instanceof CellReference) {
            CellAddress addr = AddressUtils.resolveCellAddress(origin, reference.getFrom());
            return Address.point(addr.getRow().getValue(), addr.getColumn().getValue());
        } else {
            throw new EvalException(ErrorType.REF);
        }
    }

    @Override
    public TableEvalExpr<?> evalRange(RangeReference reference) {
        return evalRange(reference, currentSheet);
    }

    @NotNull
    private MapLazyTableEvalExpr evalRange(RangeReference reference, StyleResolver sheets) {
        // This local pair holds the sheets the reference names; it shadows the field, which is
        // passed as this.sheetIndex below.
        IntegerPair sheetIndex = AddressUtils.referenceToRange(reference, this.sheetIndex);

        CellAddress from = AddressUtils.resolveCellAddress(origin, reference.getFrom());

        // Whole-row references start at column 1 and whole-column references at row 1, whatever
        // column or row the start address holds.
        int fromColumn = reference.isEntireRows() ? 1 : from.getColumn().getValue();
        int fromRow = reference.isEntireColumns() ? 1 : from.getRow().getValue();

        CellAddress to = AddressUtils.resolveCellAddress(origin, reference.getTo());

        // entire rows/columns extend to the last column/row of a sheet
        Address address = Address.tryCreate(fromColumn, fromRow,
                reference.isEntireRows() ? 16384 : to.getColumn().getValue(),
                reference.isEntireColumns() ? 1048576 : to.getRow().getValue()
        );

        // A null from Address.tryCreate is turned into #REF! by the throw after this block.
        if (address != null) {
            // The int array returned here becomes the table's worksheet list: each entry is the
            // sheet index used for one sheet layer of the range.
            int[] worksheets = sheets.getColumnWidths(this.sheetIndex, sheetIndex);
            return new MapLazyTableEvalExpr(address, worksheets, sheets, reference);
        }

        throw new EvalException(ErrorType.REF);
    }

    @Override
    public ValueExpr<?> evalVariable(VariableReference reference) {
        return evalVariable(reference, currentSheet, this.dependencyContext);
    }

    private ValueExpr<?> evalVariable(VariableReference reference, StyleResolver sheets, DependencyContext context) {
        // The reference's optional sheet prefix narrows the lookup; a name that does not resolve
        // is logged and reported as #NAME?.
        EvalExpr expr = context.resolveVariable(AddressUtils.optionalRange(reference.getPrefix()),
                reference.getVariable());
        if (expr == null) {
            LOG.debug( "Unable to resolve reference '{}'", reference.getVariable());
            throw new EvalException(ErrorType.NAME);
        }
        LOG.info("Reference '{}' resolved with value: '{}'",reference.getVariable(),expr);
        // NarrowEvalExprResults is unwrapped, so its inner expression is the one reduced below.
        if (expr instanceof NarrowEvalExprResults) {
            expr = ((NarrowEvalExprResults) expr).getExpr();
        }
        // A new context is needed because, when called from evalExternal, the resolver and
        // dependency context differ from this instance's fields; origin and sheet index stay the
        // same.
        EvalContext ctx = new EvalContextImpl(sheetIndex, origin, styles, sheets, dependencyGraph, context);
        return expr.reduce(ctx);
    }

    @Override
    public ValueExpr<?> evalExternal(ExternalReference reference) {
        // The book must have both a resolver and a dependency context, otherwise the reference is
        // #REF!.
        String bookName = reference.getBookName();
        StyleResolver sheets = styles.lookup(bookName);
        DependencyContext context = dependencyGraph.contextFor(bookName);
        if (context == null || sheets == null) {
            throw new EvalException(ErrorType.REF);
        }

        return reference.getReference().acceptVisitor(new Reference.Visitor<ValueExpr<?>>() {
            @Override
            public ValueExpr<?> visitCell(CellReference cell) {
                return evalCellReference(cell, sheets);
            }

            @Override
            public ValueExpr<?> visitVariable(VariableReference variable) {
                return evalVariable(variable, sheets, context);
            }

            @Override
            public ValueExpr<?> visitRange(RangeReference range) {
                return evalRange(range, sheets);
            }

            @Override
            public ValueExpr<?> visitExternal(ExternalReference external) {
                // A nested external reference goes back through evalExternal and looks up its own
                // book name.
                return evalExternal(external);
            }
        });
    }

    /**
     * The sheetIndex parameter is the reference's sheet pair; this.sheetIndex is the formula's own
     * sheet, and both go to resolveCell.
     */
    private ValueExpr cellValue(IntegerPair sheetIndex, int row, int col, StyleResolver sheets) {
        // Coordinates outside the sheet limits checked by SheetValidator are #REF! before any
        // lookup.
        if(SheetValidator.isInvalidColumnIndex(col) || SheetValidator.isInvalidRowIndex(row)){
            throw new EvalException(ErrorType.REF);
        }
        CellContent cont = sheets.resolveCell(sheetIndex, this.sheetIndex, Address.point(row,col));
        if (cont == null) {
            // an empty cell of an existing sheet is blank
            if (sheets.hasStyles(sheetIndex)) {
                return ConstEvalExpr.BLANK;
            }
            throw new EvalException(ErrorType.REF);
        }
        // Stored content is converted by value type; ExprConverter throws on a type it does not
        // handle.
        return ExprConverter.toValueExpr(cont.getValue());
    }

    @Override
    public CellAddress currentCell() {
        // Origin as an absolute address, column first, then row.
        return new CellAddress(new AbsRefCoord(origin.getColumnIndex()), new AbsRefCoord(origin.getRowIndex()));
    }

    @Override
    public boolean hasValidTarget(Reference reference) {
        // External targets are checked in their own book, and a missing resolver or context is
        // #REF!. All other targets are checked against the default resolver and default context,
        // not against currentSheet or dependencyContext.
        if (reference instanceof ExternalReference) {
            ExternalReference extRef = (ExternalReference) reference;
            StyleResolver sheets = styles.lookup(extRef.getBookName());
            DependencyContext context = dependencyGraph.contextFor(extRef.getBookName());
            if (sheets == null || context == null) {
                throw new EvalException(ErrorType.REF);
            }
            return refersToContent(extRef.getReference(), sheets, context);
        } else {
            return refersToContent(reference, styles.lookupDefault(), dependencyGraph.defaultContext());
        }
    }

    @Override
    public boolean isFormula(Reference reference) {
        return holdsFormula(reference, currentSheet, dependencyContext);
    }

    // whether the cell the reference points at (the first cell of a range) holds a formula
    private boolean holdsFormula(Reference target, StyleResolver sheets, DependencyContext context) {
        // External targets are unwrapped one level at a time, swapping in that book's resolver and
        // context for the recursive call.
        if (target instanceof ExternalReference) {
            String bookName = ((ExternalReference) target).getBookName();
            StyleResolver bookSheets = styles.lookup(bookName);
            DependencyContext bookContext = dependencyGraph.contextFor(bookName);
            if (bookSheets == null || bookContext == null) {
                throw new EvalException(ErrorType.REF);
            }
            return holdsFormula(((ExternalReference) target).getReference(), bookSheets, bookContext);
        }
        if (target instanceof VariableReference) {
            VariableReference variable = (VariableReference) target;
            EvalExpr expr = context.resolveVariable(AddressUtils.optionalRange(variable.getPrefix()),
                    variable.getVariable());
            if (expr == null) {
                throw new EvalException(ErrorType.NAME);
            }
            // Only a name bound to a reference expression can point at a formula; a name bound to
            // any other expression gives false.
            return expr instanceof RefEvalExpr && holdsFormula(((RefEvalExpr) expr).getReference(), sheets, context);
        }
        if (target.getFrom() == null) {
            throw new EvalException(ErrorType.REF);
        }
        // For cells and ranges only the start cell is looked up.
        CellAddress address = AddressUtils.resolveCellAddress(origin, target.getFrom());
        CellContent content = sheets.resolveCell(AddressUtils.referenceToRange(target, sheetIndex), sheetIndex,
                Address.point(address.getRow().getValue(), address.getColumn().getValue()));
        return content != null && content.hasFormula();
    }

    /**
     * Tells whether a reference points at something with content. A cell counts only if it
     * resolves to content whose hasContent is true; row or column below 1 is #REF!. A name bound
     * to a reference is followed recursively. An external reference is rejected here, so callers
     * must unwrap it first, as hasValidTarget does.
     */
    public boolean refersToContent(Reference target, StyleResolver sheets, DependencyContext context) {
        return target.acceptVisitor(new Reference.Visitor<Boolean>() {
            @Override
            public Boolean visitCell(CellReference tar) {
                // The outer target is read here rather than the visited argument, so visitRange,
                // which passes a new cell reference, is also checked through the range's own start
                // address.
                if (target.getFrom() == null) {
                    throw new EvalException(ErrorType.REF);
                }
                CellAddress address = AddressUtils.resolveCellAddress(origin, target.getFrom());
                if(address.getColumn().getValue() < 1 || address.getRow().getValue() < 1){
                    throw new EvalException(ErrorType.REF);
                }

                CellContent content = sheets.resolveCell(AddressUtils.referenceToRange(target, sheetIndex), sheetIndex,
                        Address.point(address.getRow().getValue(), address.getColumn().getValue()));
                return content != null && content.hasContent();
            }

            @Override
            public Boolean visitVariable(VariableReference variable) {
                VariableReference variableRef = (VariableReference) target;
                EvalExpr expr = context.resolveVariable(AddressUtils.optionalRange(variableRef.getPrefix()),
                        variableRef.getVariable());
                if (expr == null) {
                    throw new EvalException(ErrorType.NAME);
                }

                if (expr instanceof RefEvalExpr) {
                    return refersToContent(((RefEvalExpr) expr).getReference(), sheets, context);
                }

                // A name bound to a non-reference expression counts as having content.
                return true;
            }

            @Override
            public Boolean visitRange(RangeReference range) {
                // A range is judged by its first cell alone.
                return visitCell(new CellReference(range.getPrefix(), range.getFrom()));
            }

            @Override
            public Boolean visitExternal(ExternalReference external) {
                throw new EvalException(ErrorType.REF);
            }
        });
    }

    /**
     * Lazy table over one Address on one or more sheets. Cells are fetched from the resolver only
     * when a row, column, stream or lazy row is requested, and every value read passes through
     * mapFunction. All row and column indices are 0-based offsets from the range's top-left.
     */
    private static class MapLazyTableEvalExpr extends LazyTableEvalExpr {

        private final int fromColumn;
        private final int fromRow;
        private final Address address;
        private final int[] worksheets;
        /**
         * Starts as identity; each map() call creates a new table with a longer composed chain
         * instead of changing this one.
         */
        private final Function<? super ValueExpr, ValueExpr> mapFunction;
        private final StyleResolver modelLinksResolver;
        /**
         * Reference as written; getReference returns it and getLazyRow derives narrowed references
         * from it.
         */
        private final RangeReference originalRef;

        public MapLazyTableEvalExpr(Address address, int[] worksheets, StyleResolver modelLinksResolver,
                                    RangeReference reference) {
            this(address, worksheets, e -> e, modelLinksResolver, reference);
        }

        private MapLazyTableEvalExpr(Address address, int[] worksheets,
                                     Function<? super ValueExpr, ValueExpr> mapFunction, StyleResolver modelLinksResolver,
                                     RangeReference originalRef) {
            // The parent is given the width, height and sheet list; fromColumn and fromRow hold
            // the top-left used to turn offsets into sheet coordinates.
            super(address.getWidth(), address.getHeight(), worksheets);

            this.fromColumn = address.getLeft();
            this.fromRow = address.getTop();

            this.address = address;
            this.worksheets = worksheets;
            this.mapFunction = mapFunction;
            this.modelLinksResolver = modelLinksResolver;
            this.originalRef = originalRef;
        }

        @Override
        public List<ValueExpr> getRow(int index, int sheet) {
            // sheet is a position in the worksheet list, not a sheet index itself.
            int sheetIndex = worksheets[sheet];

            // Address.address takes top, left, bottom, right. Example: range B3:D5 and index 1
            // give row 4, columns 2 to 4.
            return streamCells(Address.address(index + fromRow, fromColumn, index + fromRow, address.getRight()),
                    sheetIndex)
                    .map(e -> ExprConverter.toValueExpr(e.getValue().getValue()))
                    .map(mapFunction)
                    .collect(Collectors.toList());
        }

        private Stream<Map.Entry<PointAddress, CellContent>> streamCells(Address range, int sheetIndex){
            // The range is always read from one concrete sheet index, so an empty sheet pair is
            // passed.
            return modelLinksResolver.streamCells(IntegerPair.EMPTY, sheetIndex, range);
        }

        @Override
        public List<ValueExpr> getColumn(int index, int sheet) {
            int sheetIndex = worksheets[sheet];

            return streamCells(Address.address(fromRow, index + fromColumn, address.getBottom(), index + fromColumn),
                    sheetIndex)
                    .map(e -> ExprConverter.toValueExpr(e.getValue().getValue()))
                    .map(mapFunction)
                    .collect(Collectors.toList());
        }

        @Override
        public Stream<Map.Entry<Integer, ValueExpr>> streamRow(int index, int sheet) {
            int sheetIndex = worksheets[sheet];
            // Keys are column offsets from the left edge: in a range starting at column 2, a cell
            // at column 4 gets key 2.
            return streamCells(Address.address(index + fromRow, address.getLeft(), index + fromRow, address.getRight()),
                    sheetIndex).map(e -> {
                ValueExpr expr = mapFunction.apply(ExprConverter.toValueExpr(e.getValue().getValue()));
                return new ValueEntry<>(e.getKey().getColumnIndex() - address.getLeft(), expr);
            });
        }

        @Override
        public Stream<Map.Entry<Integer, ValueExpr>> streamColumn(int index, int sheet) {
            int sheetIndex = worksheets[sheet];

            // Keys are row offsets from the top edge, as streamRow does for columns.
            return streamCells(Address.address(address.getTop(), index + fromColumn, address.getBottom(),
                    index + fromColumn),
                    sheetIndex).map(e -> {
                ValueExpr expr = mapFunction.apply(ExprConverter.toValueExpr(e.getValue().getValue()));
                return new ValueEntry<>(e.getKey().getRowIndex() - address.getTop(), expr);
            });
        }

        @Override
        public EvalExpr get(int col, int row, int sheet) {
            // Negative offsets throw #VALUE!, while offsets past the width or height return #N/A
            // as a value without throwing.
            if (col < 0 || row < 0) {
                throw new EvalException(ErrorType.VALUE);
            }
            if (address.getHeight() <= row) {
                return ErrorExpr.NA;
            }
            if (address.getWidth() <= col) {
                return ErrorExpr.NA;
            }
            int sheetIndex = worksheets[sheet];
            // Returns an absolute cell reference, not a value, so the cell is read only when the
            // caller reduces it. Example: range C5:E9, col 1, row 2 gives column 4, row 7, which
            // is D7 on worksheets[sheet].
            CellReference ref = new CellReference(new WorksheetRange(sheetIndex),
                    new CellAddress(new AbsRefCoord(fromColumn + col), new AbsRefCoord(fromRow + row)));
            return new CellRefEvalExpr(ref);

        }

        @Override
        public Stream<ValueExpr> stream() {
            // Sheets are streamed in the order of the worksheet list, each over the whole address.
            return Arrays.stream(worksheets).boxed()
                    .flatMap(e -> streamCells(address, e))
                    .map(e -> ExprConverter.toValueExpr(e.getValue().getValue()))
                    .map(mapFunction);
        }

        @Override
        public ValueExpr map(Function<? super ValueExpr, ValueExpr> function) {
            // The current mapping runs first, then the new function; this table is left unchanged.
            return new MapLazyTableEvalExpr(address, worksheets, mapFunction.andThen(function), modelLinksResolver,
                    originalRef);
        }

        @Override
        public EvalExpr getLazyRow(int index) {
            // An offset below 0 or past the bottom row gives a #REF! value rather than an
            // exception.
            if (index < 0) {
                return ErrorExpr.REF;
            }
            if (address.getTop() + index > address.getBottom()) {
                return ErrorExpr.REF;
            }

            // Both ends take the start row plus the offset and keep the original columns. Example:
            // B3:D5 with index 2 becomes B5:D5.
            RangeReference ref = new RangeReference(
                    originalRef.getPrefix(),
                    new CellAddress(originalRef.getFrom().getColumn(),
                            originalRef.getFrom().getRow().addForced(index)),
                    new CellAddress(originalRef.getTo().getColumn(),
                            originalRef.getFrom().getRow().addForced(index)));

            // The address is narrowed to the single target row by intersecting with that whole
            // row, and the current mapping is kept.
            return new MapLazyTableEvalExpr(address.intersectsIn(Address.row(address.getTop() + index)), worksheets,
                    mapFunction, modelLinksResolver, ref);
        }

        @Override
        public RangeReference getReference() {
            return originalRef;
        }
    }
}
