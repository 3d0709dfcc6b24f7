package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * The sheets of a book in tab order, found by id or by name.
 */
public class SheetCollection {

    private final List<Sheet3> sheets = new ArrayList<>();
    private String id;
    @Nullable
    private DependencyStorage dependencyIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The references between the formula cells of the sheets and the ranges they read. */
    public DependencyStorage getDependencyIndex() {
        if (dependencyIndex == null) {
            throw new IllegalStateException("The sheets have no dependency index");
        }
        return dependencyIndex;
    }

    public void setDependencyIndex(DependencyStorage dependencyIndex) {
        this.dependencyIndex = dependencyIndex;
    }

    public void add(int position, Sheet3 sheet) {
        // Out-of-range positions are clamped, not rejected: a negative position inserts at the
        // front, and one past the end appends. With 3 sheets, position 7 becomes 3.
        sheets.add(Math.max(0, Math.min(position, sheets.size())), sheet);
    }

    public boolean remove(Sheet3 sheet) {
        return sheets.remove(sheet);
    }

    public List<Sheet3> list() {
        // A read-only view of the live list, so it shows later adds and removes. Copy it before
        // removing sheets while iterating.
        return Collections.unmodifiableList(sheets);
    }

    @Nullable
    public Sheet3 getSheet(@Nullable Integer sheetId) {
        if (sheetId == null) {
            return null;
        }
        for (Sheet3 sheet : sheets) {
            if (sheet.getSheetId() == sheetId) {
                return sheet;
            }
        }
        return null;
    }

    @Nullable
    public Sheet3 sheet(int sheetId) {
        return getSheet(sheetId);
    }

    /** The sheets by name, in tab order. */
    public Map<String, Sheet3> getSheets() {
        Map<String, Sheet3> byName = new LinkedHashMap<>();
        // If two sheets share a name, the later sheet's value wins, but the key keeps the place of
        // the first one.
        sheets.forEach(sheet -> byName.put(sheet.getName(), sheet));
        return byName;
    }

    /** The sheets from the one with id {@code fromId} to the one with id {@code toId}, in tab order. */
    public List<Sheet3> getSheetsInRange(@Nullable Integer fromId, @Nullable Integer toId) {
        Sheet3 from = getSheet(fromId);
        // A null toId makes the range the single sheet fromId.
        Sheet3 to = getSheet(toId == null ? fromId : toId);
        if (from == null || to == null) {
            return Collections.emptyList();
        }
        int a = sheets.indexOf(from);
        int b = sheets.indexOf(to);
        // The two ids may be given in either order. The result is a copy, so later changes to the
        // collection don't alter it.
        return new ArrayList<>(sheets.subList(Math.min(a, b), Math.max(a, b) + 1));
    }

    public int indexOf(Sheet3 sheet) {
        return sheets.indexOf(sheet);
    }

    public int size() {
        return sheets.size();
    }
}
