/*
 * Recomputes the formula values of a whole workbook. register rebuilds the dependency graph from
 * each formula's cell and range references. recalculate runs one pass, then more passes while
 * cycles remain if iterative calculation is on. Within a pass, evaluate runs each formula, and the
 * engine reads cells through Reader, which calls evaluate on them first, so evaluation recurses
 * along the cells read. The fields below are state shared by those nested calls for the length of
 * one recalculate.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scell.model.document.WorkbookStyleLookup;
import com.brinotia.scell.model.document.storages.dependency.DependencyContext;
import com.brinotia.scell.model.document.storages.dependency.DependencyReference;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.storages.dependency.DependencyTracker;
import com.brinotia.scell.model.document.workbook.CellValueProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scomponents.helper.IntegerPair;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.references.ExprVisitorAdapter;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.WorkbookContext;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Evaluates the formula cells of a workbook and stores their values. A formula cell is evaluated before
 * the formulas that read it. The cells of a circular reference (a formula that reads itself through other
 * cells) keep their values, unless the options ask for iterative calculation: then the formulas are
 * evaluated again, at most the iteration count of times, until no value changes by the iteration delta.
 * A chain of formulas deeper than {@link #MAX_DEPTH} is evaluated in several rounds, so as not to
 * overflow the stack.
 */
public final class FormulaRecalculator {

    /**
     * This is the depth of the evaluating stack at which a cell is put off to a later round.
     */
    private static final int MAX_DEPTH = 200;

    private final Workbook2 book;
    private final FormulaEngine engine;
    private final boolean iterative;
    private final CellValueProvider cells;
    private final StyleLookup styles;
    /**
     * Holds the cells evaluated, or being evaluated, in the current round; it is cleared at the
     * start of each round.
     */
    private final Set<DependencyReference> done = new HashSet<>();
    /**
     * Holds the cells whose evaluation is in progress, innermost last; it is used as a stack and
     * searched to detect cycles.
     */
    private final List<DependencyReference> evaluating = new ArrayList<>();
    /**
     * Holds the cells found on a cycle; it is never cleared, so it grows across rounds and passes.
     */
    private final Set<DependencyReference> circular = new HashSet<>();
    /**
     * Holds the largest change of any value written in the current pass; a non-numeric change
     * counts as infinity.
     */
    private double change;
    private boolean changed;
    private boolean deferred;

    private FormulaRecalculator(Workbook2 book, FormulaEngine engine, boolean iterative) {
        this.book = book;
        this.engine = engine;
        this.iterative = iterative;
        this.cells = new CellValueProvider(book);
        StyleLookup workbookStyles = new WorkbookStyleLookup(book);
        // Each resolver the engine looks up is wrapped in a Reader so that formula reads trigger
        // evaluation; an unknown name still yields null.
        this.styles = name -> {
            StyleResolver resolver = workbookStyles.lookup(name);
            return resolver == null ? null : new Reader(resolver);
        };
    }

    /** Records in the workbook's dependency graph the cells and ranges that each formula cell names. */
    public static void register(Workbook2 book) {
        // Old edges are dropped first, so the graph holds only what the current formulas name.
        book.getDependencyStorage().clearDependencies();
        for (Sheet3 sheet : book.getSheets()) {
            Tracker tracker = new Tracker(book, sheet.getId());
            // Each formula cell's expression is visited with its own cell, so relative references
            // resolve against that cell.
            sheet.getDependencyHolder().getDependencies().entriesIn(Address.all())
                    .forEach(e -> e.getValue().getFormula().getExpr().accept(new References(tracker, e.getKey())));
        }
    }

    public static void recalculate(Workbook2 book, FormulaEngine engine) {
        FormulasOptions options = book.getFormulasOptions();
        FormulaRecalculator recalculator = new FormulaRecalculator(book, engine, options.isIterative());
        recalculator.pass();
        // This counts passes: with an iteration count of 3 there is the first pass plus iterations
        // 1 and 2, so 3 in all. It stops early once no cycle exists or the largest change of the
        // last pass is below the delta.
        for (int iteration = 1; options.isIterative() && !recalculator.circular.isEmpty()
                && iteration < options.getIterationCount() && recalculator.change >= options.getIterationDelta(); iteration++) {
            recalculator.pass();
        }
    }

    /** Evaluates each formula cell once: in rounds, while the cells deferred for depth change values. */
    private void pass() {
        change = 0;
        // The round bound is the formula cell count divided by MAX_DEPTH, plus one: 450 cells give
        // 450 / 200 + 1 = 3 rounds.
        long rounds = book.getSheets().stream()
                .mapToLong(s -> s.getDependencyHolder().getDependencies().entriesIn(Address.all()).count()).sum() / MAX_DEPTH + 1;
        do {
            // Clearing done lets every cell be evaluated again, so cells deferred for depth are
            // reached from a shallower start and their new values reach the cells that read them.
            done.clear();
            changed = false;
            deferred = false;
            for (Sheet3 sheet : book.getSheets()) {
                sheet.getDependencyHolder().getDependencies().entriesIn(Address.all())
                        .forEach(e -> evaluate(sheet.getId(), e.getKey()));
            }
        } while (deferred && changed && --rounds > 0);
    }

    private void evaluate(int sheetId, PointAddress cell) {
        DependencyReference reference = new DependencyReference(sheetId, cell);
        // This check runs before the done check because a cell in progress is already in done;
        // checked the other way round, cycles would go unrecorded.
        int at = evaluating.indexOf(reference);
        if (at >= 0) {
            // Every cell from the repeated one up to the top of the stack lies on the cycle, and
            // the reader gets the stored value instead.
            circular.addAll(evaluating.subList(at, evaluating.size()));
            return;
        }
        Formula formula = cells.getFormula(sheetId, cell);
        // A non-formula cell, or one already evaluated this round, keeps its stored value.
        if (formula == null || done.contains(reference)) {
            return;
        }
        // The cell is left out of done, so the top-level loop can still evaluate it later in this
        // round, and the round is marked for a rerun.
        if (evaluating.size() == MAX_DEPTH) {
            deferred = true;
            return;
        }
        // Adding the cell to done before evaluating it keeps a formula from evaluating itself
        // again through a read.
        done.add(reference);
        evaluating.add(reference);
        // Any cell this formula reads is evaluated first through the Reader wrapped in styles.
        Value<?> value = engine.evaluateFormula(formula, sheetId, cell, styles, new Tracker(book, sheetId)).getValue();
        evaluating.remove(evaluating.size() - 1);
        Value<?> old = cells.getValue(sheetId, cell);
        // A cycle cell is only written in iterative mode; otherwise it keeps its old value. A
        // write counts as a change only when setValue returns true.
        if ((iterative || !circular.contains(reference)) && cells.setValue(sheetId, cell, value)) {
            changed = true;
            // For numeric values the change is the absolute difference, so 1.5 becoming 1.25 gives
            // 0.25; any other change is infinite, so iteration does not stop on the delta.
            change = Math.max(change, old instanceof NumericValue && value instanceof NumericValue
                    ? Math.abs(((NumericValue) old).getValue() - ((NumericValue) value).getValue())
                    : Double.POSITIVE_INFINITY);
        }
    }

    /** The cells as formulas read them: the formula cells read are evaluated first. */
    private final class Reader implements StyleResolver {
        private final StyleResolver resolver;

        Reader(StyleResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public CellContent resolveCell(IntegerPair key, int sheetId, PointAddress address) {
            // When the key carries a sheet, that sheet's cell at the address is brought up to date
            // before it is read.
            if (key.getFirst() != null) {
                evaluate(key.getFirst(), address);
            }
            return resolver.resolveCell(key, sheetId, address);
        }

        @Override
        public Stream<Map.Entry<PointAddress, CellContent>> streamCells(IntegerPair key, int sheetId, Address range) {
            Sheet3 sheet = book.getWorksheet(sheetId);
            if (sheet != null) {
                // Every formula cell inside the range is evaluated before the stream is read; an
                // unknown sheet id skips this step.
                sheet.getDependencyHolder().getDependencies().entriesIn(range).forEach(e -> evaluate(sheetId, e.getKey()));
            }
            return resolver.streamCells(key, sheetId, range);
        }

        @Override
        public DirectStyle resolveStyle(IntegerPair key, int sheetId, PointAddress address) {
            return resolver.resolveStyle(key, sheetId, address);
        }

        @Override
        public int[] getColumnWidths(int sheetId, IntegerPair key) {
            return resolver.getColumnWidths(sheetId, key);
        }

        @Override
        public boolean hasStyles(IntegerPair key) {
            return resolver.hasStyles(key);
        }
    }

    /** Records the cells and ranges that the formula of a cell names. */
    private static final class References extends ExprVisitorAdapter<Void> {
        private final Tracker tracker;
        private final PointAddress cell;

        References(Tracker tracker, PointAddress cell) {
            this.tracker = tracker;
            this.cell = cell;
        }

        @Override
        public Void visitCellRef(CellRefEvalExpr expr) {
            // A single cell is recorded as a range from that cell to itself.
            return visitRange(expr.getReference(), expr.getReference().getFrom(), expr.getReference().getFrom());
        }

        @Override
        public Void visitRangeRef(RangeRefEvalExpr expr) {
            return visitRange(expr.getReference(), expr.getReference().getFrom(), expr.getReference().getTo());
        }

        private Void visitRange(Reference reference, @Nullable CellAddress from, @Nullable CellAddress to) {
            // A reference missing either end records nothing.
            if (from != null && to != null) {
                CellAddress first = AddressUtils.resolveCellAddress(cell, from);
                CellAddress last = AddressUtils.resolveCellAddress(cell, to);
                Address range = Address.tryCreate(first.getColumn().getValue(), first.getRow().getValue(),
                        last.getColumn().getValue(), last.getRow().getValue());
                // A reference with no sheet prefix points to the formula's own sheet.
                Integer sheet = reference.getPrefix().getStart();
                if (range != null) {
                    // No edge is recorded when Address.tryCreate returns null.
                    tracker.track(tracker.getSheetId(), cell, sheet == null ? tracker.getSheetId() : sheet, range);
                }
            }
            return null;
        }
    }

    /** The workbook as the formulas of one of its sheets see it; records what they read. */
    public static final class Tracker implements DependencyTracker, DependencyContext {
        private final Workbook2 book;
        private final WorkbookContext context;
        private final int sheetId;

        public Tracker(Workbook2 book, int sheetId) {
            this.book = book;
            this.context = book.getContext();
            this.sheetId = sheetId;
        }

        @Override
        public DependencyContext defaultContext() {
            return this;
        }

        @Nullable
        @Override
        public DependencyContext contextFor(@Nullable String bookName) {
            // Only the workbook itself, named by a null or empty book name, has a context; any
            // other book gives null.
            return bookName == null || bookName.isEmpty() ? this : null;
        }

        @Override
        public void track(int sheetId, PointAddress cell, int targetSheetId, Address range) {
            DependencyStorage storage = book.getDependencyStorage();
            // The edge runs from the formula cell to the range it reads, both tagged with their
            // sheets.
            storage.addDependency(new DependencyReference(sheetId, cell), new DependencyReference(targetSheetId, range));
        }

        @Override
        public int getSheetId() {
            return sheetId;
        }

        @Nullable
        @Override
        public SheetInfo getSheetByName(String sheetName) {
            return context.getSheetByName(sheetName);
        }

        @Nullable
        @Override
        public SheetInfo getSheetById(int id) {
            return context.getSheetById(id);
        }

        @Override
        public List<SheetInfo> getSheets() {
            return context.getSheets();
        }

        @Nullable
        @Override
        public DefinedNameValue getDefinedName(DefinedNameKey key) {
            return context.getDefinedName(key);
        }
    }
}
