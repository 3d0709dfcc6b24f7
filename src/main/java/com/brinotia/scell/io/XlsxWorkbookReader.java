/*
 * Reads an XLSX package into a spreadsheet workbook model and, when asked later, builds a view
 * model from the sheet views. parseWorkbook first creates the style factories. loadWorkbook then
 * takes the first workbook part, and readWorkbook walks its relationships to collect the sheets,
 * shared strings, styles, theme, comments, persons and external links, then fills each worksheet's
 * columns, rows, cells, merges, conditional formats, hyperlinks and drawings through the builder.
 * Parts the model cannot hold are wrapped in feature handlers and listed per feature and sheet,
 * and that list becomes one warning sent to the action handler. Many unreadable values fall back
 * to defaults and set the inherited incomplete flag, so reading goes on instead of failing.
 */
package com.brinotia.scell.io;

import com.brinotia.common.hyperlink.Hyperlink;
import com.brinotia.scell.io.customjaxb.CTPerson;
import com.brinotia.scell.io.customjaxb.CTPersonList;
import com.brinotia.scell.io.errors.ErrorCodes;
import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeature;
import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeatureHandlers;
import com.brinotia.scell.io.unsupportedfeature.handlers.ChartsheetHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.DrawingFeatureFactory;
import com.brinotia.scell.io.unsupportedfeature.handlers.FeatureHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.LegacyDrawingHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.PaneHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.PartHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.PersonHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.ThreadedCommentsHandler;
import com.brinotia.scell.io.unsupportedfeature.handlers.MacroHandler;
import com.brinotia.scell.io.utils.JaxbHelper;
import com.brinotia.scell.io.utils.WorkbookParseContext;
import com.brinotia.scell.io.utils.anchor.AnchorFactory;
import com.brinotia.scell.io.utils.anchor.IDocx4jAnchor;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionHandler;
import com.brinotia.scell.model.document.SheetViewCollection;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.print.PageSettings;
import com.brinotia.scell.model.document.workbook.ExternalLink;
import com.brinotia.scell.model.document.workbook.SheetIdValidator;
import com.brinotia.scell.model.document.workbook.SheetMap;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookModel;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;
import com.brinotia.scell.model.document.workbook.builder.SheetBuilder;
import com.brinotia.scell.model.document.workbook.builder.SheetFormatProperties;
import com.brinotia.scell.model.document.workbook.merge.MergeEditor;
import com.brinotia.scell.model.formulas.FormulaParser;
import com.brinotia.scell.model.io.InputException;
import com.brinotia.scell.service.handlers.HyperlinkFactory;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.helper.DoubleUtils;
import com.brinotia.scomponents.helper.IndexUtils;
import com.brinotia.scomponents.helper.Result;
import com.brinotia.scomponents.helper.ValueEntry;
import com.brinotia.scomponents.profiling.Profiler;
import com.brinotia.scomponents.services.ServiceLocator;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellValue;
import com.brinotia.scomponents.services.model.Column;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.FormulaCellValue;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.PointEntry;
import com.brinotia.scomponents.services.model.RectangleAddress;
import com.brinotia.scomponents.services.model.ReferenceContext;
import com.brinotia.scomponents.services.model.RowProperties;
import com.brinotia.scomponents.services.model.drawing.DrawingObject;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.printing.PageOrder;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;
import com.brinotia.scomponents.services.model.printing.ScaleMode;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.Theme;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.factory.ValueFactory;
import com.brinotia.scomponents.services.model.value.richstring.RichRun;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.render.UnitConverter;
import com.brinotia.scomponents.services.text.Splitter;
import com.brinotia.scomponents.services.text.SplitterService;

import java.io.Serializable;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.docx4j.dml.spreadsheetdrawing.CTDrawing;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.OpcPackage;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.CustomXmlDataStoragePart;
import org.docx4j.openpackaging.parts.DefaultXmlPart;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.SpreadsheetML.ChartsheetPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.CommentsPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.ExternalLinkPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.JaxbSmlPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.SharedStrings;
import org.docx4j.openpackaging.parts.SpreadsheetML.Styles;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorkbookPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.ThemePart;
import org.docx4j.openpackaging.parts.WordprocessingML.VbaProjectBinaryPart;
import org.docx4j.openpackaging.parts.XmlPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jvnet.jaxb2_commons.ppp.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.sml.CTBookView;
import org.xlsx4j.sml.CTCalcPr;
import org.xlsx4j.sml.CTCellFormula;
import org.xlsx4j.sml.CTComment;
import org.xlsx4j.sml.CTComments;
import org.xlsx4j.sml.CTConditionalFormatting;
import org.xlsx4j.sml.CTDxf;
import org.xlsx4j.sml.CTExtension;
import org.xlsx4j.sml.CTHeaderFooter;
import org.xlsx4j.sml.CTHyperlink;
import org.xlsx4j.sml.CTMergeCell;
import org.xlsx4j.sml.CTOleObject;
import org.xlsx4j.sml.CTOleObjects;
import org.xlsx4j.sml.CTPageMargins;
import org.xlsx4j.sml.CTPageSetup;
import org.xlsx4j.sml.CTPrintOptions;
import org.xlsx4j.sml.CTRPrElt;
import org.xlsx4j.sml.CTRst;
import org.xlsx4j.sml.CTSelection;
import org.xlsx4j.sml.CTSheetFormatPr;
import org.xlsx4j.sml.CTSst;
import org.xlsx4j.sml.Cell;
import org.xlsx4j.sml.DefinedNames;
import org.xlsx4j.sml.Row;
import org.xlsx4j.sml.STDataValidationType;
import org.xlsx4j.sml.STPageOrder;
import org.xlsx4j.sml.Sheet;
import org.xlsx4j.sml.SheetView;
import org.xlsx4j.sml.Sheets;
import org.xlsx4j.sml.Workbook;
import org.xlsx4j.sml.Worksheet;

/**
 * Every field is filled in a fixed order by parseWorkbook, so one instance reads one package once.
 * A second parseWorkbook call returns the model already built.
 */
public class XlsxWorkbookReader extends WorkbookReaderBase {

    private static final Logger LOGGER = LoggerFactory.getLogger(XlsxWorkbookReader.class);

    /**
     * Resolved from the service locator once, when the class loads. NEWLINE_SPLITTER splits on
     * "\r\n" so that rich-text runs and comment text can be joined again with "\n".
     */
    private static final SplitterService configService = ServiceLocator.getInstance().resolve(SplitterService.class);
    public static final Splitter NEWLINE_SPLITTER = configService.splitter("\r\n");

    /**
     * Message carried by the WrongFormatFileException thrown when a sheet entry is missing or a
     * worksheet fails to read.
     */
    public static final String INVALID_FILE = "Invalid file";
    public static final int DEFAULT_LIMIT = 100;

    private final IWorkbookBuilder workbookBuilder;
    private final ActionHandler actionHandler;
    private final FormulaParser formulaParser;
    /**
     * Maps the si index of a shared formula to the Formula parsed from the cell that holds its
     * text. Later cells in the same group have empty formula text and the same si, and they reuse
     * this object. Lookups therefore only succeed after that text-bearing cell has been read.
     */
    private final Map<Integer, Formula> sharedFormulas = new HashMap<>();

    private final SpreadsheetMLPackage spreadsheetPackage;

    /**
     * Maps each feature to the sheet names where it was found. The map is synchronized because
     * readWorksheetEntries adds to it from a parallel stream. LinkedHashMap keeps first-seen
     * order, and that order becomes the order of lines in the warning. A feature recorded with an
     * empty list is still reported.
     */
    private final Map<UnsupportedFeature, List<String>> unsupportedFeatures =
            Collections.synchronizedMap(new LinkedHashMap<>());

    /**
     * Set when a VbaProjectBinaryPart is among the workbook relationships. Read back through
     * containsMacros().
     */
    private boolean containsMacros;

    /**
     * Created by parseWorkbook and returned unchanged on later calls. readWorkbook also stores the
     * external links, feature handlers and saved state on it.
     */
    public WorkbookModel workbook;

    private StyleFactory formatOptions;
    private ValueFactory valueFactory;
    private CellFormatter cellFormatter;
    private SharedStrings sharedStrings;
    private FontReader fontResolver;
    private StylesheetReader styleReader;
    private StyleTable styleTable;
    /**
     * Cell formats from the stylesheet, indexed by the s attribute of cells, rows and columns. The
     * list starts empty and is replaced in processTheme. processTheme runs before any worksheet,
     * so cells always index the stylesheet's list.
     */
    private ArrayList<DirectStyle> directStyles = new ArrayList<>();
    /**
     * Differential styles keyed by their position in the dxfs list, counting from 0. The whole map
     * is passed to each worksheet's ConditionalFormatParser.
     */
    private HashMap<Long, DxfStyle> conditionalFormats = new HashMap<>();

    /**
     * Names of sheets that contain a cell whose style index is in arrayFormulaIndexes. The linked
     * set keeps each name once, in first-seen order, for the CHECK_BOX line of the report.
     */
    private final Collection<String> checkBoxSheets = new LinkedHashSet<>();

    private IEventManager eventManager;

    /**
     * Filled from the stylesheet's getNumFmtIds() in processTheme, then checked against every
     * cell's style index in processCell.
     */
    private List<Integer> arrayFormulaIndexes;

    /**
     * Worksheet entries kept per workbook part by loadWorkbook, so that createViewModel can build
     * the sheet views without parsing again.
     */
    private Map<WorkbookPart, List<WorksheetEntry>> parsedWorkbooks = new HashMap<>();

    /**
     * Stores collaborators only. The value, style and font factories are created later in
     * parseWorkbook, because they come from the builder.
     */
    XlsxWorkbookReader(SpreadsheetMLPackage spreadsheetPackage,
                       IWorkbookBuilder workbookBuilder,
                       FormulaParser formulaParser,
                       ActionHandler actionHandler) {
        this.workbookBuilder = workbookBuilder;
        this.formulaParser = formulaParser;
        this.spreadsheetPackage = spreadsheetPackage;
        this.actionHandler = actionHandler;
    }

    /**
     * Delegates straight to SpreadsheetInput.create. No reader is built here.
     */
    public static SpreadsheetInput createFor(ActionHandler actionHandler,
                                             ClassLoader loader) {
        return SpreadsheetInput.create(actionHandler, loader);
    }

    // Keeps the preferred id when it is valid and free, otherwise takes the next free one
    private int nextFreeSheetId(int preferredId, List<Integer> allocatedIds) {
        if (SheetIdValidator.isValid(preferredId) && !allocatedIds.contains(preferredId)) {
            return preferredId;
        } else {
            // A preferred id that is invalid or already taken still gets a replacement, but the
            // read is flagged incomplete because the sheet's id changes.
            incomplete = true;
        }

        int upperLimit = 65534;

        // Scans upward from the preferred id, not from 1. Example: ids 3 and 4 are taken and the
        // preferred id is 3, so the scan returns 5 if SheetIdValidator accepts it. Ids below the
        // preferred one are never tried, and 65534 bounds the scan.
        for (int id = preferredId; id <= upperLimit; id++) {
            if (SheetIdValidator.isValid(id) && !allocatedIds.contains(id)) {
                return id;
            }
        }

        // Reached only when every id from the preferred one up to 65534 is invalid or taken.
        throw new InputException("Too many worksheets.");
    }

    /**
     * Maps an out-of-range style index to format 0. Example: with 5 cell formats, both 7 and -1
     * return 0 and flag the read. For any non-empty directStyles, the get that follows cannot go
     * out of range.
     */
    private int validStyleIndex(int styleIndex) {
        if (styleIndex < 0 || styleIndex >= directStyles.size()) {
            incomplete = true;
            return 0;
        }
        return styleIndex;
    }

    /**
     * Text that is not a number, such as "1,5", is logged and read as 0 with the read flagged, so
     * one bad value does not abort the sheet.
     */
    private double parseNumber(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException exception) {
            LOGGER.error(exception.getMessage(), exception);
            incomplete = true;
            return 0;
        }
    }

    /**
     * Dispatches on the formula's t attribute. Normal and array formulas share one parser, which
     * also applies the ref range when it is present. Shared formulas go through the si cache. Any
     * other kind leaves the result null, and callers then keep only the cached value.
     */
    private Formula parseFormula(WorkbookParseContext context, PointAddress p, CTCellFormula f) {
        Formula formula = null;

        switch (f.getT()) {
            case NORMAL:
            case ARRAY:
                formula = parseArrayFormula(context, p, f);
                break;

            case SHARED:
                formula = parseSharedFormula(context, p, f);
                break;
        }

        return formula;
    }

    private Formula parseSharedFormula(WorkbookParseContext context, PointAddress p, CTCellFormula f) {
        Formula formula;
        String oox = f.getValue();
        // The _xlfn. prefix marks newer functions in OOX and is removed so the parser sees the
        // plain name. Example: "_xlfn.CONCAT(A1,B1)" becomes "CONCAT(A1,B1)".
        oox = oox.replace("_xlfn.", "");

        // Empty text marks a cell that reuses the formula of its group. The cached Formula with
        // the same si is returned as the same object. When no such entry exists, or si is absent,
        // the result is null.
        if (oox.isEmpty()) {
            if (f.getSi() != null) {
                formula = sharedFormulas.get(f.getSi().intValue());
            } else {
                formula = null;
            }
        } else {
            formula = formulaParser.parseFormula(context, oox, p);

            // Only formulas that parse are cached. A later cell with text and the same si replaces
            // the entry.
            if (formula != null && f.getSi() != null) {
                sharedFormulas.put(f.getSi().intValue(), formula);
            }
        }
        return formula;
    }

    private Formula parseArrayFormula(WorkbookParseContext context, PointAddress position, CTCellFormula f) {
        Formula formula;
        try {
            // No formula text means no formula, and the caller keeps just the cached value.
            if (f.getValue() == null) {
                return null;
            }

            String oox = f.getValue();
            oox = oox.replace("_xlfn.", "");
            formula = formulaParser.parseFormula(context, oox, position);
            String range = f.getRef();

            // The ref attribute gives the area an array formula fills, for example "B1:B3". A null
            // or empty ref leaves the area unset.
            if (range != null && !range.isEmpty()) {
                formula.setArrayArea(range);
            }

        } catch (Exception e) {

            // Any parse failure is logged and turned into null, so the cell still gets its cached
            // value and the rest of the row is read.
            LOGGER.error(e.getMessage(), e);
            formula = null;
        }
        return formula;
    }

    private void processCell(WorkbookParseContext context, Cell cell, final Sheet3 sheetModel,
                             Map<Integer, DirectStyle> inlineStyles) {

        // A reference that does not parse skips the whole cell, style included, without flagging
        // the read.
        PointAddress point = PointAddress.pointFromA1String(cell.getR());

        if (point == null) {

            return;
        }

        // The s attribute is narrowed to int and clamped by validStyleIndex before it indexes
        // directStyles.
        final int styleIndex = validStyleIndex((int) cell.getS());
        final DirectStyle cellStyleId = directStyles.get(styleIndex);

        // The sheet is recorded for the CHECK_BOX report when the style index is one of
        // arrayFormulaIndexes. The value itself is still read normally.
        if (arrayFormulaIndexes.contains(styleIndex)) {
            checkBoxSheets.add(sheetModel.getName());
        }

        // inlineStyles is one map per worksheet. The first DirectStyle seen for an index is
        // stored, and every later cell with that index reuses it.
        final DirectStyle cellStyle = inlineStyles.computeIfAbsent(styleIndex, k -> cellStyleId);


        CellValue value = null;

        // The t attribute chooses the reader. Each reader may return null or a blank value, and in
        // that case only the style is written below.
        switch (cell.getT()) {
            case INLINE_STR:
                value = readInlineString(cell, cellStyle);
                break;

            case S:
                value = readSharedStringCell(context, cell, point, cellStyle);
                break;

            case STR:
                value = readFormulaString(context, cell, point);
                break;

            case B:
                value = readBooleanCell(context, cell, point);
                break;

            case N:
                value = readNumericCell(context, cell, point);
                break;

            case E:
                value = readErrorCell(context, cell, point);

                break;

            default:
                LOGGER.debug("unhandled cell value type: {} at address: {}", cell.getT(), point);
        }

        // Null or empty values are not written. The style is set for every cell, so cells that
        // carry only formatting keep it.
        if (value != null && !value.isEmpty()) {
            sheetModel.getSheetEditor().getCellEditor().setValue(point, value, false, false);
        }
        sheetModel.getSheetEditor().getStyleEditor().getCellStyles().setStyle(point, cellStyle);
    }

    /**
     * Plain t text takes priority over rich runs. A missing is element, or one with neither,
     * returns null and flags the read; processCell then writes only the style.
     */
    private CellValue readInlineString(Cell cell, DirectStyle style) {
        Value<?> value;
        if (cell.getIs() != null) {
            if (cell.getIs().getT() != null && cell.getIs().getT().getValue() != null) {
                value = valueFactory.stringValue(cell.getIs().getT().getValue());
            } else if (cell.getIs().getR() != null) {
                value = resolveSharedString(cell.getIs(), style.getFont());
            } else {
                incomplete = true;
                return null;
            }
        } else {
            incomplete = true;
            return null;
        }
        return new CellValue(value);
    }

    /**
     * For t="str", v holds the cached text result of the formula. A missing v gives a blank value
     * and flags the read. A formula that fails to parse leaves a plain CellValue holding that
     * text.
     */
    private CellValue readFormulaString(WorkbookParseContext context, Cell cell, PointAddress point) {
        Value<?> value;
        if (cell.getV() != null) {
            value = valueFactory.stringValue(cell.getV());
        } else {
            value = valueFactory.blankValue();
            incomplete = true;
        }

        CellValue cellValue;
        if (cell.getF() != null) {
            Formula formula = parseFormula(context, point, cell.getF());
            if (formula != null) {
                cellValue = new FormulaCellValue(value, formula);
            } else {
                cellValue = new CellValue(value);
            }
        } else {
            cellValue = new CellValue(value);
        }
        return cellValue;
    }

    /**
     * The cached error text in v is mapped through ErrorCodes.fromOox. Without v the cell becomes
     * blank and its formula is not read at all.
     */
    private CellValue readErrorCell(WorkbookParseContext context, Cell cell, PointAddress point) {
        if (cell.getV() != null) {
            ErrorValue value = valueFactory.errorValue(ErrorCodes.fromOox(cell.getV()));
            CellValue cellValue;
            if (cell.getF() != null) {
                Formula formula = parseFormula(context, point, cell.getF());
                if (formula != null) {
                    cellValue = new FormulaCellValue(value, formula);
                } else {
                    cellValue = new CellValue(value);
                }
            } else {
                cellValue = new CellValue(value);
            }
            return cellValue;
        } else {
            return new CellValue(valueFactory.blankValue());
        }
    }

    /**
     * Any cached number other than 0 is true. Example: "1" gives TRUE, "0" gives FALSE, and text
     * parseNumber cannot read counts as 0 and so gives FALSE.
     */
    private CellValue readBooleanCell(WorkbookParseContext context, Cell cell, PointAddress point) {
        BooleanValue value = valueFactory.booleanValue(!DoubleUtils.isEqual(parseNumber(cell.getV()), 0.0));
        CellValue cellValue;
        if (cell.getF() != null) {
            Formula formula = parseFormula(context, point, cell.getF());
            if (formula != null) {
                cellValue = new FormulaCellValue(value, formula);
            } else {
                cellValue = new CellValue(value);
            }
        } else {
            cellValue = new CellValue(value);
        }
        return cellValue;
    }

    private CellValue readSharedStringCell(WorkbookParseContext context, Cell cell, PointAddress point,
                                           DirectStyle style) {
        CellValue cellValue = null;
        if (cell.getF() != null) {
            BooleanValue value = valueFactory.booleanValue(
                    !DoubleUtils.isEqual(parseNumber(cell.getV() != null ? cell.getV() : "0"), 0.0));
            Formula formula = parseFormula(context, point, cell.getF());
            if (formula != null) {
                cellValue = new FormulaCellValue(value, formula);
            } else {
                cellValue = new CellValue(value);
            }
        } else if (sharedStrings.getJaxbElement() != null) {
            Value<?> value = resolveSharedString(
                    ((CTSst) sharedStrings.getJaxbElement()).getSi().get(Integer.parseInt(cell.getV())), style.getFont());
            cellValue = new CellValue(value);
        }
        return cellValue;
    }

    /**
     * A string item holds either one t element or a list of r runs. A missing t selects the run
     * reader. A t whose text is null gives a blank value and flags the read.
     */
    private Value<?> resolveSharedString(CTRst rst, Font referenceFont) {
        if (rst.getT() == null) {
            return readRichString(rst, referenceFont);
        } else if (rst.getT().getValue() != null) {
            return readFormattedString(rst, referenceFont);
        } else {
            incomplete = true;
            return valueFactory.blankValue();
        }
    }

    private Value<? extends Serializable> readFormattedString(CTRst rst, Font font) {
        // drops OOX character escapes of the form _xHHHH_
        final String text = rst.getT().getValue().replaceAll("_x[A-Fa-f0-9]{4}_", "");
        // The text becomes a single run in the reference font. isMultiLine on the built string
        // decides whether the cell keeps a rich string value or a plain string value.
        final RichStringInternal richString = RichStringBuilder.create()
                .append(new RichRun(text, font))
                .build();
        return richString.isMultiLine() ? valueFactory.richStringValue(richString) : valueFactory.stringValue(text);
    }

    private RichStringValue readRichString(CTRst rst, Font referenceFont) {
        RichStringBuilder richString = RichStringBuilder.create();
        // Runs whose text is missing or empty are dropped. Each remaining run takes its font from
        // its rPr through readFontStyle, or uses the cell's font when rPr is absent.
        rst.getR().stream()
                .filter(cr -> cr.getT() != null)
                .filter(cr -> cr.getT().getValue() != null && !cr.getT().getValue().isEmpty())
                .forEach(cr -> {
                    String text = cr.getT().getValue();
                    Font font = Optional.ofNullable(cr.getRPr())
                            .map(CTRPrElt::getRFontOrCharsetOrFamily)
                            .map(this::readFontStyle)
                            .orElse(referenceFont);
                    // Splits on "\r\n" and joins with "\n", so a run "a\r\nb" becomes "a\nb".
                    String s = NEWLINE_SPLITTER.split(text).join(String.valueOf('\n'));
                    richString.append(new RichRun(s, font));
                });
        return valueFactory.richStringValue(richString.build());
    }

    private Font readFontStyle(List<JAXBElement<?>> props) {
        // FontReader's incomplete flag is ORed into this reader's flag, so a partly understood
        // font still yields a Font.
        Result result = fontResolver.readFont(props);
        incomplete = result.isIncomplete() || incomplete;
        return (Font) result.getValue();
    }

    private CellValue readNumericCell(WorkbookParseContext context, Cell cell, PointAddress address) {
        CellValue readCell;
        // <v></v> holds no value, as <v> left out
        String v = cell.getV() == null || cell.getV().isEmpty() ? null : cell.getV();
        // With a formula, a missing or empty v is cached as 0; for example <f>A1+1</f> with <v/>
        // reads as 0. Without a formula, a missing value gives a blank cell, while "3.5" gives
        // 3.5.
        if (cell.getF() != null) {
            NumericValue value = valueFactory.numericValue(v != null ? parseNumber(v) : 0);
            Formula formula = parseFormula(context, address, cell.getF());
            if (formula != null) {
                readCell = new FormulaCellValue(value, formula);
            } else {
                readCell = new CellValue(value);
            }
        } else {
            Value<?> value = v != null ? valueFactory.numericValue(parseNumber(v)) : valueFactory.blankValue();
            readCell = new CellValue(value);
        }
        return readCell;
    }

    private void processRows(WorkbookParseContext context,
                             final SheetBuilder builder,
                             Worksheet worksheet,
                             Map<Integer, DirectStyle> inlineStyles) {

        // Rows are read in document order. Each row's properties come first, then its cells, so a
        // shared formula's text-bearing cell is cached before later cells that refer to its si.
        List<Row> rows = worksheet.getSheetData().getRow();

        if (rows.isEmpty()) {
            return; // empty sheet!!!
        }

        for (Row row : rows) {
            processRowProperties(row.getR().intValue(), row, builder);
            processCells(context, row, builder, inlineStyles);
        }
    }


    private void processCells(WorkbookParseContext context, Row row, final SheetBuilder builder,
                              Map<Integer, DirectStyle> inlineStyles) {
        // An exception from one cell is logged and the cell's v in the parsed package is set to
        // "NOT AVAILABLE". The loop then continues with the next cell in the row.
        for (Cell cell : row.getC()) {
            try {
                processCell(context, cell, builder.sheet, inlineStyles);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                cell.setV("NOT AVAILABLE");
            }
        }
    }

    private void processRowProperties(int row, Row rowObject, final SheetBuilder builder) {
        // Indexes that IndexUtils rejects are skipped before the row editor is touched, and so are
        // their styles.
        if (IndexUtils.isInvalidRowIndex(row)) {
            return;
        }

        // Height comes from ht after clampRowHeight, or from the sheet's default row height when
        // ht is absent. The fourth RowProperties argument is always 0 here.
        double height = rowObject.getHt() != null
                ? clampRowHeight(rowObject.getHt())
                : builder.sheet.getDefaultRowHeight();

        RowProperties rowProperties = new RowProperties(height,
                rowObject.isCustomHeight(), rowObject.isHidden(), 0,
                rowObject.isThickBot(), rowObject.isThickTop());

        builder.sheet.getSheetEditor().getRowEditor().setRowProperties(row, rowProperties);
        // A row style is applied only when customFormat is set. Otherwise the row's s attribute is
        // ignored.
        if (rowObject.isCustomFormat()) {
            DirectStyle style = directStyles.get(validStyleIndex((int) rowObject.getS()));
            builder.sheet.getSheetEditor().getStyleEditor().getRowStyles().setStyle(row, style);
        }
    }

    /**
     * Reduces a selection element to one range and one active cell. Example: sqref "A1:B2 D4",
     * activeCell "D4", activeCellId 0; range 0 does not hold D4, the search finds index 1, and the
     * result is D4 with D4 active. If no range holds the active cell, the top-left cell of the
     * first range becomes active.
     */
    private static Selection toSelection(CTSelection selection) {
        List<Address> ranges = selectionAddresses(selection);
        PointAddress activeCell = parseActiveCell(selection);
        if (ranges.isEmpty()) {
            // With an empty or unparsable sqref, the active cell alone becomes the only range, so
            // the lookups below always have at least one entry.
            ranges.add(activeCell);
        }
        int activeRangeIndex = (int) selection.getActiveCellId();
        if (activeRangeIndex >= ranges.size() || !ranges.get(activeRangeIndex).contains(activeCell)) {
            boolean found = false;
            for (int i = 0; i < ranges.size(); i++) {
                if (ranges.get(i).contains(activeCell)) {
                    activeRangeIndex = i;
                    found = true;
                    break;
                }
            }
            if (!found) {
                activeCell = ranges.get(0).getTopLeft();
                activeRangeIndex = 0;
            }
        }
        return Selection.selection(ranges.get(activeRangeIndex), activeCell);
    }

    /**
     * Entries that do not parse are dropped. The list is mutable so that toSelection can add the
     * active cell when nothing is left.
     */
    private static List<Address> selectionAddresses(CTSelection selection) {
        return selection.getSqref().stream()
                .map(Address::fromA1String)
                .filter(Objects::nonNull)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static PointAddress parseActiveCell(CTSelection selection) {
        // A missing activeCell, or one whose parsing throws, falls back to TOP_LEFT; the exception
        // is swallowed.
        PointAddress activeCell = PointAddress.TOP_LEFT;
        if (selection.getActiveCell() != null) {
            String a1 = selection.getActiveCell();
            try {
                activeCell = PointAddress.pointFromA1String(a1);
            } catch (Exception e) {
            }
        }
        return activeCell;
    }

    /**
     * Fills one sheet in a fixed order: page setup, sheet format properties, columns, rows and
     * cells, merges, conditional formats, hyperlinks, then drawings. The context's sheet id is set
     * first, so formulas parsed for this sheet resolve against it. Format properties are applied
     * before rows, which read the sheet's default row height when they carry no ht.
     */
    private void processWorksheet(WorkbookParseContext context,
                                  WorksheetEntry entry) {
        SheetBuilder builder = workbookBuilder.getSheetBuilder(entry.getSheetId());
        context.setSheetId(entry.getSheetId());
        Worksheet worksheet = entry.getWorksheet();

        processPageSetup(worksheet, builder.sheet.getPageSettings());
        CTSheetFormatPr sheetFormatPr = worksheet.getSheetFormatPr();
        if (sheetFormatPr != null) {
            Profiler.measure(() -> processSheetFormatProperties(builder, sheetFormatPr),
                    "sheet#'" + entry.getSheetId() + "' processSheetFormatProperties", true);
        }

        Sheet3 sheetModel = builder.sheet;
        Profiler.measure(() -> processColumns(builder, worksheet),
                "sheet#'" + entry.getSheetId() + "' processColumns", true);

        // Style cache for this sheet's cells only; a new map is made for each worksheet.
        Map<Integer, DirectStyle> inlineStyles = new HashMap<>();
        Profiler.measure(() -> processRows(context, builder, worksheet, inlineStyles),
                "sheet#'" + entry.getSheetId() + "' processRows", true);

        if (worksheet.getMergeCells() != null) {
            Profiler.measure(() -> processMergedCells(worksheet, sheetModel),
                    "sheet#'" + entry.getSheetId() + "' processMergedCells", true);
        }

        // The differential styles read in processStyles are shared with the parser. Every group it
        // returns is added to the sheet's conditional format editor, whatever its priority key.
        if (!worksheet.getConditionalFormatting().isEmpty()) {
            List<CTConditionalFormatting> conditionalFormatting = worksheet.getConditionalFormatting();
            ConditionalFormatParser conditionalFormatParser =
                    new ConditionalFormatParser(styleTable, conditionalFormats, context);
            conditionalFormatParser.parse(conditionalFormatting)
                    .forEach((priority, format) -> sheetModel.getSheetEditor().getConditionalFormatEditor().addAll(format));
        }

        if (worksheet.getHyperlinks() != null) {
            Profiler.measure(() -> processHyperlinks(context,
                    entry.getWorksheetPart(), worksheet, sheetModel),
                    "sheet#'" + entry.getSheetId() + "' processHyperlinks", true);
        }

        // Anchors were collected in readWorksheetEntries. They become drawing objects here only
        // when the drawing relationship resolves to a Drawing part.
        Drawing drawingPart = getDrawingPart(entry.getWorksheetPart(), worksheet.getDrawing());
        if (drawingPart != null) {
            for (IDocx4jAnchor anchor : entry.getAnchors()) {
                DrawingObject picture = anchor.toDrawingObject(context, sheetModel, drawingPart);
                sheetModel.getSheetEditor().getDrawingEditor().add(picture, false);
            }
        }
    }

    /**
     * Only refs that parse to a RectangleAddress are merged; single-cell or unparsable refs are
     * skipped. A new MergeEditor is made for each range.
     */
    private static void processMergedCells(Worksheet worksheet, Sheet3 sheetModel) {
        for (CTMergeCell mergeCell : worksheet.getMergeCells().getMergeCell()) {
            Address range = Address.fromA1String(mergeCell.getRef());
            if (range instanceof RectangleAddress) {
                new MergeEditor(sheetModel)
                        .merge(
                                range, true);
            }
        }
    }

    /**
     * Each col element covers columns min to max, clamped to 1..16384. Example: min 0, max 20000
     * becomes 1..16384, and min 5, max 3 is skipped. A missing width gives 0.0; otherwise the
     * builder's width converter turns the file's width into the model's. The style attribute's
     * format applies to the whole range.
     */
    private void processColumns(SheetBuilder builder, Worksheet worksheet) {
        worksheet.getCols().forEach(cols -> cols.getCol().forEach(col -> {
            int minCol = Math.max((int) col.getMin(), 1);
            int maxCol = Math.min((int) col.getMax(), 16384);
            if (minCol > maxCol) {
                return;
            }

            double width = 0.0;
            if (col.getWidth() != null) {
                width = workbookBuilder.getSettings().getWidthConverter().convert(col.getWidth());
            }
            Column columns = new Column(width, col.isCustomWidth(),
                    col.isHidden(), col.isBestFit());

            builder.sheet.getSheetEditor().getColumnEditor().setColumns(minCol, maxCol, columns);

            DirectStyle style = directStyles.get(validStyleIndex((int) col.getStyle()));
            builder.sheet.getSheetEditor().getStyleEditor().getColumnStyles().setStyle(minCol, maxCol, style);
        }));
    }

    /**
     * Copies the sheetFormatPr attributes into SheetFormatProperties. The default row height is
     * clamped the same way row heights are. defaultColWidth stays null when absent.
     */
    private void processSheetFormatProperties(SheetBuilder function, CTSheetFormatPr sheetFormatPr) {

        double defaultRowHeight = clampRowHeight(sheetFormatPr.getDefaultRowHeight());
        boolean customHeight = sheetFormatPr.isCustomHeight();
        boolean thickBottom = sheetFormatPr.isThickBottom();
        boolean thickTop = sheetFormatPr.isThickTop();
        boolean zeroHeight = sheetFormatPr.isZeroHeight();
        long baseColWidth = sheetFormatPr.getBaseColWidth();
        Double defaultColWidth = sheetFormatPr.getDefaultColWidth();

        SheetFormatProperties props = new SheetFormatProperties(baseColWidth, defaultColWidth,
                Double.valueOf(defaultRowHeight), customHeight, thickBottom, thickTop, zeroHeight);
        function.setFormatProperties(props);
    }

    private void processHyperlinks(ReferenceContext context,
                                   WorksheetPart sheet, Worksheet worksheet, Sheet3 sheetModel) {
        // A hyperlink whose r:id resolves in the worksheet's relationships is external and takes
        // the relationship's target. Otherwise it becomes an internal link built from its
        // location. Links the factory returns as null, and links whose ref is not an address, are
        // skipped without flagging the read.
        for (CTHyperlink clink : worksheet.getHyperlinks().getHyperlink()) {
            Relationship relationship = sheet.getRelationshipsPart().getRelationshipByID(clink.getId());
            Hyperlink hyperlink;

            if (relationship != null) {
                hyperlink = externalLink(clink, relationship.getTarget());
            } else {
                hyperlink = locationLink(context, clink);
            }

            if (hyperlink == null) {
                continue;
            }

            Address range = Address.fromA1String(clink.getRef());
            if (range == null) {
                continue;
            }

            sheetModel.getSheetEditor().getHyperlinkEditor().setHyperlink(range, hyperlink);
        }
    }

    /**
     * Returns whatever HyperlinkFactory builds from location, display text and tooltip, which may
     * be null.
     */
    @Nullable
    private Hyperlink locationLink(ReferenceContext context,
                                   CTHyperlink clink) {
        return HyperlinkFactory.createInternalLink(context, clink.getLocation(), clink.getDisplay(), clink.getTooltip());
    }

    @NotNull
    private Hyperlink externalLink(CTHyperlink clink, String uri) {
        return HyperlinkFactory.createExternalLink(uri, clink.getDisplay(), clink.getTooltip());
    }

    /**
     * Copies calcMode, iterate, iterateCount and iterateDelta. The count is narrowed from long to
     * int.
     */
    private FormulasOptions toFormulasOptions(CTCalcPr o) {
        FormulasOptions options = new FormulasOptions();
        options.setCalculationMode(XlsxConverter.toCalculationMode(o.getCalcMode()));
        options.setIterate(o.isIterate());
        options.setIterateCount((int) o.getIterateCount());
        options.setIterateDelta(o.getIterateDelta());
        return options;
    }

    /**
     * localSheetId is a sheet position, and the builder converts it to a sheet id. Names without
     * it get a null sheet id in their key. Each value is parsed as an expression anchored at
     * TOP_LEFT. A value that fails to parse is dropped and flags the read. This runs after
     * applyWorksheetComments has added the sheets.
     */
    private void processDefinedNames(WorkbookParseContext context, DefinedNames definedNames) {
        if (definedNames == null) {
            return;
        }

        definedNames.getDefinedName().forEach(dn -> {
            Long longId = dn.getLocalSheetId();
            Integer workbookSheetId = null;
            if (longId != null) {
                workbookSheetId = longId.intValue();
            }
            if (workbookSheetId != null) {
                workbookSheetId = workbookBuilder.toSheetId(workbookSheetId);
            }
            DefinedNameKey key = new DefinedNameKey(workbookSheetId, dn.getName());
            EvalExpr expr = formulaParser.parseExpression(context, dn.getValue(), PointAddress.TOP_LEFT);
            if (expr != null) {
                DefinedNameValue value = new DefinedNameValue(expr, dn.getDescription());
                workbookBuilder.addDefinedName(key, value);
            } else {
                incomplete = true;
            }
        });
    }

    /**
     * Reads one workbook part in stages whose order matters. Sheet ids are fixed first and
     * relationships are classified. Theme and styles are read before any cell, since cells index
     * directStyles. Sheets and comments reach the builder before defined names and sheet contents.
     * Dependencies, saved state and the warning come only after every sheet is filled.
     */
    private List<WorksheetEntry> readWorkbook(WorkbookPart part) {
        Workbook workbook = part.getJaxbElement();
        Sheets sheets = workbook.getSheets();
        List<Sheet> allSheets = new ArrayList<>();
        List<Integer> allocatedPreferredIds = new ArrayList<>();
        if (sheets != null) {
            for (Sheet sheet : sheets.getSheet()) {
                String r = sheet.getId();
                // Sheets without a relationship id are left out of allSheets, so positions
                // returned by findSheetEntry count only the kept sheets.
                if (r == null || r.isEmpty()) {
                    continue;
                }

                // Ids are made unique in document order. The corrected id is written back into the
                // Sheet, so every later step sees it.
                int validId = nextFreeSheetId((int) sheet.getSheetId(), allocatedPreferredIds);
                allocatedPreferredIds.add(validId);
                sheet.setSheetId(validId);

                allSheets.add(sheet);
            }
        }

        Map<String, WorksheetPart> worksheets = new LinkedHashMap<>();
        Map<String, ChartsheetPart> chartSheets = new LinkedHashMap<>();
        Map<String, Map<PointAddress, Comment>> commentsMap = new HashMap<>();
        Map<String, CTPerson> personMap = new HashMap<>();
        Map<Integer, List<FeatureHandler<?>>> sheetHandlers = new HashMap<>();
        List<FeatureHandler<?>> workbookParts = new ArrayList<>();
        Map<String, ExternalLink> extLinks = new HashMap<>();

        ThemePart themePart = null;
        Styles styles = null;

        OpcPackage pkg = part.getPackage();

        // A "sigs" default content type records SIGNATURE with no sheet names.
        if (pkg.getContentTypeManager().getDefaultContentType().containsKey("sigs")) {
            unsupportedFeatures.computeIfAbsent(UnsupportedFeature.SIGNATURE, k -> new ArrayList<>());
        }

        RelationshipsPart relationshipsPart = part.getRelationshipsPart();
        // Every workbook relationship is checked against each kind below. The macro, person and
        // external-link checks are separate ifs; the remaining kinds form one else-if chain.
        for (Relationship relationship : relationshipsPart.getRelationships().getRelationship()) {
            Part relationshipPart = relationshipsPart.getPart(relationship);
            if (relationshipPart instanceof VbaProjectBinaryPart) {
                containsMacros = true;
                workbookParts.add(new MacroHandler((VbaProjectBinaryPart) relationshipPart));
                unsupportedFeatures.computeIfAbsent(UnsupportedFeature.MACROS, k -> new ArrayList<>());
            }

            if (relationshipPart instanceof DefaultXmlPart
                    && "application/vnd.ms-excel.person+xml".equals(relationshipPart.getContentType())) {
                workbookParts.add(new PersonHandler((DefaultXmlPart) relationshipPart));
                unsupportedFeatures.computeIfAbsent(UnsupportedFeature.PERSON, k -> new ArrayList<>());

                // Persons are also unmarshalled so that threaded-comment authors can get display
                // names in applyWorksheetComments. A part that fails to unmarshal leaves personMap
                // empty.
                CTPersonList personsPart = unmarshalPart((DefaultXmlPart) relationshipPart, CTPersonList.class);
                if (personsPart != null) {
                    personsPart.getPerson().forEach(person -> personMap.put(person.getId(), person));
                }
            }


            if (relationshipPart instanceof ExternalLinkPart) {
                JaxbSmlPart externalLinkPart = (JaxbSmlPart) relationshipPart;
                FormulaSheetLink formulaSheetLink = new FormulaSheetLink(valueFactory, formulaParser);
                ExternalLink extLink = formulaSheetLink.read(externalLinkPart);

                if (formulaSheetLink.isIncomplete()) {
                    this.incomplete = true;
                }
                // External links are numbered "1", "2" and so on in relationship order. The same
                // number is the map key and the link's id.
                String linkId = String.valueOf(extLinks.size() + 1);
                extLink.setId(linkId);
                extLinks.put(linkId, extLink);
            }

            String id = relationship.getId();
            // The entry's key is the sheet's position in allSheets. For relationships that are not
            // sheets, the relationship id is used as the name.
            Optional<Map.Entry<Integer, Sheet>> sheetIDOptional = findSheetEntry(id, allSheets);
            String name = sheetIDOptional.map(v -> v.getValue().getName()).orElse(id);
            if (relationshipPart instanceof WorksheetPart) {
                worksheets.put(id, (WorksheetPart) relationshipPart);

                // Each worksheet's own relationships are scanned as well. Comment parts are read
                // with their comments keyed by the worksheet's relationship id. Form-control
                // property parts add the sheet name under FORM_CONTROL.
                for (Relationship rel : relationshipPart.getRelationshipsPart().getRelationships().getRelationship()) {
                    Part commentPart = relationshipPart.getRelationshipsPart().getPart(rel);
                    if (commentPart instanceof CommentsPart) {
                        readComments(((CommentsPart) commentPart).getJaxbElement(),
                                entry -> commentsMap
                                        .computeIfAbsent(id, v -> new HashMap<>())
                                        .put(entry.getKey(), entry.getValue()));
                    }

                    if (commentPart instanceof DefaultXmlPart
                            && "application/vnd.ms-excel.controlproperties+xml".equals(commentPart.getContentType())) {
                        List<String> list = unsupportedFeatures
                                .computeIfAbsent(UnsupportedFeature.FORM_CONTROL, k -> new ArrayList<>());
                        list.add(name);
                    }
                }
            } else if (relationshipPart instanceof SharedStrings) {
                sharedStrings = (SharedStrings) relationshipPart;
            } else if (relationshipPart instanceof Styles) {
                styles = (Styles) relationshipPart;
            } else if (relationshipPart instanceof ThemePart) {
                themePart = (ThemePart) relationshipPart;
            } else if (relationshipPart instanceof ChartsheetPart) {
                ChartsheetPart chartsheet = (ChartsheetPart) relationshipPart;
                chartSheets.put(id, chartsheet);
                // A ChartsheetHandler is made only when the chart sheet is listed in the
                // workbook's sheets. It receives the sheet's position, id and name.
                if (sheetIDOptional.isPresent()) {
                    workbookParts.add(new ChartsheetHandler(
                            chartsheet,
                            sheetIDOptional.get().getKey(),
                            (int) sheetIDOptional.get().getValue().getSheetId(),
                            sheetIDOptional.get().getValue().getName(),
                            pkg.getSourcePartStore()));
                }
            } else if (relationshipPart instanceof CustomXmlDataStoragePart) {
                workbookParts.add(new PartHandler((CustomXmlDataStoragePart) relationshipPart,
                        UnsupportedFeature.CUSTOM_XML));
            }
        }

        // Set only when at least one external link part was found.
        if (!extLinks.isEmpty()) {
            this.workbook.setExternalLinks(new SheetMap(extLinks));
        }
        if (themePart != null) {
            workbookParts.add(new PartHandler(themePart, UnsupportedFeature.THEME));
        }


        // Chart sheet names are recorded under CHART_SHEET. A chart sheet missing from allSheets
        // is listed as "<CHART_SHEET>".
        chartSheets.forEach((id, part1) -> {
            String sheetName = sheetNameById(id, allSheets, "<CHART_SHEET>");
            List<String> list = unsupportedFeatures
                    .computeIfAbsent(UnsupportedFeature.CHART_SHEET, k -> new ArrayList<>());
            list.add(sheetName);
        });

        // Theme and cell styles come before processStyles, whose differential styles use the style
        // table and font reader, and before any worksheet reads directStyles.
        processTheme(themePart, styles, unsupportedFeatures);
        processStyles(styles);
        processWorkbookProperties(workbook);


        // Entries are built in parallel but collected in allSheets order. An entry is null where a
        // sheet could be neither loaded nor matched to a chart sheet.
        List<WorksheetEntry> worksheetParts = readWorksheetEntries(worksheets,
                chartSheets,
                allSheets, unsupportedFeatures);

        // Adds every sheet to the builder and attaches the legacy comments. A null entry there
        // throws WrongFormatFileException.
        applyWorksheetComments(worksheetParts, commentsMap, personMap);

        DefinedNames definedNames = workbook.getDefinedNames();
        // The context holds every kept sheet and every external link, so defined names and
        // formulas can refer to any of them.
        WorkbookParseContext context = new WorkbookParseContext(allSheets, extLinks);
        processDefinedNames(context, definedNames);

        // Sheets are processed one after another. Chart sheets are skipped. A worksheet's handlers
        // are stored under its id before its contents are read.
        for (WorksheetEntry wsheet : worksheetParts) {

            if (wsheet == null) {
                throw new WrongFormatFileException(INVALID_FILE);
            }

            if (wsheet.getKind() == IWorkbookBuilder.WorksheetKind.CHARTSHEET) {

                continue;
            }

            int baseId = wsheet.getSheetId();
            sheetHandlers.put(baseId, wsheet.getHandlers());

            // An entry of kind WORKSHEET without a worksheet part flags the read and is not
            // processed.
            if (wsheet.getWorksheetPart() == null) {
                incomplete = true;
            } else {
                try {
                    Profiler.measure(() -> processWorksheet(context, wsheet),
                            "Process worksheet", true);
                } catch (NullPointerException e) {

                    LOGGER.error("processWorksheetPart null pointer exception, WorksheetID={}", baseId, e);
                    throw new FileParsingException("File reading error, worksheet ID: '" + baseId + "'", e);
                } catch (Exception e) {

                    LOGGER.error("processWorksheetPart common exception, WorksheetID={}", baseId, e);
                    throw new WrongFormatFileException(INVALID_FILE, e);
                }
            }
        }

        // The handlers collected for the workbook and per sheet travel with the model inside
        // UnsupportedFeatureHandlers.
        this.workbook.setUnsupportedFeatureHandlers(new UnsupportedFeatureHandlers(sheetHandlers, workbookParts));

        // Check boxes are found while cells are read, so they can be recorded only after every
        // worksheet is done.
        checkBoxSheets.forEach(name -> unsupportedFeatures
                .computeIfAbsent(UnsupportedFeature.CHECK_BOX,
                        k -> new ArrayList<>())
                .add(name));

        // Dependencies are initialised only after all sheets are filled, then saveState is called
        // on the finished model.
        Profiler.measure(() -> this.workbook.initDependencies(), "INIT DEPENDENCIES", true);

        this.workbook.saveState();

        // A workbook that ends up with no sheets gets a default one and is flagged incomplete.
        if (this.workbook.getSheets().isEmpty()) {
            incomplete = true;
            this.workbook.addDefaultSheet();
        }

        // The warning is built last, when every feature from the parts, the styles, the sheets and
        // the cells has been recorded.
        reportUnsupportedFeatures(unsupportedFeatures, workbookParts, sheetHandlers);
        return worksheetParts;
    }

    private void processStyles(Styles stylesPart) {
        // Differential styles are numbered 0, 1, 2 and so on in dxfs order, so the third dxf is
        // stored under 2. Each is read with the same style table, font reader and stylesheet
        // reader as the cell styles.
        if (stylesPart.getJaxbElement().getDxfs() != null) {
            DxfStyleReader dxfStyleReader = new DxfStyleReader(styleTable, fontResolver, styleReader);
            long counter = 0;
            for (CTDxf dxfStyle : stylesPart.getJaxbElement().getDxfs().getDxf()) {
                conditionalFormats.put(counter++, dxfStyleReader.read(dxfStyle));
            }
        }
    }

    /**
     * Returns the workbook name of the sheet with this relationship id, or defValue when none
     * matches.
     */
    private static String sheetNameById(String rId, List<Sheet> sheets, String defValue) {
        return findSheetEntry(rId, sheets)
                .map(entry -> entry.getValue().getName())
                .orElse(defValue);
    }

    // Pairs the position of the sheet with the given relationship id with the sheet itself
    private static Optional<Map.Entry<Integer, Sheet>> findSheetEntry(String rId, List<Sheet> sheets) {
        // Positions are indexes into the filtered list. The first match wins if two sheets share a
        // relationship id. The final map only widens ValueEntry to Map.Entry.
        return IntStream.range(0, sheets.size())
                .filter(i -> sheets.get(i).getId().equals(rId))
                .mapToObj(i -> new ValueEntry<>(i, sheets.get(i)))
                .findFirst()
                .map(p -> p);
    }


    /**
     * Unmarshals the part's XML with a JAXB context built for partClass on every call. Returns
     * null when reading or unmarshalling fails, or when the root object is not a partClass, so
     * callers must check for null.
     */
    private static <T> T unmarshalPart(XmlPart part, Class<T> partClass) {
        T result = null;
        try {
            String xml = part.getXML();
            final Unmarshaller unmarshaller = JAXBContext.newInstance(partClass).createUnmarshaller();
            Object jaxbObject = unmarshaller.unmarshal(new StringReader(xml));
            if (partClass.isAssignableFrom(jaxbObject.getClass())) {
                result = (T) jaxbObject;
            }
        } catch (Docx4JException | JAXBException ignore) {
        }
        return result;
    }

    /**
     * Turns the collected features into one warning. Some features are handled first: legacy
     * drawings and persons are only logged; signatures, check boxes and OLE shapes get fixed
     * texts; signature lines always use the saved message. Any other feature uses the saved
     * message when some workbook or sheet handler reports it, and the not-saved message otherwise.
     */
    private void reportUnsupportedFeatures(Map<UnsupportedFeature, List<String>> unsupportedFeatures,
                                           List<FeatureHandler<?>> handlers,
                                           Map<Integer, List<FeatureHandler<?>>> perSheetHandlers) {
        if (unsupportedFeatures.isEmpty()) {
            return;
        }

        // Gathers the features of every handler, workbook-wide and per sheet, so one membership
        // test decides between the two message kinds below.
        Set<UnsupportedFeature> notSaveFeatures = Stream.concat(handlers.stream(),
                perSheetHandlers.values().stream().flatMap(Collection::stream))
                .map(FeatureHandler::getFeature)
                .collect(Collectors.toSet());

        List<String> pathsWillSave = new ArrayList<>();
        List<String> pathsWillNotSave = new ArrayList<>();

        // Sheet lists become sets before the message is built, so a sheet recorded twice for one
        // feature is named once.
        unsupportedFeatures.forEach((feature, sheets) -> {
            if (feature == UnsupportedFeature.VML_DRAWING) {
                LOGGER.warn("Legacy Drawing is not supported, but will save");
            } else if (feature == UnsupportedFeature.PERSON) {
                LOGGER.warn("Person part is not supported, but will save");
            } else if (feature == UnsupportedFeature.SIGNATURE) {
                pathsWillNotSave.add("The signature is not supported and will be LOST when saving the file " +
                        "(the signature line will be saved)");
            } else if (feature == UnsupportedFeature.CHECK_BOX) {
                pathsWillNotSave.add("Check box on sheet(s) \"" + String.join("\", \"", sheets)
                        + "\" is not supported and will be saved as BOOLEAN (TRUE/FALSE) value");
            } else if (feature == UnsupportedFeature.SHAPE_OLE_OBJ) {
                pathsWillNotSave.add("Ole - object(s) on sheet(s) \""
                        + String.join("\", \"", sheets) + "\" is not supported and will be saved as image");
            } else if (feature == UnsupportedFeature.SIGNATURE_LINE) {
                pathsWillSave.add(feature.messageIfSaved(new HashSet<>(sheets)));
            } else if (notSaveFeatures.contains(feature)) {
                pathsWillSave.add(feature.messageIfSaved(new HashSet<>(sheets)));
            } else {
                pathsWillNotSave.add(feature.messageIfNotSaved(new HashSet<>(sheets)));
            }
        });


        // Only logged features, such as VML_DRAWING or PERSON, leave both lists empty, and then no
        // warning is sent.
        if (pathsWillNotSave.isEmpty() && pathsWillSave.isEmpty()) {
            return;
        }
        // Saved messages come first, then unsaved ones, one per line. Example: ["A"] and ["B"]
        // give "A\nB". When one list is empty the join still adds the newline between the two
        // parts.
        String extraMille = String.join("\n", pathsWillSave);
        String done = String.join("\n", pathsWillNotSave);

        String report = String.join("\n", extraMille, done);
        if (!report.isEmpty()) {
            actionHandler.handle(SpreadsheetAction.WARNING_MESSAGE_WITHOUT_AUTO_HIDE, report);
        }
    }

    private void processWorkbookProperties(Workbook o) {
        CTCalcPr calcPr = o.getCalcPr();
        if (calcPr != null) {
            // With calcPr present, its options replace the builder's and recalculation is marked
            // as not required. Without it the builder keeps its own settings.
            workbookBuilder.setFormulasOptions(toFormulasOptions(calcPr));
            workbookBuilder.setRecalculationRequired(false);
        }

        // date1904 is false when workbookPr is missing.
        boolean iso8601DateBase = o.getWorkbookPr() != null && o.getWorkbookPr().isDate1904();
        workbookBuilder.setDate1904(iso8601DateBase);
    }

    // The sheets of an unsupported feature; sheets read in parallel add to it
    private static List<String> sheetsOfFeature(UnsupportedFeature feature) {
        // Used as the computeIfAbsent factory for features whose sheet lists are added to from the
        // parallel stream, so concurrent adds to one list are synchronized.
        return Collections.synchronizedList(new ArrayList<>());
    }

    // Builds the worksheet entries in parallel and records the unsupported features of each sheet
    private List<WorksheetEntry> readWorksheetEntries(Map<String, WorksheetPart> worksheets,
                                                      Map<String, ChartsheetPart> chartSheets,
                                                      List<Sheet> allSheets,
                                                      Map<UnsupportedFeature, List<String>> unsupportedFeatures) {
        // A null sheet list yields no entries.
        if (allSheets == null) {
            return new ArrayList<>();
        }
        // Each sheet is mapped on its own thread. Shared results go through the synchronized
        // feature map and its synchronized lists, and collect keeps the allSheets order.
        return Profiler.measureCall(() -> allSheets.stream()
                .parallel()
                .map(sheet -> {
                    List<FeatureHandler<?>> perSheetHandlers = new ArrayList<>();

                    int id = (int) sheet.getSheetId();
                    String r = sheet.getId();
                    String sheetName = sheet.getName();

                    // The sheet's relationship id selects its worksheet part. When there is none,
                    // the chart sheet map is tried.
                    WorksheetPart worksheet = worksheets.get(r);

                    Worksheet worksheetOox = null;
                    IWorkbookBuilder.WorksheetKind sheetKind = null;
                    if (worksheet != null) {
                        if (worksheet.getRelationshipsPart() != null) {
                            // Threaded-comment parts are found by content type. Each becomes a
                            // ThreadedCommentsHandler and records the sheet under
                            // THREADED_COMMENTS.
                            for (Relationship rel : worksheet.getRelationshipsPart()
                                    .getRelationships().getRelationship()) {
                                Part currentPart = worksheet.getRelationshipsPart().getPart(rel);
                                if (currentPart != null && "application/vnd.ms-excel.threadedcomments+xml"
                                        .equals(currentPart.getContentType())) {
                                    perSheetHandlers.add(new ThreadedCommentsHandler(
                                            (DefaultXmlPart) currentPart));
                                    unsupportedFeatures.computeIfAbsent(UnsupportedFeature.THREADED_COMMENTS,
                                            XlsxWorkbookReader::sheetsOfFeature)
                                            .add(sheetName);
                                }
                            }
                        }
                        // A worksheet whose XML fails to load is logged and keeps no kind, which
                        // makes this entry null.
                        try {
                            worksheetOox = worksheet.getJaxbElement();
                            sheetKind = IWorkbookBuilder.WorksheetKind.WORKSHEET;
                        } catch (Exception e) {
                            LOGGER.warn("from processWorksheetPart", e);
                        }
                    } else {
                        ChartsheetPart ch = chartSheets.get(r);
                        if (ch != null) {
                            sheetKind = IWorkbookBuilder.WorksheetKind.CHARTSHEET;
                        }

                    }

                    // Neither a loadable worksheet nor a chart sheet: the null entry later stops
                    // the read with WrongFormatFileException in applyWorksheetComments.
                    if (sheetKind == null) {
                        LOGGER.warn("WorksheetJaxb is null");
                        incomplete = true;
                        return null;
                    }

                    List<IDocx4jAnchor> anchors = new ArrayList<>();
                    if (sheetKind == IWorkbookBuilder.WorksheetKind.WORKSHEET) {
                        // Outline levels are checked on columns when any cols element exists, and
                        // on rows only otherwise. GROUP is recorded without sheet names.
                        if (!worksheetOox.getCols().isEmpty()) {
                            worksheetOox.getCols().stream()
                                    .filter(Objects::nonNull)
                                    .filter(cols -> !cols.getCol().isEmpty())
                                    .filter(cols -> cols.getCol().stream()
                                            .anyMatch(col -> col.getOutlineLevel() > 0))
                                    .findFirst()
                                    .ifPresent(v -> unsupportedFeatures.
                                            computeIfAbsent(UnsupportedFeature.GROUP,
                                                    k -> new ArrayList<>()));
                        } else if (worksheetOox.getSheetData() != null) {
                            worksheetOox.getSheetData().getRow().stream()
                                    .filter(Objects::nonNull)
                                    .filter(row -> row.getOutlineLevel() > 0)
                                    .findFirst()
                                    .ifPresent(v -> unsupportedFeatures
                                            .computeIfAbsent(UnsupportedFeature.GROUP,
                                                    k -> new ArrayList<>()));
                        }


                        // Only the first pane found among the sheet views gets a PaneHandler. Any
                        // view with a zoom other than 100 records SCALE for the sheet.
                        if (worksheetOox.getSheetViews() != null) {
                            worksheetOox.getSheetViews().getSheetView()
                                    .stream()
                                    .map(SheetView::getPane)
                                    .filter(Objects::nonNull)
                                    .findFirst()
                                    .ifPresent(v -> perSheetHandlers
                                            .add(new PaneHandler(v)));
                            worksheetOox.getSheetViews().getSheetView()
                                    .stream()
                                    .filter(v -> v.getZoomScale() != 100L)
                                    .findFirst()
                                    .ifPresent(v -> unsupportedFeatures
                                            .computeIfAbsent(UnsupportedFeature.SCALE,
                                                    XlsxWorkbookReader::sheetsOfFeature)
                                            .add(sheetName));
                        }

                        // Any auto filter or table parts record the sheet, whatever they contain.
                        if (worksheetOox.getAutoFilter() != null) {
                            unsupportedFeatures.computeIfAbsent(UnsupportedFeature.FILTER,
                                    XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName);
                        }

                        if (worksheetOox.getTableParts() != null) {
                            unsupportedFeatures.computeIfAbsent(UnsupportedFeature.TABLE,
                                    XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName);
                        }

                        // Drawing images are loaded only when the sheet has OLE objects. Their
                        // shape ids are passed with each anchor to DrawingFeatureFactory below.
                        Drawing drawing = getDrawingPart(worksheet, worksheetOox.getDrawing());
                        CTOleObjects oleObjects = worksheetOox.getOleObjects();
                        List<Long> oleShapeIds = new ArrayList<>();

                        if (oleObjects != null) {
                            JaxbHelper.loadDrawingImages(drawing,
                                    spreadsheetPackage.getSourcePartStore());
                            for (CTOleObject ole : oleObjects.getOleObject()) {
                                oleShapeIds.add(ole.getShapeId());
                            }
                        }

                        // A legacy VML drawing gets a LegacyDrawingHandler and records
                        // VML_DRAWING. A signature line inside it records SIGNATURE_LINE as well.
                        if (worksheetOox.getLegacyDrawing() != null) {
                            LegacyDrawingHandler legacyDrawing =
                                    new LegacyDrawingHandler(worksheet);
                            perSheetHandlers.add(legacyDrawing);
                            unsupportedFeatures
                                    .computeIfAbsent(UnsupportedFeature.VML_DRAWING,
                                            XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName);

                            if (legacyDrawing.hasSignatureLine()) {
                                unsupportedFeatures
                                        .computeIfAbsent(UnsupportedFeature.SIGNATURE_LINE,
                                                XlsxWorkbookReader::sheetsOfFeature)
                                        .add(sheetName);
                            }
                        }

                        // Only validations of type list count as DROPDOWN_LIST. Extension entries
                        // count when their content's toString contains "dataValidations", which
                        // can name the same sheet twice.
                        if (worksheetOox.getDataValidations() != null
                                && !worksheetOox.getDataValidations()
                                .getDataValidation().stream()
                                .filter(v -> v.getType() == STDataValidationType.LIST)
                                .collect(Collectors.toList()).isEmpty()) {
                            unsupportedFeatures
                                    .computeIfAbsent(UnsupportedFeature.DROPDOWN_LIST,
                                            XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName);
                        }

                        if (worksheetOox.getExtLst() != null) {
                            worksheetOox.getExtLst().getExt().forEach((CTExtension v2) -> {
                                if (v2.getAny().toString().contains("dataValidations")) {
                                    unsupportedFeatures
                                            .computeIfAbsent(UnsupportedFeature.DROPDOWN_LIST,
                                                    XlsxWorkbookReader::sheetsOfFeature)
                                            .add(sheetName);
                                }
                            });
                        }
                        // A tab color in sheetPr records COLORED_SHEET_BOOKMARK for the sheet.
                        if (worksheetOox.getSheetPr() != null
                                && worksheetOox.getSheetPr().getTabColor() != null) {
                            unsupportedFeatures
                                    .computeIfAbsent(UnsupportedFeature.COLORED_SHEET_BOOKMARK,
                                            XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName);
                        }

                        // Each anchor AnchorFactory can wrap is kept for processWorksheet, whether
                        // or not a handler is made for it. Anchors that are not Child objects, or
                        // that AnchorFactory cannot wrap, are skipped entirely.
                        if (drawing != null) {
                            for (Object anchor : ((CTDrawing) drawing.getJaxbElement()).getEGAnchor()) {
                                if (!(anchor instanceof Child)) {
                                    continue;
                                }

                                IDocx4jAnchor wrapper = AnchorFactory.create((Child) anchor);
                                if (wrapper == null) {
                                    continue;
                                }

                                anchors.add(wrapper);


                                FeatureHandler<?> handler =
                                        DrawingFeatureFactory.createHandler(wrapper, drawing, oleShapeIds);
                                if (handler == null) {
                                    continue;
                                }

                                perSheetHandlers.add(handler);
                            }
                        }
                    }

                    // The set records each feature once per sheet. CHART handlers stay on the
                    // entry but are not reported.
                    Set<UnsupportedFeature> features = new HashSet<>();
                    perSheetHandlers.forEach(handler -> {
                        if (!handler.getFeature().name()
                                .equals(UnsupportedFeature.CHART.name())) {
                            features.add(handler.getFeature());
                        }
                    });


                    features.forEach(feature ->
                            unsupportedFeatures
                                    .computeIfAbsent(feature,
                                            XlsxWorkbookReader::sheetsOfFeature)
                                    .add(sheetName));

                    // Chart sheet entries carry no worksheet and an empty anchor list.
                    return new WorksheetEntry(id, sheet,
                            worksheet,
                            worksheetOox, perSheetHandlers,
                            sheetKind, anchors);
                })
                .collect(Collectors.toList()),
                "OVERALL getJaxbElement", true);
    }

    /**
     * Follows the drawing element's r:id through the worksheet's relationships. Returns null when
     * there is no drawing element, the id is unknown, or the target is not a Drawing part.
     */
    private Drawing getDrawingPart(WorksheetPart sheet, org.xlsx4j.sml.CTDrawing drawingRef) {
        if (drawingRef == null) {
            return null;
        }

        RelationshipsPart rels = sheet.getRelationshipsPart();

        Relationship mapping = rels.getRelationshipByID(drawingRef.getId());

        if (mapping == null) {
            return null;
        }

        Part part = rels.getPart(mapping);

        if (!(part instanceof Drawing)) {
            return null;
        }


        return (Drawing) part;
    }

    /**
     * Besides comments, this adds every sheet to the builder and merges the builder's incomplete
     * flag. It must therefore run before anything calls getSheetBuilder for a sheet id. A null
     * entry stops the whole read.
     */
    private void applyWorksheetComments(List<WorksheetEntry> parts,
                                        Map<String, Map<PointAddress, Comment>> commentsMap,
                                        Map<String, CTPerson> personMap) {
        for (WorksheetEntry worksheet : parts) {
            if (worksheet == null) {
                throw new WrongFormatFileException(INVALID_FILE);
            }
            int id = worksheet.getSheetId();
            String r = worksheet.getRelationshipId();
            Result result = workbookBuilder
                    .addSheet(id, worksheet.getSheet(), worksheet.getProperties(), worksheet.getKind());
            incomplete = result.isIncomplete() || incomplete;

            Map<PointAddress, Comment> map = commentsMap.get(r);

            if (map == null || map.isEmpty()) {

                continue;
            }

            // Threaded-comment authors end with "}" and carry a "tc=" prefix. Example: "tc={7}" is
            // looked up as "{7}" in personMap and replaced by that person's display name when
            // found; otherwise the author is kept.
            map.forEach((k, v) -> {
                String author = v.getAuthor();
                if (author != null && author.endsWith("}")) {
                    CTPerson ctPerson = personMap.get(author.replace("tc=", ""));
                    if (ctPerson != null) {
                        v.setAuthor(ctPerson.getDisplayName());
                    }
                }
                workbookBuilder.getSheetBuilder(id).addComment(k, v);
            });
        }
    }

    private void processTheme(ThemePart theme, Styles styles,
                              Map<UnsupportedFeature, List<String>> unsupportedFeatures) {
        // The theme, when present, is read with the default theme's color and font schemes passed
        // in, and the builder's theme is replaced.
        if (theme != null) {
            Result result = XlsxConverter.readTheme(theme,
                    this.formatOptions.getDefaultTheme().getColorScheme(),
                    this.formatOptions.getDefaultTheme().getFontScheme());
            workbookBuilder.setTheme((Theme) result.getValue());
            incomplete = result.isIncomplete() || incomplete;
        }
        // The stylesheet replaces directStyles and arrayFormulaIndexes. Its first cell format
        // becomes the workbook default, so the list must not be empty.
        StylesheetReader.StylesheetData stylesheetData = styleReader.read(styles, unsupportedFeatures, true);
        this.incomplete = stylesheetData.isIncomplete() || incomplete;
        directStyles = stylesheetData.cellXfStyles;
        arrayFormulaIndexes = stylesheetData.getNumFmtIds();
        workbookBuilder.setDefaultStyle(stylesheetData.cellXfStyles.get(0));

        workbookBuilder.setNamedStyles(stylesheetData.namedStyles);
    }

    private void processPageSetup(Worksheet worksheet, PageSettings sheetMeta) {
        if (worksheet.getPageSetup() != null) {
            CTPageSetup pageSetupPart = worksheet.getPageSetup();
            // fitToPage in sheetPr switches to fit-to mode using fitToWidth and fitToHeight.
            // Otherwise the percentage scale applies.
            if (worksheet.getSheetPr() != null
                    && worksheet.getSheetPr().getPageSetUpPr() != null
                    && worksheet.getSheetPr().getPageSetUpPr().isFitToPage()) {
                sheetMeta.setScaleMode(ScaleMode.FIT_TO);
                sheetMeta.setFitToHeight(BigDecimal.valueOf(pageSetupPart.getFitToHeight()));
                sheetMeta.setFitToWidth(BigDecimal.valueOf(pageSetupPart.getFitToWidth()));
            } else {
                sheetMeta.setScaleMode(ScaleMode.ADJUST_TO);
                sheetMeta.setScale(BigDecimal.valueOf(pageSetupPart.getScale()));
            }
            sheetMeta.setOrientation(PageOrientation.valueOfText(pageSetupPart.getOrientation().name()));

            // Only paper size codes 8, 9 and 11 map to A3, A4 and A5. Any other code leaves the
            // page size as it was.
            switch ((int) pageSetupPart.getPaperSize()) {
                case 8:
                    sheetMeta.setPageSize(PageSize.A3);
                    break;
                case 9:
                    sheetMeta.setPageSize(PageSize.A4);
                    break;
                case 11:
                    sheetMeta.setPageSize(PageSize.A5);
                    break;
            }

            // Any page order other than DOWN_THEN_OVER sets OVER_THEN_DOWN. DOWN_THEN_OVER leaves
            // the current setting unchanged.
            if (pageSetupPart.getPageOrder() != (STPageOrder.DOWN_THEN_OVER)) {
                sheetMeta.setPageOrder(PageOrder.OVER_THEN_DOWN);
            }

        }

        if (worksheet.getPrintOptions() != null) {
            CTPrintOptions printOptions = worksheet.getPrintOptions();
            // Grid-line printing is only ever switched on here, never off. The centering flags are
            // copied either way.
            if (printOptions.isGridLines()) {
                sheetMeta.setPrintGridLines(true);
            }
            sheetMeta.setHorizontalCentered(printOptions.isHorizontalCentered());
            sheetMeta.setVerticalCentered(printOptions.isVerticalCentered());
        }

        if (worksheet.getPageMargins() != null) {
            CTPageMargins pageMargins = worksheet.getPageMargins();

            // Margins are given in inches in the file and converted by the page settings' unit
            // converter.
            UnitConverter measurementConverter = sheetMeta.getUnitConverter();
            sheetMeta.getPrintLayout().setLeftMargin(measurementConverter.fromInches(pageMargins.getLeft()));
            sheetMeta.getPrintLayout().setRightMargin(measurementConverter.fromInches(pageMargins.getRight()));
            sheetMeta.getPrintLayout().setTopMargin(measurementConverter.fromInches(pageMargins.getTop()));
            sheetMeta.getPrintLayout().setBottomMargin(measurementConverter.fromInches(pageMargins.getBottom()));
            sheetMeta.getPrintLayout().setHeaderMargin(measurementConverter.fromInches(pageMargins.getHeader()));
            sheetMeta.getPrintLayout().setFooterMargin(measurementConverter.fromInches(pageMargins.getFooter()));
        }

        if (worksheet.getHeaderFooter() != null) {
            CTHeaderFooter headerFooter = worksheet.getHeaderFooter();

            if (headerFooter.getOddHeader() != null) {
                // The odd header is split on "&", and each piece's first letter picks a section.
                // Example: "&LLeft&CPage 1&RRight" splits into "", "LLeft", "CPage 1" and
                // "RRight", giving left "Left", center "Page 1" and right "Right". Other codes
                // such as "&P" are ignored, and a later piece with the same letter overwrites an
                // earlier one.
                for (String param : headerFooter.getOddHeader().split("&")) {
                    String key = param.isEmpty() ? "" : param.substring(0, 1);

                    switch (key) {
                        case "L":
                            sheetMeta.getPrintLayout().setHeaderLeft(param.substring(1));
                            break;
                        case "C":
                            sheetMeta.getPrintLayout().setHeaderCenter(param.substring(1));
                            break;
                        case "R":
                            sheetMeta.getPrintLayout().setHeaderRight(param.substring(1));
                            break;
                    }
                }
            }

            if (headerFooter.getOddFooter() != null) {
                // The odd footer is parsed the same way as the header, with the same rules for
                // ignored codes and repeated letters.
                for (String param : headerFooter.getOddFooter().split("&")) {
                    String key = param.isEmpty() ? "" : param.substring(0, 1);
                    switch (key) {
                        case "L":
                            sheetMeta.getPrintLayout().setFooterLeft(param.substring(1));
                            break;
                        case "C":
                            sheetMeta.getPrintLayout().setFooterCenter(param.substring(1));
                            break;
                        case "R":
                            sheetMeta.getPrintLayout().setFooterRight(param.substring(1));
                            break;
                    }
                }
            }
        }

    }

    /**
     * Only the first package relationship that points to a WorkbookPart is read. A
     * WrongFormatFileException is logged and rethrown, wrapped in a new one with the same message;
     * other exceptions pass through.
     */
    private void loadWorkbook() {
        RelationshipsPart pkgPart = spreadsheetPackage.getRelationshipsPart();
        for (Relationship pkgRel : pkgPart.getRelationships().getRelationship()) {
            Part part = pkgPart.getPart(pkgRel);
            if (part instanceof WorkbookPart) {
                try {
                    parsedWorkbooks.put((WorkbookPart) part, readWorkbook((WorkbookPart) part));
                } catch (WrongFormatFileException e) {
                    LOGGER.warn("from load", e);
                    throw new WrongFormatFileException(INVALID_FILE, e);
                }
                break;
            }
        }
    }

    /**
     * authorId indexes the authors list. Comments whose ref is not an A1 address are skipped, and
     * each other comment is handed to sink together with its cell.
     */
    private void readComments(CTComments comments, Consumer<PointEntry<Comment>> sink) {
        List<String> authors = comments.getAuthors().getAuthor();
        for (CTComment commentText : comments.getCommentList().getComment()) {
            PointAddress point = parseCellAddress(commentText.getRef());
            if (point == null) {
                continue;
            }

            String text = readString(commentText.getText());
            sink.accept(new PointEntry<>(point,
                    new Comment(text, authors.get((int) commentText.getAuthorId()))));
        }
    }

    /**
     * Follows the same choice as resolveSharedString but returns plain text without fonts. A t
     * element with no text returns empty text and flags the read.
     */
    private String readString(CTRst ct) {
        if (ct.getT() == null) {
            return readRunsText(ct);
        } else if (ct.getT().getValue() != null) {
            return readPlainText(ct);
        } else {
            incomplete = true;
            return "";
        }
    }

    private String readPlainText(CTRst rst) {
        // Removes the same _xHHHH_ escapes as readFormattedString.
        return rst.getT().getValue().replaceAll("_x[A-Fa-f0-9]{4}_", "");
    }

    /**
     * Concatenates the non-empty runs, with each "\r\n" joined again as "\n". Run formatting is
     * dropped.
     */
    private String readRunsText(CTRst rst) {
        StringBuilder stringBuilder = new StringBuilder();
        rst.getR().stream()
                .filter(cr -> cr.getT() != null)
                .filter(cr -> cr.getT().getValue() != null && !cr.getT().getValue().isEmpty())
                .forEach(cr -> {
                    String text = cr.getT().getValue();
                    stringBuilder.append(NEWLINE_SPLITTER.split(text).join(String.valueOf('\n')));
                });
        return stringBuilder.toString();
    }

    /**
     * Checking the A1 form first means malformed refs give null instead of reaching the parser.
     */
    private static PointAddress parseCellAddress(String address) {
        if (!Address.isA1String(address)) {
            return null;
        }

        return PointAddress.pointFromA1String(address);
    }

    /**
     * Reads the package once; later calls return the cached model. Factories come from the builder
     * in dependency order: the style table before the font reader, and both before the stylesheet
     * reader, all before loadWorkbook uses them. Exceptions from loadWorkbook propagate to the
     * caller.
     */
    public Optional<WorkbookModel> parseWorkbook(String modelName) {
        Profiler.getInstance().start();

        if (workbook != null) {
            return Optional.of(workbook);
        }

        if (spreadsheetPackage == null) {
            throw new IllegalStateException("Xlsx package is not loaded.");
        }

        workbook = workbookBuilder.createWorkbook(modelName, modelName);

        formatOptions = workbookBuilder.getStyleFactory();
        valueFactory = workbookBuilder.getValueFactory();

        cellFormatter = workbookBuilder.getCellFormatter();
        styleTable = new StyleTable(formatOptions);
        fontResolver = new FontReader(formatOptions, styleTable);

        styleReader = new StylesheetReader(formatOptions, cellFormatter, styleTable, fontResolver);

        Profiler.measureStep(this::loadWorkbook, "Parse workbook part");

        Profiler.getInstance().stop();
        return Optional.ofNullable(workbook);
    }

    /**
     * Needs a successful parseWorkbook first, and returns empty when no workbook part was read.
     * The event manager is stored for buildViewModel and every sheet view.
     */
    public Optional<WorkbookViewModel> createViewModel(IEventManager manager) {
        if (spreadsheetPackage == null) {
            throw new IllegalStateException("Xlsx package is not loaded.");
        }
        if (workbook == null || parsedWorkbooks.isEmpty()) {
            return Optional.empty();
        }
        eventManager = manager;
        // Only the first parsed workbook part is used; loadWorkbook stores at most one.
        return parsedWorkbooks.entrySet().stream()
                .findFirst()
                .map(entry -> buildViewModel(entry.getKey(), entry.getValue()));
    }

    private WorkbookViewModel buildViewModel(WorkbookPart part, List<WorksheetEntry> worksheetParts) {
        WorkbookViewModel viewModel;
        int activeSheet = -1;

        // The last workbookView's activeTab wins. It is a sheet position turned into a sheet id,
        // and -1 remains when there are no book views.
        if (part.getJaxbElement().getBookViews() != null) {
            for (CTBookView workbookView : part.getJaxbElement().getBookViews().getWorkbookView()) {
                int tabIndex = (int) workbookView.getActiveTab();
                activeSheet = workbook.getSheetAt(tabIndex).getId();
            }
        }

        viewModel = new WorkbookViewModel(activeSheet, actionHandler);

        SheetViewCollection sheetViews = viewModel.getSheetViews();
        // Each entry's view comes from its first sheetView: topLeftCell or TOP_LEFT, the first
        // selection or a single-cell selection at the top-left cell, plus zoom, tab selection and
        // display flags. Entries with no worksheet part or no sheet views get a default
        // SheetViewModel.
        worksheetParts.forEach(entry -> {
            SheetViewModel sheetView = Optional.ofNullable(entry.getWorksheetPart())
                    .map(JaxbXmlPart::getJaxbElement)
                    .map(Worksheet::getSheetViews)
                    .flatMap(v -> v.getSheetView().stream().findFirst())
                    .map(v -> {
                        PointAddress leftCell = v.getTopLeftCell() != null
                                ? PointAddress.pointFromA1String(v.getTopLeftCell())
                                : PointAddress.TOP_LEFT;

                        Selection selection;
                        if (v.getSelection().isEmpty()) {
                            selection = Selection.selection(leftCell);
                        } else {
                            CTSelection firstSelection = v.getSelection().get(0);
                            selection = toSelection(firstSelection);
                        }

                        return new SheetViewModel(v.isTabSelected(), v.getZoomScale(), leftCell, selection,
                                SheetViewModel.DEFAULT_SHEET_VIEW_ANCHOR_SELECTION,
                                v.isShowGridLines(), v.isShowRowColHeaders());
                    })
                    .orElseGet(SheetViewModel::new);
            sheetView.setEventManager(eventManager, actionHandler);
            // Views are keyed by sheet id, matching the ids fixed in readWorkbook.
            sheetViews.getSheetViews().put(entry.getSheetId(), sheetView);

        });

        viewModel.setEventManager(eventManager);
        return viewModel;
    }

    /**
     * True only once parseWorkbook has found a VbaProjectBinaryPart among the workbook
     * relationships.
     */
    public boolean containsMacros() {
        return containsMacros;
    }


}
