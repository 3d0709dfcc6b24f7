/*
 * Updates the formula dependency entries of one sheet, and rewrites the affected formulas, when
 * columns or rows of that sheet shift. A shift collects the formulas on any sheet that read cells
 * between the address and the sheet edge, then moves this sheet's dependency entries in that area
 * by the offset. A FormulaShifter then rewrites each collected formula, and the result is written
 * back to its cell. Insertions move the area at once; removals first drop the entries of the
 * vacated area. Both then call workbook.recalculateDependencies(), timed through Profiler on
 * insertion.
 */
package com.brinotia.scell.model.document.workbook.shift;

import com.brinotia.scell.model.document.storages.dependency.DependencyReference;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.profiling.Profiler;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.FormulaContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class DependencyShifter implements ShiftOperation {
    private final Sheet3 workbook;
    private final DependencyStorage dependencies;

    public DependencyShifter(Sheet3 workbook) {
        this.workbook = workbook;
        this.dependencies = workbook.getDependencyHolder().getDependencies();
    }

    @Override
    public void shiftColumns(Address address, int amount) {
        // Zero is treated as an insertion with offset zero.
        if (amount >= 0) {
            moveDependencies(address.withRight(16384), address, amount, 0);
            Profiler.runMeasuredForced(workbook::recalculateDependencies, "recalculateDependencies", true);
        } else {
            // Removal works on the area ShiftOperation.vacatedColumns returns; its width, not
            // amount, sets the offset.
            moveDependenciesLeft(ShiftOperation.vacatedColumns(address, amount));
        }
    }

    @Override
    public void shiftRows(Address address, int amount) {
        if (amount >= 0) {
            moveDependencies(address.withBottom(1048576), address, 0, amount);
            Profiler.runMeasuredForced(workbook::recalculateDependencies, "recalculateDependencies", true);
        } else {
            moveDependenciesUp(ShiftOperation.vacatedRows(address, amount));
        }
    }

    private void moveDependenciesLeft(Address address) {
        final int columns = -address.getWidth();
        final Address cropRight = address.withRight(16384);
        shiftDependencies(address, columns, 0, cropRight);
    }

    private void moveDependenciesUp(Address address) {
        final int rows = -address.getHeight();
        final Address cropBottom = address.withBottom(1048576);
        shiftDependencies(address, 0, rows, cropBottom);
    }

    /**
     * Entries inside the removed area are dropped before the move, so collectDependencies no
     * longer finds them and they are not carried along with the cells beyond it.
     */
    private void shiftDependencies(Address address, int columns, int rows, Address cropRight) {
        dependencies.removeRange(address);
        final Address target = cropRight;
        moveDependencies(target, address, columns, rows);
        workbook.recalculateDependencies();
    }

    /**
     * The formulas to rewrite are gathered before the storage changes, because groupDependencies
     * checks the very entries that the removal below deletes.
     */
    private void moveDependencies(Address target, Address address, int columns, int rows) {
        final Map<Integer, Map<PointAddress, FormulaContent>> formulas = groupDependencies(target);

        // All entries are removed before any is put back: with a one-column shift, moving C to D
        // first would let D's later removal delete it.
        final List<Map.Entry<PointAddress, CellContent>> entries = collectDependencies(target);
        // the moved formulas keep naming the cells that stay
        entries.forEach(dep -> formulas.computeIfAbsent(workbook.getId(), sheet -> new HashMap<>())
                .putIfAbsent(dep.getKey(), (FormulaContent) dep.getValue()));

        //Remove
        entries.forEach(dep -> removeDependency(dep.getKey()));

        //Move
        entries.forEach(dep -> moveDependency(dep.getKey(), dep.getValue(), columns, rows));

        moveFormulas(formulas, address, columns, rows, target);
    }

    /**
     * Groups the readers by sheet id and cell. computeIfAbsent fetches each formula once, even
     * when dependentsStream yields the same cell as both a range reader and a direct reader.
     */
    @NotNull
    private Map<Integer, Map<PointAddress, FormulaContent>> groupDependencies(Address target) {
        // the formula cells deleted by the shift are gone
        final Stream<DependencyReference> dependents = dependentsStream(target)
                .filter(dep -> sheetDependencies(dep.getSheetId()).get(dep.getAddress()) != null);

        final Map<Integer, Map<PointAddress, FormulaContent>> formulas = new HashMap<>();
        dependents.forEach(dep -> formulas
                .computeIfAbsent(dep.getSheetId(), sheet -> new HashMap<>())
                .computeIfAbsent(dep.getAddress(), a -> getFormulaContent(dep.getSheetId(), dep.getAddress())));
        return formulas;
    }

    /**
     * A recorded reader that holds no formula means the reference index and the cells disagree; a
     * null content fails instanceof too. The message receives the sheet name in the SheetId slot.
     */
    @NotNull
    private FormulaContent getFormulaContent(int sheetId, PointAddress address) {
        final CellContent content = sheetDependencies(sheetId).get(address);

        if (content instanceof FormulaContent) {
            return ((FormulaContent) content);
        }

        final String name = sheetName(sheetId);

        throw new IllegalStateException(MessageFormat.format(
                "Broken dependencies: Found reference address at SheetId: {0} with Address: {1}, but cell has following content: {2}",
                name, address, content));
    }

    private DependencyStorage sheetDependencies(int sheetId) {
        return workbook.sheets().sheet(sheetId).getDependencyHolder().getDependencies();
    }

    private String sheetName(int sheetId) {
        return workbook.sheets().sheet(sheetId).getName();
    }

    private void removeDependency(PointAddress dep) {
        if (dependencies.get(dep) != null) {
            dependencies.remove(dep);
        }
    }

    /**
     * The entry is dropped when its new place leaves columns 1..16384 or rows 1..1048576, for
     * example an entry in column 16384 shifted right by 1.
     */
    private void moveDependency(PointAddress dep, CellContent content, int columns, int rows) {
        final int col = dep.getLeft() + columns;
        final int row = dep.getTop() + rows;

        if (!isValidColumn(col) || !isValidRow(row)) {
            return;
        }

        final PointAddress point = Address.point(row, col);
        dependencies.put(point, content);
    }

    private static boolean isValidRow(int row) {
        return 1 <= row && row <= 1048576;
    }

    private static boolean isValidColumn(int col) {
        return 16384 >= col && col >= 1;
    }

    private List<Map.Entry<PointAddress, CellContent>> collectDependencies(Address target) {
        return dependencies.entriesIn(target).collect(Collectors.toList());
    }

    /** The formula cells reading cells of the area of this sheet. */
    public Stream<DependencyReference> dependentsStream(Address address) {
        // Range references that intersect the area are expanded to their reading cells and joined
        // with direct cell references, so the same cell can appear in both parts.
        return Stream.concat(
                workbook.sheets().getDependencyIndex()
                        .references().referencesIn(workbook.getId(), address)
                        .flatMap(range -> workbook.sheets()
                                .getDependencyIndex()
                                .references()
                                .expand(range)),
                workbook.sheets()
                        .getDependencyIndex()
                        .references()
                        .directReferences(workbook.getId(), address));
    }

    /** Gives the cell the shifted formula; the registered formulas are read again from the cells. */
    private static void putFormula(Sheet3 sheet, PointAddress address, Formula formula) {
        final CellContent content = sheet.getCell(address);
        // A cell that is no longer present is not recreated.
        if (content != null) {
            sheet.setCellValue(address, content.withFormula(formula));
        }
    }

    /**
     * A formula cell on this sheet inside the moving area is itself moved: it is shifted as seen
     * from its new position and written there. Any other reader keeps its place and only has its
     * references rewritten. With columns shifted by 2 from C, a formula in E5 is rewritten at G5;
     * a moved cell whose new place is out of bounds gets no formula.
     */
    private void moveFormulas(Map<Integer, Map<PointAddress, FormulaContent>> formulas, Address address, int columns, int rows, Address target) {
        formulas.forEach((sheetId, refs) -> {
            final Sheet3 sheet = workbook.sheets().sheet(sheetId);

            refs.forEach((refAddress, entry) -> {
                if (target.contains(refAddress) && workbook.getId() == sheet.getId()) {
                    //Dependency formula itself
                    final int col = refAddress.getLeft() + columns;
                    final int row = refAddress.getTop() + rows;

                    if (!isValidColumn(col) || !isValidRow(row)) {
                        return;
                    }

                    final PointAddress moved = Address.point(row, col);

                    // A new FormulaShifter is built for each formula; every one receives the same
                    // sheet, workbook and shifted address.
                    final FormulaShifter formulaShifter = new FormulaShifter(sheet, workbook, address);
                    final Formula shifted = formulaShifter.shiftFormula(moved, entry, columns, rows);

                    putFormula(sheet, moved, shifted);
                } else {
                    final FormulaShifter formulaShifter = new FormulaShifter(sheet, workbook, address);
                    final Formula shifted = formulaShifter.shiftFormula(refAddress, entry, columns, rows);

                    putFormula(sheet, refAddress, shifted);
                }
            });
        });
    }
}
