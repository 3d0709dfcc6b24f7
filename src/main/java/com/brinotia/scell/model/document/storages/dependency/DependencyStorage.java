package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scell.model.formulas.AddressUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ReferenceItem;
import com.brinotia.scomponents.services.formulas.expr.references.ReferenceCollector;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The formula cells of a sheet and the graph of what they refer to: each formula cell (a reference)
 * points to the ranges its formula reads, and each range knows the formula cells reading it.
 */
public class DependencyStorage implements NamesResolver {

    /**
     * Sorted by address; entriesIn still visits every entry.
     */
    private final TreeMap<PointAddress, CellContent> formulas = new TreeMap<>();
    /**
     * The two maps mirror each other: addDependency writes both, and removeDependencies unlinks
     * both. LinkedHashSet keeps the order ranges were recorded in and ignores a pair recorded
     * twice.
     */
    private final Map<DependencyReference, Set<DependencyReference>> rangesByReference = new HashMap<>();
    private final Map<DependencyReference, Set<DependencyReference>> referencesByRange = new HashMap<>();
    private final HyperlinkSelectionContext resolver;

    public DependencyStorage(HyperlinkSelectionContext resolver) {
        this.resolver = resolver;
    }

    @Override
    public HyperlinkSelectionContext getResolver() {
        return resolver;
    }

    // formula cells

    @Nullable
    public CellContent get(PointAddress address) {
        return formulas.get(address);
    }

    /** Registers the formula cell; its content is kept as a formula content, as the shifting of cells reads it. */
    public void put(PointAddress address, CellContent content) {
        formulas.put(address, content.withFormula(content.getFormula()));
    }

    public void remove(PointAddress address) {
        formulas.remove(address);
    }

    public Stream<Map.Entry<PointAddress, CellContent>> entriesIn(Address area) {
        // Collected first so the map can be changed while the returned stream is read.
        List<Map.Entry<PointAddress, CellContent>> found = new ArrayList<>();
        for (Map.Entry<PointAddress, CellContent> e : formulas.entrySet()) {
            if (area.contains(e.getKey())) {
                found.add(e);
            }
        }
        return found.stream();
    }

    public void removeRange(Address area) {
        // Only formula cells are dropped; the graph keeps its edges until removeDependencies or
        // clearDependencies.
        formulas.keySet().removeIf(area::contains);
    }

    public boolean isEmpty() {
        // referencesByRange holds only what rangesByReference holds, so it needs no check.
        return formulas.isEmpty() && rangesByReference.isEmpty();
    }

    // graph

    /** Records that the formula at {@code reference} reads {@code range}. */
    public void addDependency(DependencyReference reference, DependencyReference range) {
        rangesByReference.computeIfAbsent(reference, k -> new LinkedHashSet<>()).add(range);
        referencesByRange.computeIfAbsent(range, k -> new LinkedHashSet<>()).add(reference);
    }

    /** Records the cells and ranges of the sheets that the formula of the cell reads. */
    public void addReferences(int sheetId, PointAddress cell, Formula formula) {
        // A formula without an expression records nothing.
        if (formula.getExpr() == null) {
            return;
        }
        for (ReferenceItem item : formula.getExpr().accept(new ReferenceCollector())) {
            // Only cell and range references with a start cell are kept; all other reference items
            // are skipped.
            if (!(item instanceof CellReference || item instanceof RangeReference) || ((Reference) item).getFrom() == null) {
                continue;
            }
            Reference reference = (Reference) item;
            Integer targetSheet = AddressUtils.referenceToRange(reference, sheetId).getFirst();
            // A cell reference becomes a range from its cell to the same cell.
            CellAddress to = item instanceof RangeReference ? ((RangeReference) item).getTo() : reference.getFrom();
            Address range = AddressUtils.toAddress(cell, reference.getFrom(), to);
            // A reference whose sheet cannot be found is not recorded.
            if (targetSheet != null) {
                // entire rows ("1:3") have no columns
                addDependency(new DependencyReference(sheetId, cell), new DependencyReference(targetSheet,
                        range.getLeft() < 1 ? Address.rows(range.getTop(), range.getBottom()) : range));
            }
        }
    }

    /** Forgets all that the formula at {@code reference} reads. */
    public void removeDependencies(DependencyReference reference) {
        // A reference that reads nothing returns at once.
        Set<DependencyReference> ranges = rangesByReference.remove(reference);
        if (ranges == null) {
            return;
        }
        for (DependencyReference range : ranges) {
            Set<DependencyReference> readers = referencesByRange.get(range);
            if (readers != null) {
                readers.remove(reference);
                if (readers.isEmpty()) {
                    // Empty reader sets are dropped, so findRanges only meets ranges still read.
                    referencesByRange.remove(range);
                }
            }
        }
    }

    public void clearDependencies() {
        rangesByReference.clear();
        referencesByRange.clear();
    }

    /** Ranges read by formulas that meet the window of the sheet. */
    public Stream<DependencyReference> findRanges(int sheet, Address window) {
        // The keys are copied, so callers may add or remove dependencies while the stream is read.
        return new ArrayList<>(referencesByRange.keySet()).stream()
                .filter(range -> range.getSheetId() == sheet && range.getRange().intersect(window));
    }

    /** Formula cells of the sheet inside the window that read anything. */
    public Stream<DependencyReference> findReferences(int sheet, Address window) {
        return new ArrayList<>(rangesByReference.keySet()).stream()
                .filter(ref -> ref.getSheetId() == sheet && window.contains(ref.getRange()));
    }

    /** The formula cells that read the range. */
    public Stream<DependencyReference> referencesTo(DependencyReference range) {
        // Copied, so changes to the graph do not disturb the returned stream.
        return new ArrayList<>(referencesByRange.getOrDefault(range, Collections.emptySet())).stream();
    }

    /** The ranges the formula cell reads. */
    public Stream<DependencyReference> rangesOf(DependencyReference reference) {
        return new ArrayList<>(rangesByReference.getOrDefault(reference, Collections.emptySet())).stream();
    }

    /** The index of references, as shifting code reaches it. */
    public DependencyStorage references() {
        return this;
    }

    /** Ranges of more than one cell of the sheet that meet the area. */
    public Stream<DependencyReference> referencesIn(int sheetId, Address area) {
        return findRanges(sheetId, area).filter(range -> !range.getRange().isSingleCell());
    }

    /** The formula cells reading the range. */
    public Stream<DependencyReference> expand(DependencyReference range) {
        return referencesTo(range);
    }

    /** Formula cells reading single cells of the sheet inside the area. */
    public Stream<DependencyReference> directReferences(int sheetId, Address area) {
        // distinct is needed because a formula reading A1 and A2 would otherwise come once for
        // each of them.
        return findRanges(sheetId, area)
                .filter(range -> range.getRange().isSingleCell())
                .flatMap(this::referencesTo)
                .distinct();
    }
}
