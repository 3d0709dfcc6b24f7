/*
 * Creates a Workbook2 and fills it as a file is read. build makes the workbook and empties the
 * per-workbook maps; after that, addSheet, the setters and getSheetBuilder all act on that one
 * workbook, so build or createWorkbook must run first. toSheetId translates sheet ids from the
 * file, either through the sheet at that position or through a remembered next free id. The style
 * and value factories are fetched on each call, from the service registry and a global instance,
 * rather than held by the builder.
 */
package com.brinotia.scell.model.document.workbook.builder;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.SheetSettings;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scell.model.service.secret.SecretStoreFactory;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.services.ServiceRegistry;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.storages.StorageFactory;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.PredefinedNamedCellStyle;
import com.brinotia.scomponents.services.model.style.StyleDefaults;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.Theme;
import com.brinotia.scomponents.services.model.value.factory.GlobalValueFactory;
import com.brinotia.scomponents.services.model.value.factory.ValueFactory;
import com.brinotia.scomponents.services.render.DimensionConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;
import org.xlsx4j.sml.CTSheetPr;
import org.xlsx4j.sml.STSheetState;
import org.xlsx4j.sml.Sheet;

/**
 * Builds workbooks: new ones, and the ones files are read into.
 */
public class WorkbookBuilder implements IWorkbookBuilder {
    private final FormulaEngine formulaEngine;
    private final CellFormatter cellFormatter;
    private final DimensionConverter renderMetrics;
    /**
     * Makes the storages of each new sheet from its default style; chosen once in create.
     */
    private final Function<DirectStyle, SheetStorages> storages;
    /**
     * Maps a file sheet id to its assigned workbook id, for file ids that are not a sheet
     * position; build clears it.
     */
    private final Map<Integer, Integer> sheetIds = new HashMap<>();
    /**
     * One builder per workbook sheet id, so format properties set through a builder stay with it
     * across calls; build clears it.
     */
    private final Map<Integer, SheetBuilder> sheetBuilders = new HashMap<>();
    /**
     * Null until build runs; every method that reaches it except toSheetId relies on that order.
     */
    private Workbook2 workbook;
    private boolean date1904;
    /**
     * Both flags live on the builder only and are not passed to the workbook by their setters.
     */
    private boolean recalculationRequired = true;

    private WorkbookBuilder(FormulaEngine formulaEngine, CellFormatter cellFormatter, DimensionConverter renderMetrics,
                            Function<DirectStyle, SheetStorages> storages) {
        this.formulaEngine = formulaEngine;
        this.cellFormatter = cellFormatter;
        this.renderMetrics = renderMetrics;
        this.storages = storages;
    }

    /**
     * A builder whose sheets store their data in the storages supplied, or in those of the registered
     * {@link StorageFactory} when none are given.
     */
    public static WorkbookBuilder create(FormulaEngine formulaEngine, CellFormatter cellFormatter,
                                         DimensionConverter renderMetrics, @Nullable Supplier<SheetStorages> storages) {
        // A given supplier ignores the style; otherwise the StorageFactory is looked up in the
        // registry each time a sheet's storages are made, not once here.
        Function<DirectStyle, SheetStorages> factory = storages != null ? style -> storages.get()
                : style -> ServiceRegistry.getInstance().findSupplier(StorageFactory.class).createSheetStorages(style);
        return new WorkbookBuilder(formulaEngine, cellFormatter, renderMetrics, factory);
    }

    /** A new workbook with the name, read from the location (null for a new book). */
    public Workbook2 build(String name, @Nullable String location) {
        workbook = new Workbook2(name, storages, ServiceRegistry.getInstance().findSupplier(SecretStoreFactory.class).create(),
                StyleDefaults.defaultStyle(getStyleFactory()));
        workbook.setLocation(location);
        // Unit conversions in the new workbook use the same resolution as the render metrics.
        workbook.getUnitConverter().setResolution(renderMetrics.getResolution());
        // The id map and builder cache belong to the previous workbook and would point at its
        // sheets if kept.
        sheetIds.clear();
        sheetBuilders.clear();
        return workbook;
    }

    @Override
    public Workbook2 createWorkbook(String name, String location) {
        return build(name, location);
    }

    @Override
    public Result<Sheet3> addSheet(int sheetId, Sheet sheet, @Nullable CTSheetPr properties, WorksheetKind kind) {
        // A clash on id is checked before a clash on name; either way nothing is added, and the
        // existing sheet comes back with the flag set.
        Sheet3 existing = workbook.getSheet(sheetId);
        if (existing != null) {
            return new Result<>(existing, true);
        }
        if (workbook.getSheet(sheet.getName()) != null) {
            return new Result<>(workbook.getSheet(sheet.getName()), true);
        }
        // Appended after the current last sheet, so sheets keep the file's order when they are
        // added in that order.
        Sheet3 added = workbook.addSheet(workbook.getSheets().size(), sheetId, sheet.getName(), kind);
        // A sheet with no state is visible; any state other than VISIBLE hides it.
        added.setHidden(sheet.getState() != null && sheet.getState() != STSheetState.VISIBLE);
        return new Result<>(added, false);
    }

    /** The builder of the sheet with the workbook id. */
    @Override
    public SheetBuilder getSheetBuilder(int sheetId) {
        // If the lambda throws, no entry is stored, so a later call made after the sheet has been
        // added still works.
        return sheetBuilders.computeIfAbsent(sheetId, id -> {
            Sheet3 sheet = workbook.getSheet(id);
            if (sheet == null) {
                throw new IllegalArgumentException("No sheet with id " + id);
            }
            return new SheetBuilder(sheet);
        });
    }

    /** Maps the id of a sheet in the file to its id in the workbook, giving unknown ones the next free id. */
    @Override
    public int toSheetId(Integer fileSheetId) {
        // a sheet-scoped defined name records its sheet's position in the file
        if (workbook != null && fileSheetId != null && fileSheetId >= 0 && fileSheetId < workbook.getSheets().size()) {
            // Example: with sheets of ids 5, 7 and 9, file value 1 gives 7, the id of the second
            // sheet; a null, negative or out-of-range value falls through to the map.
            return workbook.getSheetAt(fileSheetId).getId();
        }
        // Example: if the workbook's sheets use ids 1 and 2 and nothing is remembered, an unknown
        // file id gets 3; the same file id later returns 3 from the map, and the next unknown one
        // gets 4.
        return sheetIds.computeIfAbsent(fileSheetId, id -> {
            int next = 1;
            while (sheetIds.containsValue(next) || (workbook != null && workbook.getSheet(next) != null)) {
                next++;
            }
            return next;
        });
    }

    @Override
    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }

    public boolean isDate1904() {
        return date1904;
    }

    @Override
    public void setRecalculationRequired(boolean required) {
        this.recalculationRequired = required;
    }

    public boolean isRecalculationRequired() {
        return recalculationRequired;
    }

    @Override
    public void setFormulasOptions(FormulasOptions options) {
        workbook.setFormulasOptions(options);
    }

    /** Sets the theme of the workbook; the styles are made with its colours and fonts. */
    @Override
    public void setTheme(Theme theme) {
        // The workbook is given the theme before the style factory takes its schemes.
        workbook.setTheme(theme);
        getStyleFactory().setSchemes(theme);
    }

    @Override
    public void setDefaultStyle(DirectStyle style) {
        workbook.setDefaultStyle(style);
    }

    @Override
    public void setNamedStyles(Map<PredefinedNamedCellStyle, DirectStyle> styles) {
        workbook.setNamedStyles(styles);
    }

    @Override
    public void addDefinedName(DefinedNameKey key, DefinedNameValue value) {
        workbook.addDefinedName(key, value);
    }

    @Override
    public StyleFactory getStyleFactory() {
        // Looked up in the registry on each call; the builder holds no factory of its own.
        return ServiceRegistry.getInstance().findSupplier(StyleFactory.class);
    }

    @Override
    public ValueFactory getValueFactory() {
        // The global value factory, not one held by the builder.
        return GlobalValueFactory.getInstance();
    }

    @Override
    public SheetSettings getSettings() {
        return workbook.getSheetSettings();
    }

    public FormulaEngine getFormulaEngine() {
        return formulaEngine;
    }

    @Override
    public CellFormatter getCellFormatter() {
        return cellFormatter;
    }

    public DimensionConverter getRenderMetrics() {
        return renderMetrics;
    }
}
