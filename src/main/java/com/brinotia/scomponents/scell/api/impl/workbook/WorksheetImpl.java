/*
 * Wraps one Sheet3 model and its BookMediator as the public IWorksheet. The constructor builds a
 * full set of per-sheet services (values, styles, hyperlinks, fonts, drawings, comments, borders,
 * storages and structure), each bound to the same sheet. It also builds a ViewRefresher on the
 * mediator's event manager. Public range addresses are converted with A1NotationConverter into
 * internal Address or PointAddress values before use. Text, number and boolean input write
 * straight into the sheet and then refresh. Format, rename, hide and clear call beginChange on the
 * mediator first; rename and hide do so only when the change is accepted.
 */
package com.brinotia.scomponents.scell.api.impl.workbook;

import com.brinotia.scell.integration.control.ExcelTabPane;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.model.styleconv.StyleResolver;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scell.service.handlers.ContentWriter;
import com.brinotia.scell.service.handlers.SheetTabsHandler;
import com.brinotia.scell.service.core.ValueConverter;
import com.brinotia.scell.service.richstring.RichStringConverter;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.impl.data.EntryImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.service.BorderServiceImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.service.CommentServiceImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.service.DrawingServiceImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.service.FontService;
import com.brinotia.scomponents.scell.api.impl.workbook.service.HyperlinkServiceImpl;
import com.brinotia.scomponents.scell.api.impl.workbook.service.StyleService;
import com.brinotia.scomponents.scell.api.impl.workbook.service.ValueService;
import com.brinotia.scomponents.scell.api.impl.super_.structure.DefaultWorksheetStructure;
import com.brinotia.scomponents.scell.api.impl.workbook.storage.WorksheetStorageImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IWorksheetStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IEntry;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.value.IRichString;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IBorderService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.ICommentService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IDrawingService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IFontService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IHyperlinkService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IValueService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.IWorksheetStructure;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.CellStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.richstring.RichStringBuilder;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;

import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;

public class WorksheetImpl implements IWorksheet {

    private final Logger logger;
    private final IScellApiResolver resolver;
    private final BookMediator workbookService;
    private final Sheet3 sheet;
    private final WorksheetStorageImpl storages;
    private final IWorksheetStructure layout;
    private final IValueService valueService;
    private final IStyleService styleService;
    private final IHyperlinkService hyperlinkService;
    private final IFontService fontService;
    private final IDrawingService imageService;
    private final CommentServiceImpl commentService;
    private final BorderServiceImpl borderService;
    private final ViewRefresher updater;

    public WorksheetImpl(final BookMediator workbookService,
                         final Sheet3 sheet,
                         final IScellApiResolver resolver) {
        // The logger is named after the IWorksheet interface.
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IWorksheet.class);
        this.workbookService = workbookService;
        this.resolver = resolver;
        this.sheet = sheet;
        // The storage wrapper is created first because its column and row storages are passed to
        // the structure service on the next line.
        this.storages = new WorksheetStorageImpl(sheet, resolver);
        this.layout = new DefaultWorksheetStructure(workbookService, sheet, resolver, storages.getColumnStorage(), storages.getRowStorage());
        this.valueService = new ValueService(workbookService, sheet, resolver);
        this.styleService = new StyleService(workbookService, sheet, resolver);
        this.hyperlinkService = new HyperlinkServiceImpl(workbookService, resolver, sheet);
        this.fontService = new FontService(workbookService, sheet, resolver);
        this.imageService = new DrawingServiceImpl(workbookService, sheet, resolver);
        this.commentService = new CommentServiceImpl(workbookService, sheet, resolver);
        this.borderService = new BorderServiceImpl(workbookService, sheet, resolver);
        // A separate refresher from the workbook's own, but on the same event manager, so
        // refreshes from either reach the same listeners.
        this.updater = new ViewRefresher(workbookService.getEventManager());
    }

    @Override
    public int getId() {
        return sheet.getId();
    }

    @Override
    public String getName() {
        return sheet.getName();
    }

    @Override
    public boolean isHidden() {
        return sheet.isHidden();
    }

    @Override
    public IWorksheetStructure getLayout() {
        return this.layout;
    }

    @Override
    public void inputContent(IRangeAddress addressRange, String content) {
        // Only the top-left cell matters. Its font is read once before writing, and the callback
        // picks a font from that cell's content and this font. For B2:C3, B2 alone decides the
        // font, and one rich string is written to the whole range.
        final PointAddress pointAddress = A1NotationConverter.toAddress(addressRange).getTopLeft();
        final Font existedFont = sheet.getCellStyle(pointAddress).getFont();
        writeContent(addressRange, cellContent -> {
            final Font font = ValueConverter.resolveFont(cellContent, existedFont);
            return RichStringBuilder.create().add(content, font).build();
        });
    }

    @Override
    public void inputContent(IRangeAddress addressRange, IRichString content) {
        // The top-left cell's style is looked up inside the callback, so it is read when the
        // conversion runs, just before the write.
        final PointAddress pointAddress = A1NotationConverter.toAddress(addressRange).getTopLeft();
        writeContent(addressRange, cellContent ->
            RichStringConverter.toInternal(content, cellContent, sheet.getCellStyle(pointAddress)));
    }

    private void writeContent(final IRangeAddress addressRange,
                              final Function<CellContent, RichStringInternal> convert) {
        // The converter sees only the top-left cell's content, while ContentWriter receives the
        // whole Address. One refresh follows the write.
        final Address address = A1NotationConverter.toAddress(addressRange);
        CellContent cellContent = sheet.contentAt(address.getTopLeft());
        RichStringInternal result = convert.apply(cellContent);
        ContentWriter.writeContent(sheet, address, result);
        updater.refresh();
    }

    @Override
    public void setContent(IRangeAddress addressRange, Number content) {
        final Address address = A1NotationConverter.toAddress(addressRange);
        // The number is stored as a double, so longs above 2^53 lose precision. For example,
        // 9007199254740993 is stored as 9007199254740992.0.
        final NumericValue value = NumericValue.createInstance(content.doubleValue());
        writeValues(value, address);
        updater.refresh();
    }

    @Override
    public void setContent(IRangeAddress addressRange, boolean content) {
        final Address address = A1NotationConverter.toAddress(addressRange);
        final BooleanValue value = BooleanValue.getInstance(content);
        writeValues(value, address);
        updater.refresh();
    }

    @Override
    public void setFormat(IRangeAddress addressRange, String content) {
        workbookService.beginChange();
        workbookService.getCellStyleService().applyFormat(sheet, A1NotationConverter.toAddress(addressRange), content);
    }

    @Override
    public String getFormat(IRangeAddress addressRange) {
        // With exactly one distinct style, its format code is returned directly. Otherwise the
        // distinct codes are gathered. If A1 and A2 have different styles but both use "0.00", the
        // result is "0.00"; with "0.00" and "0%" it is null. An empty style set also ends in null.
        final Address address = A1NotationConverter.toAddress(addressRange);
        final Set<DirectStyle> styles = StyleResolver.collectStyles(address, sheet);
        if (styles.size() == 1) {
            return styles.stream().findFirst().get().getFormat().getFormatCode();
        }
        final Set<String> formats = styles.stream()
                .map(ds -> ds.getFormat().getFormatCode()).collect(Collectors.toSet());
        if (formats.size() == 1) {
            return formats.stream().findFirst().get();
        }
        return null;
    }

    @Override
    public Stream<IEntry<IRangeAddress, String>> streamExistingFormattedValues(final IRangeAddress addressRange) {
        final Address address = A1NotationConverter.toAddress(addressRange);
        // Lazily streams only the cells that exist in cell storage within the range. Each value is
        // formatted with the format of that cell's direct style and keyed by a single-cell range
        // address. The cast fixes the stream's element type to the interface.
        return sheet.getStorages().getCellStorage().streamRange(address).map(e -> {
            final PointAddress pointAddress = e.getKey();
            final Value value = e.getValue().getValue();
            final DirectStyle style = sheet.getStorages().getStyleStorage().getStyle(pointAddress);
            String resultValue = FormatDefaults.getFormatter().apply(style.getFormat(), value).getText();

            return (IEntry<IRangeAddress, String>) new EntryImpl<>(A1NotationConverter.toRangeAddress(pointAddress), resultValue);
        });
    }

    /**
     * For each point in the address, an existing cell keeps its other parts and swaps only the
     * value through withValue, and an empty cell gets new content holding just the value. For
     * A1:B1 with only A1 filled, A1 becomes A1.withValue(v) and B1 becomes new CellContent(v).
     */
    private void writeValues(final Value<?> value, final Address address) {
        final CellStorage storage = sheet.getStorages().getCellStorage();
        for (PointAddress pointAddress : address) {
            final CellContent content = storage.getCell(pointAddress);
            if (content != null) {
                storage.setCell(pointAddress, content.withValue(value));
            } else {
                storage.setCell(pointAddress, new CellContent(value));
            }
        }
    }

    @Override
    public void rename(String content) {
        // The rename runs only if ExcelTabPane accepts the new name against the workbook and the
        // current name. A refused name changes nothing and reports nothing.
        if (ExcelTabPane.acceptsSheetName(workbookService.getActionBus(), workbookService.getWorkbook(), sheet.getName(), content)) {
            workbookService.beginChange();
            workbookService.getCellStyleService().renameSheet(sheet, content);
        }
    }

    @Override
    public void hide(boolean content) {
        final SheetTabsHandler tabs = workbookService.getSheetTabsHandler();
        // Hiding (true) needs the tabs handler to allow sheet removal, while unhiding (false)
        // always goes ahead.
        if (!content || tabs.canRemoveSheets(workbookService.getViewModel())) {
            workbookService.beginChange();
            tabs.hideSheet(workbookService.getViewModel(), sheet, content);
        }
    }

    @Override
    public void clear(IRangeAddress addressRange) {
        // One beginChange covers four clears over the same range, with both flags false, followed
        // by one refresh. The casts hold because the constructor assigns exactly these
        // implementation classes to the fields behind the getters.
        this.workbookService.beginChange();
        ((ValueService) getValueService()).clearRange(addressRange, false, false);
        ((StyleService) getStyleService()).clearRange(addressRange, false, false);
        ((CommentServiceImpl) getCommentService()).clearRange(addressRange, false, false);
        ((HyperlinkServiceImpl) getHyperlinkService()).clearRange(addressRange, false, false);
        updater.refresh();
    }

    @Override
    public IBorderService getBorderService() {
        return borderService;
    }

    @Override
    public ICommentService getCommentService() {
        return commentService;
    }

    @Override
    public IDrawingService getImageService() {
        return imageService;
    }

    @Override
    public IFontService getFontService() {
        return fontService;
    }

    @Override
    public IHyperlinkService getHyperlinkService() {
        return hyperlinkService;
    }

    @Override
    public IStyleService getStyleService() {
        return styleService;
    }

    @Override
    public IValueService getValueService() {
        return valueService;
    }

    @Override
    public IWorksheetStorage getStorages() {
        return this.storages;
    }

    @Override
    public IScellApiResolver getResolver() {
        return this.resolver;
    }

}
