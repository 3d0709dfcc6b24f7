package com.brinotia.scell.io.utils;

import com.brinotia.scell.model.document.workbook.ExternalLink;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;
import org.xlsx4j.sml.Sheet;

/**
 * The workbook as the formulas, names, hyperlinks and charts of a file being read see it: the sheets
 * declared in the workbook part, the external books, the names read so far, and the sheet being read.
 */
public class WorkbookParseContext implements SheetContext, ConversionContext {

    /**
     * The list keeps workbook order. The map is keyed by upper-cased name, for lookup in any case.
     */
    private final List<SheetInfo> sheets = new ArrayList<>();
    private final Map<String, SheetInfo> sheetsByName = new HashMap<>();
    private final Map<String, ExternalLink> externalLinks;
    private final Map<DefinedNameKey, DefinedNameValue> definedNames = new LinkedHashMap<>();
    private int sheetId;

    public WorkbookParseContext(List<Sheet> sheets, Map<String, ExternalLink> externalLinks) {
        for (Sheet sheet : sheets) {
            // The sheet id of the workbook part, narrowed to int.
            SheetInfo info = new SheetInfo((int) sheet.getSheetId(), sheet.getName());
            this.sheets.add(info);
            // "Data" and "DATA" find the same sheet. A later sheet whose name differs only in case
            // replaces the earlier one in the map, but both stay in the list.
            sheetsByName.put(sheet.getName().toUpperCase(), info);
        }
        // A null map is taken as no external books.
        this.externalLinks = externalLinks != null ? externalLinks : Collections.emptyMap();
        // The first declared sheet is current until setSheetId is called. With no sheets the id is
        // 0.
        this.sheetId = this.sheets.isEmpty() ? 0 : this.sheets.get(0).getId();
    }

    /** The sheet whose formulas are read now (relative references belong to it). */
    @Override
    public int getSheetId() {
        return sheetId;
    }

    /**
     * Must be called before reading each sheet's formulas, because relative references resolve
     * against this id.
     */
    public void setSheetId(int sheetId) {
        this.sheetId = sheetId;
    }

    @Override
    public int getActiveSheetId() {
        // The active sheet is the one being read, the same value as getSheetId.
        return sheetId;
    }

    @Nullable
    @Override
    public SheetInfo getSheetByName(String sheetName) {
        return sheetName == null ? null : sheetsByName.get(sheetName.toUpperCase());
    }

    @Nullable
    @Override
    public SheetInfo getSheetById(int id) {
        // A linear search that returns the first sheet with that id.
        for (SheetInfo sheet : sheets) {
            if (sheet.getId() == id) {
                return sheet;
            }
        }
        return null;
    }

    @Override
    public List<SheetInfo> getSheets() {
        return Collections.unmodifiableList(sheets);
    }

    @Nullable
    @Override
    public DefinedNameValue getDefinedName(DefinedNameKey key) {
        return definedNames.get(key);
    }

    /** Records a name read from the workbook part, for the formulas read after it. */
    public void addDefinedName(DefinedNameKey key, DefinedNameValue value) {
        // A second name with the same key replaces the first and keeps its place in the order.
        definedNames.put(key, value);
    }

    /** The external book with the given link id ("1" for [1]), or null. */
    @Nullable
    public ExternalLink getExternalLink(String id) {
        return externalLinks.get(id);
    }

    public Map<String, ExternalLink> getExternalLinks() {
        return Collections.unmodifiableMap(externalLinks);
    }
}
