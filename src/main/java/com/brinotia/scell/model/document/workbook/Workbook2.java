package com.brinotia.scell.model.document.workbook;

import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.formulas.FormulaRecalculator;
import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeatureHandlers;
import com.brinotia.scell.model.document.StyleResolver;
import com.brinotia.scell.model.document.storages.dependency.DependencyStorage;
import com.brinotia.scell.model.document.storages.dependency.NamesResolver;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;
import com.brinotia.scell.model.service.secret.SecretStore;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.FormulaContext;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetInfo;
import com.brinotia.scomponents.services.model.WorkbookContext;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.style.DefaultCellStyle;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.PredefinedNamedCellStyle;
import com.brinotia.scomponents.services.model.style.Theme;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.ZoomScale;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * A workbook: its sheets in tab order, the protection of its structure, its default and named styles,
 * defined names, formula options and the files its formulas refer to.
 */
public class Workbook2 implements WorkbookModel {

    private final SheetCollection sheets = new SheetCollection();
    private final Function<DirectStyle, SheetStorages> storageFactory;
    private final SecretStore protection;
    private String name;
    /**
     * Ids start at the lowest valid id and are handed out upward.
     */
    private int nextSheetId = SheetIdValidator.MIN_ID;
    private long version;
    private long savedVersion;
    @Nullable
    private String location;
    /**
     * -1 means none is set, and getActiveSheet falls back to a visible sheet.
     */
    private int activeSheetId = -1;
    private final BookContext context = new BookContext();
    private final DependencyStorage dependencyStorage = new DependencyStorage(context);
    private final WorkbookUnits units = new WorkbookUnits();
    private final SheetSettings sheetSettings = new SheetSettings(units);
    private final View view = new View();
    private final CellStore cellStore = new CellStore(this);
    private final WorkbookStyles styles = new WorkbookStyles(this);
    private final StyleResolver styleResolver = new ExternalReferenceResolver(sheets);
    private final RelayoutRefs relayoutRefs = new RelayoutRefs();
    private final UndoHistory undoHistory = new UndoHistory(this);
    private final Map<DefinedNameKey, DefinedNameValue> definedNames = new LinkedHashMap<>();
    private final Map<PredefinedNamedCellStyle, DirectStyle> namedStyles = new EnumMap<>(PredefinedNamedCellStyle.class);
    private DirectStyle defaultStyle;
    private FormulasOptions formulasOptions = new FormulasOptions();
    @Nullable
    private Theme theme;
    @Nullable
    private SheetMap externalLinks;
    @Nullable
    private UnsupportedFeatureHandlers unsupportedFeatures;

    /**
     * @param storageFactory the storages of a new sheet, for the default style of the workbook
     */
    public Workbook2(String name, Function<DirectStyle, SheetStorages> storageFactory, SecretStore protection,
                     DirectStyle defaultStyle) {
        this.name = name;
        this.storageFactory = storageFactory;
        this.protection = protection;
        this.defaultStyle = defaultStyle;
        // The collection and the workbook share one dependency index.
        sheets.setDependencyIndex(dependencyStorage);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SheetCollection getSheetCollection() {
        return sheets;
    }

    public List<Sheet3> getSheets() {
        return sheets.list();
    }

    /** Adds a worksheet with a new id at the given tab position. */
    public Sheet3 addSheet(int position, String sheetName) {
        return addSheet(position, sheetName, IWorkbookBuilder.WorksheetKind.WORKSHEET);
    }

    public Sheet3 addSheet(int position, String sheetName, IWorkbookBuilder.WorksheetKind kind) {
        // The name check ignores case, so "sheet1" clashes with "Sheet1".
        if (getSheet(sheetName) != null) {
            throw new IllegalArgumentException("A sheet named '" + sheetName + "' already exists");
        }
        return addSheet(position, allocateSheetId(), sheetName, kind);
    }

    /** Adds a sheet with the given id (a file's sheet id) at the given tab position. */
    public Sheet3 addSheet(int position, int sheetId, String sheetName, IWorkbookBuilder.WorksheetKind kind) {
        // Both the name and the id must be free. This is the only check on ids that come from
        // files.
        if (getSheet(sheetName) != null || sheets.getSheet(sheetId) != null) {
            throw new IllegalArgumentException("A sheet named '" + sheetName + "' or with id " + sheetId + " already exists");
        }
        // New sheets get storages built for the current default style.
        Sheet3 sheet = new Sheet3(this, sheetId, sheetName, storageFactory.apply(defaultStyle), kind);
        sheets.add(position, sheet);
        return sheet;
    }

    /** Adds "Sheet1" (or the next free "SheetN") at the end. */
    public Sheet3 addDefaultSheet() {
        // Starts from the sheet count plus one. With 3 sheets it tries "Sheet4", then "Sheet5",
        // and so on.
        int n = sheets.size() + 1;
        while (getSheet("Sheet" + n) != null) {
            n++;
        }
        return addSheet(sheets.size(), "Sheet" + n);
    }

    public boolean removeSheet(Sheet3 sheet) {
        return sheets.remove(sheet);
    }

    private int allocateSheetId() {
        // Skips ids already in use, such as ids read from a file. nextSheetId only grows, so ids
        // freed by removed sheets below it are never handed out again.
        while (sheets.getSheet(nextSheetId) != null) {
            nextSheetId++;
        }
        // Throws once the ids pass 65534.
        if (!SheetIdValidator.isValid(nextSheetId)) {
            throw new IllegalStateException("No free sheet id");
        }
        return nextSheetId++;
    }

    public Optional<Sheet3> findSheet(int sheetId) {
        return Optional.ofNullable(sheets.getSheet(sheetId));
    }

    @Nullable
    public Sheet3 getSheet(int sheetId) {
        return sheets.getSheet(sheetId);
    }

    @Nullable
    public Sheet3 getWorksheet(int sheetId) {
        return sheets.getSheet(sheetId);
    }

    /** The sheet with the given name, ignoring case as sheet names do. */
    @Nullable
    public Sheet3 getSheet(String sheetName) {
        for (Sheet3 sheet : sheets.list()) {
            if (sheet.getName().equalsIgnoreCase(sheetName)) {
                return sheet;
            }
        }
        return null;
    }

    public Sheet3 getSheetAt(int position) {
        return sheets.list().get(position);
    }

    public int indexOf(Sheet3 sheet) {
        return sheets.indexOf(sheet);
    }

    public int indexOfSheetId(int sheetId) {
        Sheet3 sheet = sheets.getSheet(sheetId);
        return sheet == null ? -1 : sheets.indexOf(sheet);
    }

    /** Sets the password of the workbook structure; null removes the protection. */
    public void setProtectionPassword(@Nullable String password) {
        // Null is stored as an empty string, which isProtected treats as unprotected.
        protection.store(password == null ? "" : password);
    }

    public boolean isProtected() {
        return protection.hasValue() && !protection.retrieve().isEmpty();
    }

    /** The password the workbook's file is encrypted with when it is saved: the protection's, if any. */
    public Optional<String> getProtectionPassword() {
        return isProtected() ? Optional.of(protection.retrieve()) : Optional.empty();
    }

    public boolean checkProtectionPassword(String candidate) {
        // Without protection, any candidate passes.
        return !isProtected() || protection.matches(candidate);
    }

    /** Counts a committed change of one of the sheets. */
    private boolean recalculating;

    /**
     * Every change bumps the version, so isModified stays true until the next saveState, even if
     * the change is later undone.
     */
    void changed() {
        version++;
        // Names are always registered. Formulas are evaluated only when the calculation mode isn't
        // manual.
        recalculate(formulasOptions.getCalculationMode() != FormulasOptions.CalculationMode.MANUAL);
    }

    /** Registers what the formulas of all the sheets name and, if asked, evaluates them (whatever the calculation mode). */
    public void recalculate(boolean evaluate) {
        // Does nothing while a recalculation is running, so changes made during one don't start
        // another.
        if (!recalculating) {
            recalculating = true;
            try {
                FormulaRecalculator.register(this);
                if (evaluate) {
                    FormulaRecalculator.recalculate(this, FormatDefaults.getFormulaEngine());
                }
            } finally {
                recalculating = false;
            }
        }
    }

    /** Marks the workbook as it is now as saved (as read or written). */
    public void saveState() {
        // Only records the version. This is separate from the snapshots of the undo history.
        savedVersion = version;
    }

    /** The snapshots of the sheets' content that undo and redo go back to. */
    public UndoHistory getUndoHistory() {
        return undoHistory;
    }

    /** Whether the workbook changed since it was saved. */
    public boolean isModified() {
        // The version only grows, so an edit followed by undo still counts as modified.
        return version != savedVersion;
    }

    public long getVersion() {
        return version;
    }

    /** Where the workbook was read from; null for a new one. */
    @Nullable
    public String getLocation() {
        return location;
    }

    public void setLocation(@Nullable String location) {
        this.location = location;
    }

    /** Sheet names and ids, defined names and the active sheet, for links, references and formulas. */
    public WorkbookContext getContext() {
        return context;
    }

    /** The references between the formula cells and the ranges they read, over all the sheets. */
    public DependencyStorage getDependencyStorage() {
        return dependencyStorage;
    }

    /** The active sheet: the one set, else the first visible one. */
    @Nullable
    public Sheet3 getActiveSheet() {
        // If the set id names a removed sheet, or none is set, the first visible sheet is used. If
        // every sheet is hidden, the first sheet is used, and null is returned when there are
        // none.
        Sheet3 active = sheets.getSheet(activeSheetId);
        if (active != null) {
            return active;
        }
        return sheets.list().stream().filter(s -> !s.isHidden()).findFirst()
                .orElse(sheets.size() > 0 ? sheets.list().get(0) : null);
    }

    public void setActiveSheet(int sheetId) {
        this.activeSheetId = sheetId;
    }

    @Nullable
    public String getActiveSheetName() {
        Sheet3 active = getActiveSheet();
        return active == null ? null : active.getName();
    }

    /** The sheet with the id written as text, as content ids name sheets. */
    @Nullable
    public Sheet3 find(String id) {
        try {
            // Text that parses as a number is looked up only as an id, so a sheet whose name is a
            // number isn't found this way.
            return sheets.getSheet(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            return getSheet(id);
        }
    }

    /** Registers the formula cells of all the sheets (after a file was read). */
    public void initDependencies() {
        // one calculation for the whole workbook, not one a sheet
        recalculating = true;
        try {
            sheets.list().forEach(Sheet3::recalculateDependencies);
        } finally {
            recalculating = false;
        }
        // Runs once, after the flag is cleared. This also counts as a change, so call saveState
        // afterwards if the workbook should read as unmodified.
        changed();
    }

    /** Refreshes what depends on the cells after many of them changed: the formula references and conditional formats. */
    public void refresh() {
        initDependencies();
    }

    /** A copy of the sheet, with a new id and a free name, placed after it. */
    public Sheet3 copySheet(Sheet3 source) {
        // Strips an existing " (n)" suffix, so a copy of "Data (2)" is named "Data (3)" rather
        // than "Data (2) (2)".
        String base = source.getName().replaceFirst(" \\(\\d+\\)$", "");
        int n = 2;
        String copyName;
        do {
            String suffix = " (" + n++ + ")";
            // Shortens the base so the name with its suffix stays within 31 characters. A
            // 30-character base with " (2)" keeps 27 characters of the base.
            copyName = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
        } while (getSheet(copyName) != null);
        // The copy gets a new id and the same kind, and its content is copied only after it is in
        // the collection.
        Sheet3 copy = addSheet(indexOf(source) + 1, copyName, source.getKind());
        copy.copyFrom(source);
        return copy;
    }

    // styles

    /** The "Normal" style of the workbook. */
    public DefaultCellStyle getDefaultCellStyle() {
        return DefaultCellStyle.of(defaultStyle);
    }

    /** The default style of cells without a style of their own. */
    public DirectStyle getDefaults() {
        return defaultStyle;
    }

    /** Sets the default style of the workbook and of its sheets. */
    public void setDefaultStyle(DirectStyle style) {
        this.defaultStyle = style;
        // Existing sheets are updated here. New sheets get the style through storageFactory.
        sheets.list().forEach(sheet -> sheet.getStorages().getStyles().setDefaultStyle(style));
    }

    /** The named cell styles ("Normal", "Good", ...) read from the file. */
    public Map<PredefinedNamedCellStyle, DirectStyle> getCellStyles() {
        return namedStyles;
    }

    public void setNamedStyles(Map<PredefinedNamedCellStyle, DirectStyle> styles) {
        namedStyles.clear();
        // Copies the entries, so later changes to the given map aren't seen.
        namedStyles.putAll(styles);
    }

    public WorkbookStyles getStyles() {
        return styles;
    }

    public WorkbookStyles getStyleManager() {
        return styles;
    }

    @Override
    public Font getDefaultFont() {
        return defaultStyle.getFont();
    }

    public Font getDefaultFontSettings() {
        return getDefaultFont();
    }

    public String getDefaultFontName() {
        return getDefaultFont().getFamily();
    }

    @Nullable
    public Theme getTheme() {
        return theme;
    }

    public void setTheme(@Nullable Theme theme) {
        this.theme = theme;
    }

    /** Finds the cells and styles of the sheets that references name. */
    @Override
    public StyleResolver getStyleResolver() {
        return styleResolver;
    }

    // formulas

    public FormulaContext getFormulaContext() {
        return context;
    }

    public FormulasOptions getFormulasOptions() {
        return formulasOptions;
    }

    public void setFormulasOptions(FormulasOptions options) {
        this.formulasOptions = options;
    }

    /** The defined names, by scope and name. */
    public Iterable<Map.Entry<DefinedNameKey, DefinedNameValue>> getDefinedNames() {
        return Collections.unmodifiableMap(definedNames).entrySet();
    }

    public void addDefinedName(DefinedNameKey key, DefinedNameValue value) {
        definedNames.put(key, value);
    }

    /** The defined name of the key; a name not defined for the sheet is looked up in the workbook scope. */
    @Nullable
    public DefinedNameValue getDefinedName(DefinedNameKey key) {
        DefinedNameValue value = definedNames.get(key);
        // A sheet-scoped key falls back to the workbook scope. A key already in the workbook scope
        // is looked up only once.
        if (value == null && key.getScope() != null) {
            value = definedNames.get(key.withScope(null));
        }
        return value;
    }

    public NamesResolver getNamesResolver() {
        return this::getContext;
    }

    /** The books the formulas refer to, by link id. */
    @Nullable
    public SheetMap getExternalLinks() {
        return externalLinks;
    }

    @Override
    public void setExternalLinks(@Nullable SheetMap links) {
        this.externalLinks = links;
    }

    // cells, units and view

    /** The hyperlinks of the active sheet. */
    public CellStore getCellStore() {
        return cellStore;
    }

    /** The cells whose layout depends on given cells. */
    public RelayoutRefs getRelayoutRefs() {
        return relayoutRefs;
    }

    @Override
    public WorkbookUnits getUnitConverter() {
        return units;
    }

    @Override
    public SheetSettings getSheetSettings() {
        return sheetSettings;
    }

    /** Column widths and the units they convert with. */
    public SheetSettings getMetrics() {
        return sheetSettings;
    }

    public View getView() {
        return view;
    }

    public View getViewport() {
        return view;
    }

    /** The hyperlink target names: sheet names and ids. */
    public WorkbookContext getLinkTarget() {
        return context;
    }

    /** The folder of the workbook file, that relative file links start from; the user folder for a new workbook. */
    public String getBasePath() {
        if (location != null) {
            // A relative location is resolved against the current folder. A location with no
            // parent falls back to the user folder.
            File parent = new File(location).getAbsoluteFile().getParentFile();
            if (parent != null) {
                return parent.getPath();
            }
        }
        return System.getProperty("user.dir");
    }

    // features read but not supported

    @Nullable
    public UnsupportedFeatureHandlers getUnsupportedFeatures() {
        return unsupportedFeatures;
    }

    @Override
    public void setUnsupportedFeatureHandlers(@Nullable UnsupportedFeatureHandlers handlers) {
        this.unsupportedFeatures = handlers;
    }

    /** The zoom the workbook is shown at. */
    public static class View {
        /**
         * Volatile, because scales handed out earlier read the field on each call.
         */
        private volatile double zoom = 1.0;

        public ZoomScale getZoomScale() {
            // Reads the current zoom on each call, so a later setZoom changes scales already
            // handed out.
            return () -> zoom;
        }

        public ZoomScale getScale() {
            return getZoomScale();
        }

        /** Sets the zoom factor (1 = 100%). */
        public void setZoom(double zoom) {
            this.zoom = zoom;
        }
    }

    /** Finds the cells whose layout changes with other cells: the cells of the merged ranges they belong to. */
    public class RelayoutRefs {
        public Stream<PointAddress> getCellsIn(Address address) {
            Sheet3 sheet = getActiveSheet();
            if (sheet == null) {
                return Stream.empty();
            }
            // The top-left cells of the merged ranges that meet the address come first, then each
            // cell of the address that isn't already listed.
            List<PointAddress> cells = sheet.mergedRangesIn(address)
                    .map(Address::getTopLeft)
                    .collect(Collectors.toList());
            for (PointAddress point : address) {
                if (!cells.contains(point)) {
                    cells.add(point);
                }
            }
            return cells.stream();
        }
    }

    /** The workbook as formulas, references and links see it. */
    private class BookContext implements WorkbookContext {
        @Nullable
        private SheetInfo info(@Nullable Sheet3 sheet) {
            // A new SheetInfo is built on each call.
            return sheet == null ? null : new SheetInfo(sheet.getId(), sheet.getName());
        }

        @Nullable
        @Override
        public SheetInfo getSheetByName(String sheetName) {
            return info(Workbook2.this.getSheet(sheetName));
        }

        @Nullable
        @Override
        public SheetInfo getSheetById(int sheetId) {
            return info(sheets.getSheet(sheetId));
        }

        @Override
        public List<SheetInfo> getSheets() {
            return sheets.list().stream().map(this::info).collect(Collectors.toList());
        }

        @Nullable
        @Override
        public DefinedNameValue getDefinedName(DefinedNameKey key) {
            return Workbook2.this.getDefinedName(key);
        }

        @Override
        public int getActiveSheetId() {
            Sheet3 active = getActiveSheet();
            // -1 when the workbook has no sheets.
            return active == null ? -1 : active.getId();
        }

        @Override
        public Optional<Integer> findSheetId(String sheetName) {
            return Optional.ofNullable(Workbook2.this.getSheet(sheetName)).map(Sheet3::getId);
        }
    }

    /** The workbook as seen from one of its sheets. */
    WorkbookContext sheetContext(int sheetId) {
        // Differs from the shared context only in the sheet id it reports.
        return new BookContext() {
            @Override
            public int getSheetId() {
                return sheetId;
            }
        };
    }
}
