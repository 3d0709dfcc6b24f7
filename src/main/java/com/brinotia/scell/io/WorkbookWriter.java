/*
 * Converts an in-memory workbook model into an XLSX package built with docx4j, then writes it to a
 * stream. The constructor creates the package, the shared-string table, the stylesheet and the app
 * properties part. buildWorkbook then writes cell styles, the default style and each worksheet,
 * adds conditional-format styles, and sets the element counts. setWorkbookViews must follow
 * buildWorkbook because it looks up worksheet parts through the relationship ids that
 * buildWorkbook records; save comes last. Fonts, fills, borders, number formats, styles and
 * strings are deduplicated through maps from model objects to list positions, and a single failure
 * flag makes the later public steps skip their work.
 */
package com.brinotia.scell.io;

import com.brinotia.common.api.utils.helper.CoreApiVersionInfo;
import com.brinotia.common.hyperlink.Hyperlink;
import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.io.unsupportedfeature.UnsupportedFeatureWriter;
import com.brinotia.scell.io.unsupportedfeature.handlers.PaneHandler;
import com.brinotia.scell.io.utils.OutputSettings;
import com.brinotia.scell.io.utils.StyleConverter;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scell.model.document.workbook.Workbook2;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.builder.IWorkbookBuilder;
import com.brinotia.scell.model.formulas.FormulaEngine;
import com.brinotia.scomponents.enums.BorderType;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.helper.NumericRange;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IProductInfo;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.formulas.FormulasOptions;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.ColumnInfo;
import com.brinotia.scomponents.services.model.ColumnStorage;
import com.brinotia.scomponents.services.model.PlacedImage;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RangeIndexEntry;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.RowStorage;
import com.brinotia.scomponents.services.model.WorkbookContext;
import com.brinotia.scomponents.services.model.WorkbookLookup;
import com.brinotia.scomponents.services.model.hyperlink.HyperlinkBuilder;
import com.brinotia.scomponents.services.model.hyperlink.InternalHyperlink;
import com.brinotia.scomponents.services.model.definedname.DefinedNameKey;
import com.brinotia.scomponents.services.model.definedname.DefinedNameValue;
import com.brinotia.scomponents.services.model.printing.PageOrder;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;
import com.brinotia.scomponents.services.model.printing.ScaleMode;
import com.brinotia.scomponents.services.model.storages.RangeStorage;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.storages.TreeRangeStorage;
import com.brinotia.scomponents.services.model.style.DefaultCellStyle;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.PredefinedNamedCellStyle;
import com.brinotia.scomponents.services.model.style.Style;
import com.brinotia.scomponents.services.model.style.StyleFactory;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Selection;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;
import com.brinotia.scomponents.services.render.Border;
import com.brinotia.scomponents.services.render.Borders;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.LengthConverter;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.docx4j.Docx4jProperties;
import org.docx4j.XmlUtils;
import org.docx4j.docProps.extended.Properties;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.DocPropsExtendedPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.SpreadsheetML.CommentsPart;
import org.docx4j.openpackaging.parts.SpreadsheetML.SharedStrings;
import org.docx4j.openpackaging.parts.SpreadsheetML.Styles;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.VMLPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.vml.root.Xml;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xlsx4j.jaxb.Context;
import org.xlsx4j.sml.BookViews;
import org.xlsx4j.sml.CTAuthors;
import org.xlsx4j.sml.CTBookView;
import org.xlsx4j.sml.CTBorder;
import org.xlsx4j.sml.CTBorderPr;
import org.xlsx4j.sml.CTBorders;
import org.xlsx4j.sml.CTCalcPr;
import org.xlsx4j.sml.CTCellFormula;
import org.xlsx4j.sml.CTCellStyle;
import org.xlsx4j.sml.CTCellStyleXfs;
import org.xlsx4j.sml.CTCellStyles;
import org.xlsx4j.sml.CTCellXfs;
import org.xlsx4j.sml.CTComment;
import org.xlsx4j.sml.CTCommentList;
import org.xlsx4j.sml.CTComments;
import org.xlsx4j.sml.CTDefinedName;
import org.xlsx4j.sml.CTDxf;
import org.xlsx4j.sml.CTDxfs;
import org.xlsx4j.sml.CTFill;
import org.xlsx4j.sml.CTFills;
import org.xlsx4j.sml.CTFont;
import org.xlsx4j.sml.CTFonts;
import org.xlsx4j.sml.CTHeaderFooter;
import org.xlsx4j.sml.CTHyperlink;
import org.xlsx4j.sml.CTHyperlinks;
import org.xlsx4j.sml.CTLegacyDrawing;
import org.xlsx4j.sml.CTMergeCell;
import org.xlsx4j.sml.CTMergeCells;
import org.xlsx4j.sml.CTNumFmt;
import org.xlsx4j.sml.CTNumFmts;
import org.xlsx4j.sml.CTPageMargins;
import org.xlsx4j.sml.CTPageSetUpPr;
import org.xlsx4j.sml.CTPageSetup;
import org.xlsx4j.sml.CTPrintOptions;
import org.xlsx4j.sml.CTRElt;
import org.xlsx4j.sml.CTRPrElt;
import org.xlsx4j.sml.CTRst;
import org.xlsx4j.sml.CTSelection;
import org.xlsx4j.sml.CTSheetFormatPr;
import org.xlsx4j.sml.CTSheetPr;
import org.xlsx4j.sml.CTSst;
import org.xlsx4j.sml.CTStylesheet;
import org.xlsx4j.sml.CTXf;
import org.xlsx4j.sml.CTXstringWhitespace;
import org.xlsx4j.sml.Cell;
import org.xlsx4j.sml.Col;
import org.xlsx4j.sml.Cols;
import org.xlsx4j.sml.DefinedNames;
import org.xlsx4j.sml.ObjectFactory;
import org.xlsx4j.sml.Row;
import org.xlsx4j.sml.STBorderStyle;
import org.xlsx4j.sml.STCalcMode;
import org.xlsx4j.sml.STCellType;
import org.xlsx4j.sml.STOrientation;
import org.xlsx4j.sml.STPageOrder;
import org.xlsx4j.sml.STRefMode;
import org.xlsx4j.sml.STSheetState;
import org.xlsx4j.sml.SheetView;
import org.xlsx4j.sml.SheetViews;
import org.xlsx4j.sml.Worksheet;

/**
 * Выгрузка в Xlsx Docx4j
 */
public class WorkbookWriter {
	
	private static final Logger log = LoggerFactory.getLogger(WorkbookWriter.class);
	private static final CoreApiVersionInfo versionInfo = new CoreApiVersionInfo(null);
	/**
	 * Custom number format ids are numbered upward from this value, following the SpreadsheetML
	 * convention that lower ids belong to built-in formats; the first format gets 164, the second
	 * 165.
	 */
	private static final int FIRST_CUSTOM_NUM_FMT_ID = 164;
	/**
	 * Receives floating and fitted images while sheets are written, and is also handed to the
	 * unsupported-feature writer.
	 */
	private DrawingWriter packageWriter;
	private final ObjectFactory objectFactory;
	private SpreadsheetMLPackage spreadsheetPackage;
	/**
	 * These JAXB containers are created once in the constructor and attached to their parts there;
	 * the get*Id methods append to them, and buildWorkbook sets their count attributes at the end.
	 */
	private CTSst sharedStrings;
	private CTStylesheet stylesheet;
	private CTCellStyles cellStyles;
	private CTCellXfs cellXfs;
	private CTCellStyleXfs cellStyleXfs;
	private CTFonts fonts;
	private CTNumFmts numFmts;
	private CTFills fills;
	private CTBorders borders;
	private CTDxfs cellDxfs;
	
	/*
	 * Кеш объектов - индекс в соответствие id
	 */
	private final Map<Font, Integer> fontIndex = new HashMap<>();
	/**
	 * Not every fill that goes into the fills list is recorded here; see getFillId with
	 * isCellStyle set.
	 */
	private final Map<Fill, Integer> fillIndex = new HashMap<>();
	private final Map<Borders, Integer> borderIndex = new HashMap<>();
	private final Map<Style, Integer> styleIndex = new HashMap<>();
	/**
	 * Plain and rich strings are cached in separate maps but append to the same si list, so each
	 * id is a position in that shared list.
	 */
	private final Map<String, Integer> stringIndex = new HashMap<>();
	private final Map<RichStringInternal, Integer> richStringIndex = new HashMap<>();
	/**
	 * The map's size also decides the next custom id, so entries must only ever be added through
	 * getNumFmtId.
	 */
	private final Map<ActiveFormat, Integer> numFmtIndex = new HashMap<>();
	/**
	 * Filled by setWorkbookViews and read by createSheetView to find each view's position in
	 * bookViews.
	 */
	private final Map<WorkbookViewModel, Integer> workbookViewIndex = new HashMap<>();
	/**
	 * Taken from the conditional-format writer only after every sheet has been written, because
	 * the writer gathers these styles while it writes each sheet's rules.
	 */
	private List<DxfStyle> dxfStyles;
	/**
	 * Counts every shared-string reference, including repeats; it becomes the sst count attribute,
	 * while uniqueCount is the number of si entries.
	 */
	private int sstReferenceCount;
	/**
	 * Maps a sheet id to the workbook relationship id of its worksheet part; setWorkbookViews and
	 * applyUnsupportedFeature rely on it being filled.
	 */
	private Map<Integer, String> sheetRelIds;
	/**
	 * Shared across all sheets, so each sheet that has comments gets its own numbered comments and
	 * VML part names.
	 */
	private int commentPartCounter = 1;
	/**
	 * Set by any caught docx4j or processing error; buildWorkbook, setWorkbookViews and save
	 * return early once it is true.
	 */
	private boolean failed;
	private final FormulaEngine formulaWriter;
	private final CellFormatter formatter;
	/**
	 * Writes each sheet's conditional formatting rules and keeps the differential styles they need
	 * for writeDxfs.
	 */
	private ConditionalFormatWriter sheetCollector;
	private DxfConverter dxfConverter;
	/**
	 * Shape type that opens every comment VML drawing; shapes added by appendCommentShape refer to
	 * its id through their type attribute.
	 */
	public static final String VML_SHAPETYPE_HEADER = "<v:shapetype coordsize=\"21600,21600\" id=\"_x0000_t202\" o:spt=\"202\" path=\"m,l,21600r21600,l21600,xe\">";
	
	/**
	 * If package or part creation throws, the exception is logged and failed is set, and the
	 * object stays usable only as a no-op.
	 */
	public WorkbookWriter(FormulaEngine formulaWriter, CellFormatter formatter) {
		this.formulaWriter = formulaWriter;
		this.formatter = formatter;
		objectFactory = Context.getsmlObjectFactory();
		// Each part is created with a fixed name; the styles and shared-strings parts hang off the
		// workbook part, and the app properties part hangs off the package.
		try {
			spreadsheetPackage = SpreadsheetMLPackage.createPackage();
			sheetCollector = new ConditionalFormatWriter();
			dxfConverter = new DxfConverter(objectFactory);
			SharedStrings contentPart = new SharedStrings(new PartName("/xl/sharedStrings.xml"));
			Styles stylesPart = new Styles(new PartName("/xl/styles.xml"));
			DocPropsExtendedPart propsPart = new DocPropsExtendedPart(new PartName("/docProps/app.xml"));
			Properties properties = new Properties();
			sharedStrings = objectFactory.createCTSst();
			stylesheet = objectFactory.createCTStylesheet();
			cellXfs = objectFactory.createCTCellXfs();
			fonts = objectFactory.createCTFonts();
			numFmts = objectFactory.createCTNumFmts();
			fills = objectFactory.createCTFills();
			borders = objectFactory.createCTBorders();
			cellStyleXfs = objectFactory.createCTCellStyleXfs();
			cellStyles = objectFactory.createCTCellStyles();
			cellDxfs = objectFactory.createCTDxfs();
			// These two fills are written before any style asks for one, so they take fill
			// positions 0 and 1.
			getFillId(new PatternStyleFill(PatternFill.NONE, ARGB.NO_COLOR, ARGB.NO_COLOR));
			// With isCellStyle true the gray fill is appended but not cached, so a style that
			// later asks for an equal fill gets a new entry rather than index 1.
			getFillId(new PatternStyleFill(PatternFill.GRAY_125, ARGB.NO_COLOR, ARGB.NO_COLOR), true);
			// The stylesheet holds the same list objects that the get*Id methods keep appending
			// to, so entries added later still end up in the saved XML.
			stylesheet.setCellXfs(cellXfs);
			stylesheet.setFonts(fonts);
			stylesheet.setNumFmts(numFmts);
			stylesheet.setFills(fills);
			stylesheet.setBorders(borders);
			stylesheet.setCellStyleXfs(cellStyleXfs);
			stylesheet.setCellStyles(cellStyles);
			stylesheet.setDxfs(cellDxfs);
			stylesPart.setJaxbElement(stylesheet);
			propsPart.setJaxbElement(properties);
			contentPart.setJaxbElement(sharedStrings);
			spreadsheetPackage.addTargetPart(propsPart);
			spreadsheetPackage.getWorkbookPart().addTargetPart(contentPart);
			spreadsheetPackage.getWorkbookPart().addTargetPart(stylesPart);
			// The application string combines a fixed product name with the core implementation
			// version that CoreApiVersionInfo reports.
			properties.setApplication("Brinotia SCell Core API/" + versionInfo.coreImpl(IProductInfo.ProductInfo.VERSION));
			packageWriter = new DrawingWriter(spreadsheetPackage);
		} catch (Docx4JException e1) {
			log.error("Fail to create Docx4jOutput: {}", e1.getMessage());
			failed = true;
		}
	}
	
	/**
	 * Builds one side of a border; a NONE side produces an empty element with neither style nor
	 * color.
	 */
	private CTBorderPr createBorderPr(Border border) {
		CTBorderPr ctBorderPr = objectFactory.createCTBorderPr();
		boolean noBorder = border.getType() == BorderType.NONE;
		if (!noBorder) {
			// The model border type is matched to STBorderStyle by enum constant name; a name that
			// has no match falls back to NONE while the color is still written.
			ctBorderPr.setStyle(Arrays.stream(STBorderStyle.values())
					.filter(type -> type.name().equals(border.getType().name()))
					.findFirst()
					.orElse(STBorderStyle.NONE)
			);
			ctBorderPr.setColor(StyleConverter.toColor(border.getColor()));
		}
		return ctBorderPr;
	}
	
	/**
	 * Returns the position of an equal font in the fonts list, appending a converted CTFont the
	 * first time that font is seen.
	 */
	private int getFontId(Font font) {
		Integer id = fontIndex.get(font);
		if (id != null) {
			return id;
		}
		CTFont ctFont = objectFactory.createCTFont();
		StyleConverter.applyFont(ctFont.getNameOrCharsetOrFamily(), font, false);
		fonts.getFont().add(ctFont);
		// Fonts are only ever appended here, so the last position equals the new entry's index.
		int newId = fonts.getFont().size() - 1;
		fontIndex.put(font, newId);
		return newId;
	}
	
	private int getFillId(Fill fill) {
		return getFillId(fill, false);
	}
	
	/**
	 * Same lookup-or-append scheme as getFontId, except that a cell-style fill is not entered in
	 * fillIndex.
	 */
	private int getFillId(Fill fill, boolean isCellStyle) {
		Integer id = fillIndex.get(fill);
		if (id != null) {
			return id;
		}
		CTFill ctFill = StyleConverter.toFill(fill);
		fills.getFill().add(ctFill);
		int newId = fills.getFill().size() - 1;
		if (!isCellStyle) {
			fillIndex.put(fill, newId);
		}
		return newId;
	}
	
	/**
	 * The parameter shadows the borders field, so the list is reached through this.borders.
	 */
	private int getBorderId(Borders borders) {
		Integer id = borderIndex.get(borders);
		if (id != null) {
			return id;
		}
		CTBorder ctBorder = objectFactory.createCTBorder();
		ctBorder.setLeft(createBorderPr(borders.getLeft()));
		ctBorder.setRight(createBorderPr(borders.getRight()));
		ctBorder.setTop(createBorderPr(borders.getTop()));
		ctBorder.setBottom(createBorderPr(borders.getBottom()));
		this.borders.getBorder().add(ctBorder);
		int newId = this.borders.getBorder().size() - 1;
		borderIndex.put(borders, newId);
		return newId;
	}
	
	/**
	 * Unlike the other ids this one is not a list position: it is the number of cached formats
	 * plus 164. Every style's format passes through here, so even a general format gets a custom
	 * entry.
	 */
	private int getNumFmtId(ActiveFormat format) {
		Integer id = numFmtIndex.get(format);
		if (id != null) {
			return id;
		}
		
		CTNumFmt ctFmt = objectFactory.createCTNumFmt();
		// Example: with two formats already cached, the next new format gets id 2 + 164 = 166.
		int newId = numFmtIndex.size() + FIRST_CUSTOM_NUM_FMT_ID;
		ctFmt.setNumFmtId(newId);
		ctFmt.setFormatCode(XlsxFormat.escapeFormatCode(format.getFormatCode()));
		numFmts.getNumFmt().add(ctFmt);
		numFmtIndex.put(format, newId);
		return newId;
	}
	
	/**
	 * Styles compare by equality, so equal styles that are separate objects share one cellXfs
	 * entry.
	 */
	private int getStyleId(Style style) {
		Integer id = styleIndex.get(style);
		if (id != null) {
			return id;
		}
		Integer newId = createXf(style, false);
		styleIndex.put(style, newId);
		return newId;
	}
	
	/**
	 * Appends one dxf per collected style in the order the conditional-format writer returned
	 * them.
	 */
	private void writeDxfs() {
		dxfStyles.forEach(style -> {
			CTDxf ctDxf = dxfConverter.convert(style);
			cellDxfs.getDxf().add(ctDxf);
		});
	}
	
	/**
	 * Builds an xf from a style and returns its position in cellStyleXfs when isCellStyle is true,
	 * or in cellXfs otherwise.
	 */
	private int createXf(Style style, boolean isCellStyle) {
		CTXf xf = objectFactory.createCTXf();
		// Alignment is written only when it differs from the default, so plain styles carry no
		// alignment element.
		if (!XlsxFormat.isDefault(style.getAlignments())) {
			xf.setAlignment(StyleConverter.toAlignment(style.getAlignments()));
		}
		xf.setFontId((long) getFontId(style.getFont()));
		xf.setNumFmtId((long) getNumFmtId(style.getFormat()));
		xf.setFillId((long) getFillId(style.getFill()));
		xf.setBorderId((long) getBorderId(style.getBorders()));
		if (style.isQuotePrefix()) {
			xf.setQuotePrefix(true);
		}
		// Only cell-level xfs get the apply flags; named-style xfs in cellStyleXfs are written
		// without them.
		if (!isCellStyle) {
			xf.setApplyAlignment(true);
			xf.setApplyFont(true);
			xf.setApplyNumberFormat(true);
			xf.setApplyFill(true);
			xf.setApplyBorder(true);
		}
		List<CTXf> xfs = isCellStyle ? cellStyleXfs.getXf() : cellXfs.getXf();
		xfs.add(xf);
		return xfs.size() - 1;
	}
	
	/**
	 * Tells whether a text needs xml:space="preserve" so that leading, trailing or line-break
	 * whitespace survives.
	 */
	private boolean needsPreserveSpace(String s) {
		// matches requires the whole string to fit, and the dot does not match a newline, so the
		// contains check handles multi-line text; " a" and "a " give true, "a b" gives false.
		return s.contains("\n") || s.matches("(\\s.*)|(.*\\s)") || s.endsWith(" ");
	}
	
	/**
	 * The reference count goes up on every call, including cache hits, before the lookup.
	 */
	private int getSharedStringId(String s) {
		sstReferenceCount++;
		Integer id = stringIndex.get(s);
		if (id != null) {
			return id;
		}
		CTRst rst = createRst(s);
		sharedStrings.getSi().add(rst);
		int newId = sharedStrings.getSi().size() - 1;
		stringIndex.put(s, newId);
		return newId;
	}
	
	/**
	 * Wraps a plain string as an si entry with a single t element; writeComments also uses it for
	 * comment text.
	 */
	private CTRst createRst(String s) {
		CTRst rst = new CTRst();
		CTXstringWhitespace t = new CTXstringWhitespace();
		t.setValue(s);
		if (needsPreserveSpace(s)) {
			t.setSpace("preserve");
		}
		rst.setT(t);
		return rst;
	}
	
	/**
	 * Counts a reference and deduplicates on the rich-string value, exactly as getSharedStringId
	 * does for plain text.
	 */
	private int getRichStringId(RichStringInternal richString) {
		sstReferenceCount++;
		Integer id = richStringIndex.get(richString);
		if (id != null) {
			return id;
		}
		CTRst rst = createRichRst(richString);
		sharedStrings.getSi().add(rst);
		int newId = sharedStrings.getSi().size() - 1;
		richStringIndex.put(richString, newId);
		return newId;
	}
	
	/**
	 * Each run becomes an r element that holds its own text and run properties, with whitespace
	 * preserved per run.
	 */
	private CTRst createRichRst(RichStringInternal richString) {
		CTRst rst = new CTRst();
		// The run font is converted with the rich-text flag set to true, which getFontId leaves
		// false, so it fills the rPr-specific list.
		richString.streamRuns().forEach(richStringRun -> {
			CTRElt r = new CTRElt();
			CTXstringWhitespace t = new CTXstringWhitespace();
			String text = richStringRun.text();
			t.setValue(text);
			if (needsPreserveSpace(text)) {
				t.setSpace("preserve");
			}
			r.setT(t);
			CTRPrElt rPr = new CTRPrElt();
			StyleConverter.applyFont(rPr.getRFontOrCharsetOrFamily(), richStringRun.font(), true);
			r.setRPr(rPr);
			rst.getR().add(r);
		});
		return rst;
	}
	
	/**
	 * Sets the cell type and value text; a value type not listed here leaves both unset, and a
	 * null value fails on getValueType.
	 */
	private void setCellValue(Cell cell, Value<?> value, boolean useShared) {
		switch (value.getValueType()) {
			case ERROR:
				// Error codes are written as their literal error text; an error kind not in the
				// inner switch leaves v unset while the type is already E.
				cell.setT(STCellType.E);
				switch (((ErrorValue) value).getValue()) {
					case DIV0:
						cell.setV("#DIV/0!");
						break;
					case VALUE:
						cell.setV("#VALUE!");
						break;
					case NA:
						cell.setV("#N/A");
						break;
					case NUM:
						cell.setV("#NUM!");
						break;
					case REF:
						cell.setV("#REF!");
						break;
					case NAME:
						cell.setV("#NAME?");
						break;
					case NULL:
						cell.setV("#NULL!");
						break;
				}
				break;
			case STRING:
				String s = ((StringValue) value).getValue();
				// Formula cells pass useShared false and keep their cached text inline with type
				// str; other strings go to the shared table, e.g. "abc" becomes type s with v
				// equal to its si index.
				if (useShared) {
					cell.setT(STCellType.S);
					cell.setV(Integer.toString(getSharedStringId(s)));
				} else {
					cell.setT(STCellType.STR);
					cell.setV(s);
				}
				break;
			// Rich strings always use the shared table, even in formula cells, because only si
			// entries can carry runs.
			case RICH_STRING:
				cell.setT(STCellType.S);
				cell.setV(Integer.toString(getRichStringId(((RichStringValue) value).getValue())));
				break;
			case NUMERIC:
				cell.setT(STCellType.N);
				// The value is written through Double.toString, so an integer value 1 gives "1.0"
				// and 1e20 gives "1.0E20".
				cell.setV(Double.toString(((NumericValue) value).getValue().doubleValue()));
				break;
			case BOOLEAN:
				cell.setT(STCellType.B);
				boolean b = ((BooleanValue) value).getValue();
				if (b) {
					cell.setV("1");
				} else {
					cell.setV("0");
				}
				break;
		}
	}
	
	/**
	 * Turns the formula into text through the formula engine at the cell's address, then adds the
	 * _xlfn. prefix to future-function names.
	 */
	private CTCellFormula createCellFormula(WorkbookContext context, Formula formulaWrapper, PointAddress address) {
		CTCellFormula cellFormula = objectFactory.createCTCellFormula();
		String formula = formulaWriter.toFormulaString(context, formulaWrapper, address);
		//Костыль: Функции "ECMA-376" должны сохраняться в специальном формате для Excel
		for (String functionName : new XlfnFunctions()) {
			String re = "\\b" + functionName + "\\b";
			formula = Pattern.compile(re).matcher(formula).replaceAll("_xlfn." + functionName);
		}
		cellFormula.setValue(formula);
		return cellFormula;
	}
	
	/**
	 * Every content cell gets a style index, so the style table grows as a side effect of writing
	 * cells.
	 */
	private Cell createCell(WorkbookContext context, PointAddress address, CellContent cell, DirectStyle style) {
		Cell c = new Cell();
		c.setR(address.toA1String());
		c.setS((long) getStyleId(style));
		// A formula cell keeps its last computed value next to the formula.
		if (cell.hasFormula()) {
			setCellValue(c, cell.getValue(), false);
			c.setF(
					createCellFormula(context, cell.getFormula(), address)
			);
		} else {
			setCellValue(c, cell.getValue(), true);
		}
		return c;
	}
	
	/**
	 * Builds a cell that has only a style and no value, used for styled but empty positions.
	 */
	private Cell createStyledCell(int r, int c, long style) {
		Cell cell = new Cell();
		cell.setR(Address.toA1String(r, c));
		cell.setS(style);
		return cell;
	}
	
	/**
	 * Writes only the attributes that differ from the sheet's default row info, so default rows
	 * stay small.
	 */
	private Row createRow(int i, RowInfo info, RowInfo defaultInfo) {
		Row row = new Row();
		row.setR((long) i);
		// Starts as false; applyRowStyles may later set it to true along with a row style.
		row.setCustomFormat(false);
		// Double.compare is used so that heights are compared exactly, NaN included.
		if (Double.compare(info.getHeight(), defaultInfo.getHeight()) != 0) {
			row.setHt(info.getHeight());
		}
		if (info.isHidden() != defaultInfo.isHidden()) {
			row.setHidden(info.isHidden());
		}
		if (info.isCustomHeight() != defaultInfo.isCustomHeight()) {
			row.setCustomHeight(info.isCustomHeight());
		}
		if (info.isThickTop() != defaultInfo.isThickTop()) {
			row.setThickTop(info.isThickTop());
		}
		if (info.isThickBottom() != defaultInfo.isThickBottom()) {
			row.setThickBot(info.isThickBottom());
		}
		return row;
	}
	
	/**
	 * Writes base and default column widths only when they differ from what the metrics would give
	 * anyway.
	 */
	private CTSheetFormatPr createSheetFormatPr(Sheet3 sheet) {
		CTSheetFormatPr sheetFormatPr = objectFactory.createCTSheetFormatPr();
		long baseColWidth = sheet.getBaseColWidth();
		// 8 is compared against as the base width the attribute takes when omitted, so only other
		// values are stored.
		if (8 != baseColWidth) {
			sheetFormatPr.setBaseColWidth(baseColWidth);
		}
		double defColWidth = sheet.getDefaultColumnInfo().getWidth();
		double defColWidthActual = sheet.getWorkbook().getMetrics().getColumnWidths().defaultWidth(baseColWidth);
		// The default width is set only when the model's default differs from the one computed
		// from the base width, and it goes through the same stored-width conversion that createCol
		// uses.
		if (defColWidthActual != defColWidth) {
			sheetFormatPr.setDefaultColWidth(
					sheet.getWorkbook().getMetrics().getColumnWidths().toStoredWidth(defColWidth)
			);
		}
		applySheetFormat(sheetFormatPr, sheet.getDefaultRowInfo());
		return sheetFormatPr;
	}
	
	/**
	 * The default row info is written as is, with its hidden flag mapped to zeroHeight.
	 */
	private void applySheetFormat(CTSheetFormatPr sheetFormatPr, RowInfo info) {
		sheetFormatPr.setDefaultRowHeight(info.getHeight());
		sheetFormatPr.setCustomHeight(info.isCustomHeight());
		sheetFormatPr.setThickTop(info.isThickTop());
		sheetFormatPr.setThickBottom(info.isThickBottom());
		sheetFormatPr.setZeroHeight(info.isHidden());
	}
	
	/**
	 * Запись данных листа
	 */
	private void writeWorksheet(Workbook2 book, Sheet3 sheet, Map<Integer, String> sheetRelIds) {
		// Any exception from the steps below is logged and sets failed; parts added before the
		// exception stay in the package.
		try {
			// Rows are normalized before the row storage is read by buildRows and
			// createSheetFormatPr.
			sheet
					.getData()
					.getRows()
					.normalize();
			// The part name and the docx4j sheet id both come from the model sheet id, so two
			// sheets with the same id would collide.
			PartName partName = new PartName(String.format("/xl/worksheets/sheet%d.xml", sheet.getSheetId()));
			WorksheetPart worksheetPart = spreadsheetPackage.createWorksheetPart(partName, sheet.getName(), sheet.getSheetId());
			Relationship rel = spreadsheetPackage.getWorkbookPart()
					.getRelationshipsPart().getRel(partName);
			// Recorded so that setWorkbookViews and the unsupported-feature writer can find this
			// sheet's part again later.
			sheetRelIds.put(sheet.getSheetId(), rel.getId());
			
			setSheetVisibility(sheet);
			
			Cols cols = createCols(book, sheet);
			if (!cols.getCol().isEmpty()) {
				worksheetPart.getJaxbElement().getCols().add(cols);
			}
			
			// Row and cell maps are merged before any cell is written, so each row element is
			// built once with all its cells.
			Collection<Row> rows = buildRows(book.getContext(), sheet, worksheetPart);
			if (!rows.isEmpty()) {
				worksheetPart.getJaxbElement().getSheetData().getRow().addAll(rows);
			}

			// Floating images are anchored through the drawing writer; a failed anchor marks
			// failure but the remaining images are still tried.
			sheet
					.getData()
					.getDrawings()
					.getImages()
					.forEach(cell -> {
						try {
							packageWriter.addAnchor(worksheetPart, cell, sheet);
						} catch (InvalidFormatException e1) {
							log.error("Failed process images", e1);
							failed = true;
						}
					});
			// The rules list is raw and handed unchanged to the conditional-format writer, which
			// also records the dxf styles they need.
			List list = sheet.getData().getConditionalFormatting().getRules();
			sheetCollector.write(list, worksheetPart, book.getContext());
			writeHyperlinks(sheet, worksheetPart, spreadsheetPackage, book.getContext());
			writeComments(sheet, worksheetPart);
			CTSheetFormatPr sheetFormatPr = createSheetFormatPr(sheet);
			worksheetPart.getJaxbElement().setSheetFormatPr(sheetFormatPr);
			applyPageSetup(worksheetPart.getJaxbElement(), sheet.getPrintSettings());
			if (!sheet.getData()
					.getMergedCells()
					.isEmpty()) {
				CTMergeCells ctMergeCells = createMergeCells(sheet);
				worksheetPart.getJaxbElement().setMergeCells(ctMergeCells);
			}
		} catch (Exception ex) {
			// Catches everything so that one bad sheet does not stop the rest; the caller learns
			// of it only through save's return value.
			log.error("Fail to process worksheet for output", ex);
			failed = true;
		}
	}
	
	/**
	 * Each merged region's key becomes one mergeCell ref in A1 range form, and count is set to the
	 * number written.
	 */
	private CTMergeCells createMergeCells(Sheet3 sheet) {
		CTMergeCells ctMergeCells = objectFactory.createCTMergeCells();
		sheet.getData()
				.getMergedCells()
				.forEachCell((k, v) -> {
					CTMergeCell mergeCell = objectFactory.createCTMergeCell();
					mergeCell.setRef(k.toA1String());
					ctMergeCells.getMergeCell().add(mergeCell);
				});
		ctMergeCells.setCount((long) ctMergeCells.getMergeCell().size());
		return ctMergeCells;
	}
	
	/**
	 * Finds the workbook sheet entry that createWorksheetPart added, matching on sheet id; if none
	 * matches, the state is left unchanged.
	 */
	private void setSheetVisibility(Sheet3 sheet) {
		spreadsheetPackage
				.getWorkbookPart()
				.getJaxbElement()
				.getSheets()
				.getSheet()
				.stream()
				.filter(sheetJaxb -> sheetJaxb.getSheetId() == sheet.getSheetId())
				.findFirst()
				.ifPresent(selected -> selected.setState(
						sheet.isHidden() ? STSheetState.HIDDEN : STSheetState.VISIBLE
				));
	}
	
	/**
	 * Combines rows that come from row heights and row styles with rows implied by cells, and
	 * returns them in ascending row order.
	 */
	private Collection<Row> buildRows(WorkbookContext book, Sheet3 sheet, WorksheetPart worksheetPart) {
		SortedMap<Integer, Row> rowMap = buildRowMap(sheet);
		// A row that has cells but no row entry of its own gets a bare row element with only its
		// index.
		buildCellMap(book, sheet, worksheetPart).forEach((rowIndex, cellMap) -> {
			Row row = rowMap.get(rowIndex);
			if (row == null) {
				row = createRowAt(rowIndex);
				rowMap.put(rowIndex, row);
			}
			row.getC().addAll(cellMap.values());
		});
		
		// Returning TreeMap values keeps rows, and through the inner maps cells, in ascending
		// index order.
		return rowMap.values();
	}
	
	/**
	 * Builds a sorted map of rows to sorted maps of columns to cells from cell contents first and
	 * cell styles second.
	 */
	private SortedMap<Integer, SortedMap<Short, Cell>> buildCellMap(WorkbookContext book, Sheet3 sheet, WorksheetPart worksheetPart) {
		SortedMap<Integer, SortedMap<Short, Cell>> cellMap = new TreeMap<>();
		sheet.getData()
				.getCells().forEachCell((address, cell) -> {
			// Fitted images are handed to the drawing writer and produce no cell element.
			if (cell.isImage()) {
				packageWriter.addFittedImage(worksheetPart, sheet, address, (PlacedImage) cell);
			} else {
				SortedMap<Short, Cell> innerMap = cellMap.get(address.getRowIndex());
				if (innerMap == null) {
					innerMap = new TreeMap<>();
					cellMap.put(address.getRowIndex(), innerMap);
				}
				Cell cellItem = createCell(book, address, cell, sheet.getStyle(address));
				innerMap.put((short) address.getColumnIndex(), cellItem);
			}
		});
		// Style-only positions are added after content, so a cell that already has content keeps
		// the element and style made for it.
		sheet.getData()
				.getStyles()
				.getCellStyles()
				.forEachIndexed((r, c, s) -> {
					SortedMap<Short, Cell> innerMap = cellMap.get(r);
					if (innerMap == null) {
						innerMap = new TreeMap<>();
						cellMap.put(r, innerMap);
					}
					// computeIfAbsent leaves existing content cells untouched and adds an empty
					// styled cell elsewhere.
					innerMap.computeIfAbsent(c, cs -> createStyledCell(r, c, getStyleId(s)));
				});
		return cellMap;
	}
	
	/**
	 * Row heights are applied first and row styles second, so a styled row keeps its height
	 * attributes and gains s and customFormat.
	 */
	private SortedMap<Integer, Row> buildRowMap(Sheet3 sheet) {
		SortedMap<Integer, Row> rows = new TreeMap<>();
		applyRowHeights(sheet.getData()
				.getRows(), rows);
		DirectStyle defaultStyle = sheet.getDefaultStyle();
		applyRowStyles(sheet.getData()
				.getStyles(), defaultStyle, rows);
		return rows;
	}
	
	/**
	 * A row whose style equals the sheet default has its style removed and customFormat cleared,
	 * so only differing row styles are written.
	 */
	private void applyRowStyles(StyleStorage styles, DirectStyle defaultStyle, SortedMap<Integer, Row> rowMap) {
		styles
				.getRowStyles().forEachRow((row, style) -> {
					Row rowElement = rowMap.computeIfAbsent(row, this::createRowAt);
					if (Objects.equals(defaultStyle, style)) {
						rowElement.setCustomFormat(false);
						rowElement.setS(null);
					} else {
						rowElement.setS((long) getStyleId(style));
						rowElement.setCustomFormat(true);
					}
				});
	}
	
	/**
	 * Each stored range is expanded into one row element per index: a range from 3 to 5 creates
	 * rows 3, 4 and 5 with the same attributes.
	 */
	private void applyRowHeights(RowStorage rows, SortedMap<Integer, Row> rowMap) {
		RowInfo innerDefaultRowInfo = rows.getDefault();
		rows.entries()
				.forEach(info -> {
					int currentRow = info.getKey().getMin();
					int lastRow = info.getKey().getMax();
					for (int i = currentRow; i <= lastRow; i += 1) {
						Row row = createRow(i, info.getValue(), innerDefaultRowInfo);
						rowMap.put(i, row);
					}
				});
	}
	
	/**
	 * Creates a row element that has nothing but its index.
	 */
	private Row createRowAt(long r) {
		Row row = new Row();
		row.setR(r);
		return row;
	}
	
	/**
	 * Column widths are placed into a range store first; column styles are then laid over those
	 * ranges, and each resulting range becomes one col element.
	 */
	private Cols createCols(Workbook2 book, Sheet3 sheet) {
		Cols jaxbCols = new Cols();
		// Holds Col objects keyed by column range; the min and max of each Col are set only at the
		// end from the range keys.
		RangeStorage cols = new TreeRangeStorage<>();
		ColumnStorage modelCols = sheet.getData()
				.getColumns();
		ColumnInfo defaultColumnInfo = modelCols.getDefault();
		modelCols.entries()
				.forEach(col -> {
					Col jaxbCol = createCol(book, col.getValue());
					cols.put(col.getKey().getMin(), col.getKey().getMax(), jaxbCol);
				});
		// Parts of a styled range that have no width entry get a column built from the default
		// column info, so every styled column is written.
		sheet.getData()
				.getStyles()
				.getColumnStyles()
				.forEachEntry(style -> {
					long styleId = getStyleId(style.getValue());
					// The update changes the Col objects in place, so a Col shared across split
					// ranges gets the same style.
					cols.update(style.getKey().getMin(), style.getKey().getMax(), (UnaryOperator<Col>) col -> {
						col.setStyle(styleId);
						return col;
					}, () -> createCol(book, defaultColumnInfo));
				});
		// Min and max come from the final range keys, which fixes any split made during the style
		// update.
		cols.forEachEntry((Consumer<RangeIndexEntry>) col -> {
			Col jaxbCol = (Col) col.getValue();
			jaxbCol.setMin(col.getKey().getMin());
			jaxbCol.setMax(col.getKey().getMax());
			jaxbCols.getCol().add(jaxbCol);
		});
		
		return jaxbCols;
	}
	
	/**
	 * Width goes through the workbook's stored-width conversion, the same one createSheetFormatPr
	 * uses for the default width.
	 */
	private Col createCol(Workbook2 book, ColumnInfo columnInfo) {
		Col col = new Col();
		col.setWidth(book.getMetrics().getColumnWidths().toStoredWidth(columnInfo.getWidth()));
		col.setHidden(columnInfo.isHidden());
		col.setBestFit(columnInfo.isBestFit());
		col.setCustomWidth(columnInfo.isCustomWidth());
		return col;
	}
	
	/**
	 * Writes one comments part and one VML drawing per sheet that has comments; a sheet without
	 * comments adds no parts.
	 */
	private void writeComments(Sheet3 sheet, WorksheetPart worksheetPart) {
		if (sheet.getData().getComments().isEmpty()) {
			return;
		}
		try {
			// Both part names use the shared counter, which is incremented right away so the next
			// sheet gets new names.
			CommentsPart com = new CommentsPart(new PartName("/xl/comments" + commentPartCounter + ".xml"));
			VMLPart VML = new VMLPart(new PartName("/xl/drawings/vmlDrawing" + commentPartCounter + ".vml"));
			commentPartCounter++;
			
			StringBuilder sb = new StringBuilder();
			sb.append("<xml xmlns:v=\"urn:schemas-microsoft-com:vml\" " +
					"xmlns:o=\"urn:schemas-microsoft-com:office:office\" " +
					"xmlns:x=\"urn:schemas-microsoft-com:office:excel\">" +
					"<o:shapelayout v:ext=\"edit\" >" +
					"<o:idmap data=\"1\" v:ext=\"edit\"/></o:shapelayout>" + VML_SHAPETYPE_HEADER +
					"<v:stroke joinstyle=\"miter\"/><v:path gradientshapeok=\"t\" o:connecttype=\"rect\"/>" +
					"</v:shapetype>");
			CTAuthors authors = new CTAuthors();
			CTCommentList commentList = new CTCommentList();
			CTComments contents = new CTComments();
			// Authors are gathered in first-seen order; each one's position in the list is the
			// authorId its comments use.
			Map<String, Integer> authorSet = new LinkedHashMap<>();
			sheet.getData()
					.getComments()
					.forEachIndexed((r, c, comment) -> {
						String author = comment.getAuthor();
						Object index = authorSet.get(author);
						if (index == null) {
							int size = authorSet.size();
							authors.getAuthor().add(author);
							authorSet.put(author, size);
						}
					});
			sheet.
					getData()
					.getComments()
					.forEachCell((address, comment) -> {
						CTComment c = new CTComment();
						Integer index = authorSet.get(comment.getAuthor());
						if (index == null) {
							index = authorSet.size() + 1;
						}
						c.setRef(address.toA1String());
						c.setAuthorId(index);
						c.setText(createRst(comment.getValue()));
						commentList.getComment().add(c);
						try {
							appendCommentShape(sb, address);
							Relationship rel = worksheetPart.addTargetPart(VML);
							CTLegacyDrawing legacyDrawing = Context.getsmlObjectFactory().createCTLegacyDrawing();
							legacyDrawing.setId(rel.getId());
							worksheetPart.getContents().setLegacyDrawing(legacyDrawing);
						} catch (Docx4JException ex) {
							log.error("Failed to process comment", ex);
						}
					});
			contents.setCommentList(commentList);
			contents.setAuthors(authors);
			com.setContents(contents);
			try {
				sb.append("</xml>");
				// The VML text is parsed into a JAXB object; if parsing fails, the method returns
				// before the comments part is attached to the sheet.
				Xml xml = (Xml) XmlUtils.unmarshalString(sb.toString(), org.docx4j.jaxb.Context.jc);
				VML.setContents(xml);
			} catch (JAXBException e) {
				log.error("Error setting comment content", e);
				return;
			}
			// The comments part is attached only after the VML content has been set.
			worksheetPart.addTargetPart(com);
		} catch (Docx4JException ex) {
			log.error("Failed to process comment", ex);
		}
	}
	
	private void appendCommentShape(StringBuilder sb, PointAddress address) {
		// The note anchor's Row and Column are written as the model indices minus one; a model row
		// 3 is written as 2.
		sb.append("<v:shape fillcolor=\"#ffffe1\" id=\"_x0000_s1025\" o:insetmode=\"auto\" " +
						"style=\"position:absolute;" +
						"   margin-left:107.25pt;margin-top:7.5pt;width:108pt;height:59.25pt;z-index:1;" +
						"   visibility:hidden\" type=\"#_x0000_t202\" >" +
						"<v:fill color2=\"#ffffe1\"/><v:shadow color=\"black\" obscured=\"t\" on=\"t\"/><v:path o:connecttype=\"none\"/>" +
						"<v:textbox style=\"mso-direction-alt:auto\"><div style=\"text-align:left\"/></v:textbox>" +
						"<x:ClientData ObjectType=\"Note\">" +
						"<x:MoveWithCells/><x:SizeWithCells/><x:AutoFill>False</x:AutoFill>" +
						"<x:Row>")
				.append(address.getRowIndex() - 1).append("</x:Row>")
				.append("<x:Column>").append(address.getColumnIndex() - 1).append("</x:Column>")
				.append("</x:ClientData>").append("</v:shape>");
	}
	
	/**
	 * Internal links are written as location text; all other links get an external relationship in
	 * the worksheet part, referenced by id.
	 */
	private void writeHyperlinks(Sheet3 sheet, WorksheetPart worksheetPart, SpreadsheetMLPackage spreadsheetPackage, WorkbookLookup workbook) {
		CTHyperlinks ctHyperlinks = new CTHyperlinks();
		RelationshipsPart rp = worksheetPart.getRelationshipsPart(); // will be used for external hyperlinks
		sheet.getHyperlinks()
				.getEntries()
				.forEach(link -> {
					HyperlinkProvider provider = link.getValue();
					// A Hyperlink is replaced by its target for the internal or external decision,
					// while tooltip and display text still come from the original provider.
					HyperlinkProvider resolved = provider instanceof Hyperlink ? ((Hyperlink) provider).getTarget() : provider;
					Address address = link.getKey();
					CTHyperlink ctHyperlink = new CTHyperlink();
					String rId = rp.getNextId();
					// A provider that is neither internal nor a HyperlinkBuilder fails the cast
					// below, and writeWorksheet's catch then sets failed.
					boolean internal = resolved instanceof InternalHyperlink;
					if (internal) {
						ctHyperlink.setLocation(
								((InternalHyperlink) resolved).getLocation().toText(workbook)
						);
					} else {
						ctHyperlink.setId(rId);
						Relationship relationship = new Relationship();
						relationship.setType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
						String target = ((HyperlinkBuilder) resolved).getTarget();
						if (target.toLowerCase(Locale.ROOT).startsWith("file:///")) {
							target = target.substring("file:///".length());
						}
						relationship.setTarget(target);
						relationship.setTargetMode("External");
						relationship.setId(rId);
						rp.addRelationship(relationship);
					}
					ctHyperlink.setRef(address.toA1String());
					ctHyperlink.setParent(null);
					String tooltip = provider.getTooltip(workbook);
					// The tooltip is left out when it is the same as the link text.
					if (tooltip != null && !tooltip.equals(provider.getLink(workbook))) {
						ctHyperlink.setTooltip(tooltip);
					}
					if (provider.getDisplayText() != null) {
						ctHyperlink.setDisplay(provider.getDisplayText());
					}
					ctHyperlinks.getHyperlink().add(ctHyperlink);
				});
		// The hyperlinks element is set only when at least one link was written.
		if (!ctHyperlinks.getHyperlink().isEmpty()) {
			worksheetPart.getJaxbElement().setHyperlinks(ctHyperlinks);
		}
	}
	
	/**
	 * Calculation mode is always automatic; iteration settings come from the workbook and
	 * reference mode from the formula engine.
	 */
	private CTCalcPr createCalcPr(Workbook2 book) {
		CTCalcPr calcPr = objectFactory.createCTCalcPr();
		FormulasOptions formulasOption = book.getFormulasOptions();
		calcPr.setCalcMode(STCalcMode.AUTO);
		calcPr.setIterate(formulasOption.isIterative());
		calcPr.setIterateCount((long) formulasOption.getIterationCount());
		calcPr.setIterateDelta(formulasOption.getIterationDelta());
		calcPr.setRefMode(
				formulaWriter.isR1C1() ? STRefMode.R_1_C_1 : STRefMode.A_1
		);
		return calcPr;
	}
	
	/**
	 * Builds defined names with their formula text computed relative to the top-left cell.
	 */
	private DefinedNames createDefinedNames(Workbook2 book) {
		DefinedNames definedNames = objectFactory.createDefinedNames();
		for (Map.Entry<DefinedNameKey, DefinedNameValue> entry : book.getDefinedNames()) {
			DefinedNameKey key = entry.getKey();
			DefinedNameValue value = entry.getValue();
			CTDefinedName name = objectFactory.createCTDefinedName();
			name.setName(key.getName());
			// A scope that names no existing sheet leaves localSheetId unset, so the name is
			// written without a sheet scope.
			if (key.getScope() != null) {
				Sheet3 sheet = book.findSheet(key.getScope()).orElse(null);
				if (sheet != null) {
					name.setLocalSheetId(
							(long) book.indexOf(sheet)
					);
				}
			}
			// Names with no value are skipped entirely.
			if (value != null) {
				name.setValue(
						formulaWriter.exprToText(book.getContext(), value.getFormula(), PointAddress.TOP_LEFT)
				);
				name.setComment(value.getComment());
				definedNames.getDefinedName().add(name);
			}
		}
		return definedNames;
	}
	
	/**
	 * Adds scale or fit-to-page, print options, margins, page setup and headers or footers to the
	 * worksheet, reusing elements that already exist.
	 */
	private void applyPageSetup(Worksheet worksheet, PrintSettings printSetup) {
		// A scale is written only for adjust-to mode with a value other than 100; adjust-to at 100
		// falls through to the fit-to check.
		if (printSetup.getScaleMode() == ScaleMode.ADJUST_TO && printSetup.getScale().intValue() != 100) {
			CTPageSetup pageSetup = worksheet.getPageSetup();
			if (pageSetup == null) {
				pageSetup = new CTPageSetup();
			}
			pageSetup.setScale(printSetup.getScale().longValue());
			worksheet.setPageSetup(pageSetup);
		} else {
			// Fit-to-page is turned on only when a page count other than 0 or 1 is given: width 1
			// and height 2 set it and write both counts, while 1 and 1 write nothing.
			Long widthPages = printSetup.getFitToWidth().longValue();
			Long heightPages = printSetup.getFitToHeight().longValue();
			if (
					(widthPages != null && widthPages != 0 && widthPages != 1)
					|| (heightPages != null && heightPages != 0 && heightPages != 1)
			) {
				CTSheetPr ctSheetPr = worksheet.getSheetPr();
				if (ctSheetPr == null) {
					ctSheetPr = new CTSheetPr();
				}
				CTPageSetUpPr pageSetUpPr = ctSheetPr.getPageSetUpPr();
				if (pageSetUpPr == null) {
					pageSetUpPr = new CTPageSetUpPr();
				}
				pageSetUpPr.setFitToPage(true);
				ctSheetPr.setPageSetUpPr(pageSetUpPr);
				worksheet.setSheetPr(ctSheetPr);
				
				CTPageSetup pageSetup = worksheet.getPageSetup();
				if (pageSetup == null) {
					pageSetup = new CTPageSetup();
				}
				if (widthPages != null) {
					pageSetup.setFitToWidth(widthPages);
				}
				if (heightPages != null) {
					pageSetup.setFitToHeight(heightPages);
				}
				worksheet.setPageSetup(pageSetup);
			}
		}
		
		// Only grid lines come from the settings here; both centering flags are fixed to false.
		boolean printGrid = printSetup.isPrintGridLines();
		boolean hCenter = false;
		boolean vCenter = false;
		if (printGrid || hCenter || vCenter) {
			CTPrintOptions printOptions = worksheet.getPrintOptions();
			if (printOptions == null) {
				printOptions = new CTPrintOptions();
			}
			if (printGrid) {
				printOptions.setGridLines(true);
			}
			if (hCenter) {
				printOptions.setHorizontalCentered(true);
			}
			if (vCenter) {
				printOptions.setVerticalCentered(true);
			}
			worksheet.setPrintOptions(printOptions);
		}
		
		// Margins are always written, each converted by the settings' length converter.
		CTPageMargins pageMargins = worksheet.getPageMargins();
		if (worksheet.getPageMargins() == null) {
			pageMargins = new CTPageMargins();
		}
		LengthConverter printUtils = printSetup.getLengthConverter();
		pageMargins.setLeft(printUtils.convert(printSetup.getPageLayout().getLeftMargin()));
		pageMargins.setRight(printUtils.convert(printSetup.getPageLayout().getRightMargin()));
		pageMargins.setTop(printUtils.convert(printSetup.getPageLayout().getTopMargin()));
		pageMargins.setBottom(printUtils.convert(printSetup.getPageLayout().getBottomMargin()));
		pageMargins.setHeader(printUtils.convert(printSetup.getPageLayout().getHeaderMargin()));
		pageMargins.setFooter(printUtils.convert(printSetup.getPageLayout().getFooterMargin()));
		worksheet.setPageMargins(pageMargins);
		
		CTPageSetup pageSetup = worksheet.getPageSetup();
		if (pageSetup == null) {
			pageSetup = new CTPageSetup();
		}
		// Only landscape is written, so other orientations keep the element's default.
		if (printSetup.getOrientation().equals(PageOrientation.LANDSCAPE)) {
			pageSetup.setOrientation(STOrientation.LANDSCAPE);
		}
		// A3, A4 and A5 map to paper size codes 8, 9 and 11; any other size leaves paperSize
		// unset.
		if (PageSize.A3.equals(printSetup.getPageSize())) {
			pageSetup.setPaperSize(8L);
		} else if (PageSize.A4.equals(printSetup.getPageSize())) {
			pageSetup.setPaperSize(9L);
		} else if (PageSize.A5.equals(printSetup.getPageSize())) {
			pageSetup.setPaperSize(11L);
		}
		if (printSetup.getPageOrder() == PageOrder.OVER_THEN_DOWN) {
			pageSetup.setPageOrder(STPageOrder.OVER_THEN_DOWN);
		}
		worksheet.setPageSetup(pageSetup);
		
		CTHeaderFooter headerFooter = worksheet.getHeaderFooter();
		if (headerFooter == null) {
			headerFooter = new CTHeaderFooter();
		}
		boolean needToSetHeaderFooter = false;
		// The header is built from &L, &C and &R sections for the non-empty parts, so left "Title"
		// and right "Page" give "&LTitle&RPage".
		if (
				!printSetup.getPageLayout().getHeaderLeft().isEmpty()
						|| !printSetup.getPageLayout().getHeaderCenter().isEmpty()
						|| !printSetup.getPageLayout().getHeaderRight().isEmpty()
		) {
			// Each section code is added only when its text is non-empty.
			String header = (!printSetup.getPageLayout().getHeaderLeft().isEmpty() ? "&L" + printSetup.getPageLayout().getHeaderLeft() : "")
					+ (!printSetup.getPageLayout().getHeaderCenter().isEmpty() ? "&C" + printSetup.getPageLayout().getHeaderCenter() : "")
					+ (!printSetup.getPageLayout().getHeaderRight().isEmpty() ? "&R" + printSetup.getPageLayout().getHeaderRight() : "");
			headerFooter.setOddHeader(header);
			needToSetHeaderFooter = true;
		}
		if (
				!printSetup.getPageLayout().getFooterLeft().isEmpty()
						|| !printSetup.getPageLayout().getFooterCenter().isEmpty()
						|| !printSetup.getPageLayout().getFooterRight().isEmpty()
		) {
			String header = (!printSetup.getPageLayout().getFooterLeft().isEmpty() ? "&L" + printSetup.getPageLayout().getFooterLeft() : "")
					+ (!printSetup.getPageLayout().getFooterCenter().isEmpty() ? "&C" + printSetup.getPageLayout().getFooterCenter() : "")
					+ (!printSetup.getPageLayout().getFooterRight().isEmpty() ? "&R" + printSetup.getPageLayout().getFooterRight() : "");
			headerFooter.setOddFooter(header);
			needToSetHeaderFooter = true;
		}
		if (needToSetHeaderFooter) {
			worksheet.setHeaderFooter(headerFooter);
		}
	}
	
	/**
	 * Every area becomes one sqref entry; activeCellId is the index of the active area in that
	 * list.
	 */
	private CTSelection createSelection(Selection selection) {
		CTSelection sel = objectFactory.createCTSelection();
		for (Address area : selection.getAreas()) {
			sel.getSqref().add(area.toA1String());
		}
		sel.setActiveCell(selection.getActiveCell().toA1String());
		sel.setActiveCellId(
				(long) selection.getActiveAddressIndex()
		);
		return sel;
	}
	
	/**
	 * Requires wbView to be in workbookViewIndex already, which setWorkbookViews ensures before
	 * calling this.
	 */
	private SheetView createSheetView(WorkbookViewModel wbView, SheetViewModel sheetView) {
		SheetView sheetViewWr = objectFactory.createSheetView();
		sheetViewWr.setWorkbookViewId(workbookViewIndex.get(wbView).intValue());
		sheetViewWr.setTopLeftCell(sheetView.getTopLeftVisibleCell().toA1String());
		sheetViewWr.setTabSelected(sheetView.isTabSelected());
		sheetViewWr.setZoomScale((long) sheetView.getZoom());
		sheetViewWr.getSelection().add(
				createSelection(sheetView.getSelection())
		);
		// Grid lines are written only when hidden, since showing them is the attribute default.
		if (!sheetView.isShowGridLines()) {
			sheetViewWr.setShowGridLines(false);
		}
		sheetViewWr.setShowRowColHeaders(sheetView.isShowRowColHeaders());
		return sheetViewWr;
	}
	
	/**
	 * Must run after buildWorkbook, because worksheet parts are found through sheetRelIds; each
	 * view's active tab is the position of its active sheet id.
	 */
	public WorkbookWriter setWorkbookViews(Iterable<WorkbookViewModel> wbViews, Workbook2 book) {
		if (failed) {
			return this;
		}
		BookViews bookViews = objectFactory.createBookViews();
		for (WorkbookViewModel view : wbViews) {
			CTBookView ctView = objectFactory.createCTBookView();
			ctView.setActiveTab((long) book.indexOfSheetId(view.getActiveWorksheetId()));
			bookViews.getWorkbookView().add(ctView);
			workbookViewIndex.put(view, bookViews.getWorkbookView().size() - 1);
			// Chart sheets are skipped; every other sheet has its part looked up by relationship
			// id and its sheet views replaced.
			for (Sheet3 sheet : book.getSheets()) {
				if (sheet.getKind() == IWorkbookBuilder.WorksheetKind.CHARTSHEET) {
					continue;
				}
				Part part = spreadsheetPackage.getWorkbookPart()
						.getRelationshipsPart().getPart(sheetRelIds.get(sheet.getSheetId()));
				WorksheetPart worksheetPart = (WorksheetPart) part;
				SheetViews sheetViews = objectFactory.createSheetViews();
				// The sheet view model is taken from the view's map by sheet id.
				SheetView sheetView = createSheetView(view, (SheetViewModel) view.getSheetViews().getSheetViews().get(sheet.getSheetId()));
				sheetViews.getSheetView().add(sheetView);
				// Stored pane handlers for the sheet are replayed into the new sheet views after
				// the view itself is added.
				if (book.getUnsupportedFeatures() != null) {
					book.getUnsupportedFeatures().getSheetHandlers(sheet.getSheetId()).stream()
							.filter(PaneHandler.class::isInstance)
							.forEach(pane -> ((PaneHandler) pane).restore(sheetViews));
				}
				worksheetPart.getJaxbElement().setSheetViews(sheetViews);
			}
		}
		spreadsheetPackage.getWorkbookPart().getJaxbElement().setBookViews(bookViews);
		return this;
	}
	
	/**
	 * Returns the failure flag, so true means nothing usable was written; if failed is already set
	 * it returns true without touching the stream.
	 */
	public boolean save(OutputStream output, Optional<String> password) {
		if (failed) {
			return true;
		}
		// Formatted output is a global docx4j property, so once set it also affects later saves in
		// the same process.
		if (OutputSettings.isFormattedOutput()) {
			Docx4jProperties.setProperty("docx4j.jaxb.formatted.output", Boolean.valueOf(true));
		}
		try {
			// With a password the package is saved through docx4j's encrypting save; otherwise it
			// is saved plainly.
			if (password.isPresent()) {
				spreadsheetPackage.save(output, 4, password.get());
			} else {
				spreadsheetPackage.save(output);
			}
		} catch (Docx4JException e1) {
			log.error("Fail to save workbook", e1);
			failed = true;
		}
		return failed;
	}
	
	/**
	 * Order matters: named styles first, then the default style, then sheets, unsupported features
	 * and dxfs, and counts last once every list is complete.
	 */
	public WorkbookWriter buildWorkbook(Workbook2 book) {
		if (failed) {
			return this;
		}
		sheetRelIds = new HashMap<>();
		// Only plain worksheets are written here; chart sheets get no worksheet part.
		List<Sheet3> workSheetsList = book.getSheets()
				.stream()
				.filter(sheet -> sheet.getKind() == IWorkbookBuilder.WorksheetKind.WORKSHEET)
				.collect(Collectors.toList());
		// Named cell styles go first so that Normal sits at cellStyleXfs position 0.
		writeCellStyles(book);
		getStyleId(book.getDefaults()); // cellXfs[0]: the style of cells that name none, as the reader takes it
		// Each sheet is written independently; a failure in one sets failed but the loop goes on.
		workSheetsList.forEach(sheet -> writeWorksheet(book, sheet, sheetRelIds));
		applyUnsupportedFeature(book.getUnsupportedFeatures());
		// Read only after all sheets are written, because the conditional-format writer collects
		// these styles during writeWorksheet.
		dxfStyles = sheetCollector.getDxfs();
		writeDxfs();
		// Counts are set from the final list sizes, which covers every entry appended during sheet
		// writing.
		stylesheet.getCellStyleXfs().setCount((long) cellStyleXfs.getXf().size());
		cellXfs.setCount((long) cellXfs.getXf().size());
		fonts.setCount((long) fonts.getFont().size());
		numFmts.setCount((long) numFmts.getNumFmt().size());
		fills.setCount((long) fills.getFill().size());
		borders.setCount((long) borders.getBorder().size());
		// count is total references and uniqueCount is distinct entries: "a" used three times and
		// "b" once give 4 and 2.
		sharedStrings.setCount((long) sstReferenceCount);
		sharedStrings.setUniqueCount((long) sharedStrings.getSi().size());
		cellDxfs.setCount((long) cellDxfs.getDxf().size());
		spreadsheetPackage.getWorkbookPart().getJaxbElement().setCalcPr(
				createCalcPr(book)
		);
		// The definedNames element is added only when the workbook has at least one name.
		if (book.getDefinedNames().iterator().hasNext()) {
			spreadsheetPackage.getWorkbookPart().getJaxbElement().setDefinedNames(
					createDefinedNames(book)
			);
		}
		return this;
	}
	
	/**
	 * Writes each named style as a cellStyleXfs entry plus a cellStyle that refers to it by
	 * position, with Normal first.
	 */
	private void writeCellStyles(Workbook2 book) {
		Map<PredefinedNamedCellStyle, DirectStyle> styles = book.getCellStyles();
		if (styles.isEmpty()) {
			return;
		}
		// createXf with isCellStyle true appends to cellStyleXfs, so xfId is that style's position
		// there.
		orderCellStyles(styles, book.getDefaultCellStyle()).forEach((styleKey, styleValue) -> {
			int xfId = createXf(styleValue, true);
			CTCellStyle cellStyle = new CTCellStyle();
			cellStyle.setBuiltinId(styleKey.getBuiltinId());
			cellStyle.setName(styleKey.getXmlTagName());
			cellStyle.setXfId(xfId);
			cellStyles.getCellStyle().add(cellStyle);
		});
	}
	
	/**
	 * Returns a copy with Normal moved to the front; if the map has no Normal, one is built from
	 * the workbook's default cell style. {Good, Normal} becomes {Normal, Good}.
	 */
	private static LinkedHashMap<PredefinedNamedCellStyle, DirectStyle> orderCellStyles(Map<PredefinedNamedCellStyle, DirectStyle> map, DefaultCellStyle defaultCellStyle) {
		LinkedHashMap<PredefinedNamedCellStyle, DirectStyle> ret =
				new LinkedHashMap<>(map);
		PredefinedNamedCellStyle standkey = PredefinedNamedCellStyle.NORMAL;
		DirectStyle standvalue = ret.remove(standkey);
		if (standvalue == null) {
			standvalue = StyleFactory.toDirectStyle(defaultCellStyle);
		}
		LinkedHashMap<PredefinedNamedCellStyle, DirectStyle> ordered = new LinkedHashMap<>();
		// Putting Normal first and then the rest keeps the remaining styles in their original
		// iteration order.
		ordered.put(standkey, standvalue);
		ordered.putAll(ret);
		return ordered;
	}
	
	/**
	 * Does nothing for a null writer; otherwise it hands over the drawing writer, the sheet
	 * relationship ids and the workbook part, so it relies on sheetRelIds from buildWorkbook.
	 */
	public WorkbookWriter applyUnsupportedFeature(UnsupportedFeatureWriter unsupportedFeatures) {
		if (unsupportedFeatures != null) {
			unsupportedFeatures.write(packageWriter, sheetRelIds, spreadsheetPackage.getWorkbookPart());
		}
		return this;
	}
}
