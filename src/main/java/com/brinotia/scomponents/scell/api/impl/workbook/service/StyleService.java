/*
 * Sets, clears and highlights cell styles over spreadsheet ranges by turning API range addresses
 * into A1 addresses and letting a RangeFormatter on the document rewrite each cell's style. Most
 * style writes go through applyStyles. It commits the pending edit and records a history step,
 * then merges the default style, each cell's current style and the requested layer, and refreshes
 * the view. Highlights live in the document's own highlight map, keyed by address, and only
 * trigger a redraw, so the cells' styles are left as they are. Some overloads only log that they
 * are not implemented.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.service;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.RangeFormatter;
import com.brinotia.scell.model.styleconv.StyleMapper;
import com.brinotia.scell.model.styleconv.StyleMerger;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.api.support.SupportUtils;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.impl.internal.history.OperationsHistory;
import com.brinotia.scomponents.scell.api.impl.internal.region.RangeConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.scell.api.impl.view.refresh.ViewRefresher;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.scell.api.spreadsheet.service.IStyleService;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.util.ILoggerFactory;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;

/**
 * Implementation of the IStyleService interface.
 */
public class StyleService implements IStyleService {

    /**
     * Used to resolve style builders and the logger factory.
     */
    private final IScellApiResolver resolver;

    private final BookMediator service;
    private final Sheet3 document;
    private final Logger logger;

    /**
     * Wraps the book's history manager; its record() is called around the style operations below.
     */
    private final OperationsHistory history;
    private final ViewRefresher viewRefresher;

    /**
     * Constructs a new StyleService.
     *
     * @param service The BookMediator used for data operations.
     * @param document  The spreadsheet document to operate on.
     * @param resolver      The resolver.
     */
    public StyleService(BookMediator service,
                        Sheet3 document,
                        IScellApiResolver resolver) {
        this.resolver = resolver;

        this.service = service;
        this.document = document;
        this.logger = resolver.resolve(ILoggerFactory.class).getLogger(IStyleService.class);
        this.history = new OperationsHistory(service.getHistoryManager());
        this.viewRefresher = new ViewRefresher(service.getEventManager());
    }


    @Override
    public void updateCommon(IRangeAddress rangeAddress, UnaryOperator<IStyle> updateOperation) {
        // The base style comes from the range's top-left cell, merged with the default style. The
        // operator's result is then laid over every cell in the range, so all cells get the same
        // changes.
        applyStyle(A1NotationConverter.toAddress(rangeAddress), updateOperation, resolveStyle(rangeAddress, null), true);
    }

    @Override
    public void updateCommon(IRangeAddress rangeAddress, Consumer<IStyleBuilder> updator) {
        IStyleBuilder builder = IStyleBuilder.resolve(resolver);
        updator.accept(builder);
        // The identity operator passes the built style through unchanged as the layer for each
        // cell.
        applyStyle(A1NotationConverter.toAddress(rangeAddress), styleToApply -> styleToApply, builder.build(), true);
    }


    @Override
    public void updateEach(IRangeAddress rangeAddress, UnaryOperator<IStyle> updateOperation) {
        // Each cell's own current style is converted to render form and handed to the operator, so
        // results can differ from cell to cell.
        applyStyles(A1NotationConverter.toAddress(rangeAddress),
                currentStyle -> updateOperation.apply(StyleMapper.toRenderStyle(currentStyle)), true);
    }

    @Override
    public void updateEach(IRangeAddress rangeAddress, Consumer<IStyleBuilder> updator) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(int row, int column, IStyle style) {
        SupportUtils.logNotImplemented(logger);
    }

    @Override
    public void set(String reference, IStyle style) {
        // Here the range comes from a string reference parsed directly, not from an IRangeAddress.
        applyStyle(A1NotationConverter.parseAddress(reference),
                styleToApply -> styleToApply, style, true);
    }

    @Override
    public void set(IRangeAddress rangeAddress, IStyle style) {
        applyStyle(A1NotationConverter.toAddress(rangeAddress), styleToApply -> styleToApply, style, true);
    }

    @Override
    public void set(IRangeAddress rangeAddress, Consumer<IStyleBuilder> editor) {
        SupportUtils.logNotImplemented(logger);
    }

    private void applyStyle(Address address, UnaryOperator<IStyle> updater,
                            IStyle style, boolean refresh) {
        // The cell's current style is ignored here: the layer is always the updater's result for
        // the given style, and applyStyles does the merging with the cell.
        applyStyles(address, currentStyle -> updater.apply(style), refresh);
    }

    // lays the style given for each cell's current style over it, as one undoable step
    private void applyStyles(Address address, Function<DirectStyle, IStyle> cellStyle, boolean refresh) {
        // Committing before record() keeps the order pending edit first, then the style step.
        if (refresh) {
            service.commitEditing();
        }
        history.record();

        RangeFormatter borders = new RangeFormatter(document);


        borders.updateStyles(address, currentStyle -> {
            // Merge order is default style, cell's current style, then the new layer.
            return StyleMerger.merge(document.getStyleTable().getDefaultStyle(), currentStyle, cellStyle.apply(currentStyle));
        });

        // The view is refreshed once, after the whole range is updated.
        viewRefresher.refresh();
    }

    @Override
    public void clear(IRangeAddress rangeAddress) {
        clearRange(rangeAddress, true, true);
        viewRefresher.refresh();
    }

    /**
     * Gives the cells of a range the default style.
     *
     * @param refresh whether to commit the pending edit first
     * @param record  whether to record the operation in history
     */
    public void clearRange(IRangeAddress rangeAddress, boolean refresh, boolean record) {
        if (refresh) {
            service.commitEditing();
        }
        if (record) {
            history.record();
        }
        // Every cell's style is replaced by the document default, whatever it was before; no
        // merging takes place.
        new RangeFormatter(document).updateStyles(A1NotationConverter.toAddress(rangeAddress),
                style -> document.getDefaultStyle());
    }

    /**
     * Applies styles for a range.
     *
     * @param rangeAddress The address of the range.
     * @param refresh      Whether to refresh.
     * @param alt          Whether to record the operation in history.
     */
    public void applyStyleRange(IRangeAddress rangeAddress,
                                 boolean refresh, boolean alt) {
        // Unlike applyStyles, history is recorded here after the styles are applied, and only when
        // alt is true.
        if (refresh) {
            service.commitEditing();
        }
        // apply to region
        service.getRegionHandler().applyStyles(RangeConverter.toRegion(service, rangeAddress,
                document.getActiveSheet()), false);

        if (alt) {
            history.record();
        }
    }


    @Override
    public void highlight(IRangeAddress rangeAddress, Consumer<IStyleBuilder> editor) {
        IStyleBuilder builder = IStyleBuilder.resolve(resolver);
        editor.accept(builder);
        highlight(rangeAddress, builder.build());
    }

    /**
     * Draws the solid fill color of the style over the range, until cleared; the cells' styles stay as they are.
     */
    @Override
    public void highlight(IRangeAddress rangeAddress, IStyle style) {
        // Color choice: the solid fill's background color, else its pattern fill color. For
        // example, a fill with only a pattern color set uses that color.
        ISolidFill fill = style.getFill() != null ? style.getFill().getSolidFill() : null;
        IColor color = fill == null ? null
                : fill.getBackgroundColor() != null ? fill.getBackgroundColor() : fill.getPatternFillColor();
        // With no fill or no color, nothing is stored and no redraw is requested.
        if (color != null) {
            // Keyed by address, so highlighting the same range again replaces its color.
            document.getHighlights().put(A1NotationConverter.toAddress(rangeAddress), CommentConverter.toArgb(color));
            service.getEventManager().notify(RedrawRequest.class);
        }
    }

    @Override
    public void clearHighlighting() {
        document.getHighlights().clear();
        service.getEventManager().notify(RedrawRequest.class);
    }

    @Override
    public void clearHighlighting(IRangeAddress rangeAddress) {
        // Drops every stored highlight for which intersect with the range is true, so a highlight
        // that only partly overlaps is removed whole rather than trimmed.
        document.getHighlights().keySet().removeIf(A1NotationConverter.toAddress(rangeAddress)::intersect);
        service.getEventManager().notify(RedrawRequest.class);
    }

    private IStyle resolveStyle(IRangeAddress rangeAddress, IStyle style) {
        // Only the top-left cell is read; for B2:D5 that is B2.
        DirectStyle existingStyle = document.getStyle(A1NotationConverter.toPointAddress(rangeAddress.getTopRowNumber(), rangeAddress.getLeftColumnNumber()));
        DirectStyle resolvedStyle = StyleMerger
                .merge(document.getStyleTable().getDefaultStyle(), existingStyle, style);
        return StyleMapper.toRenderStyle(resolvedStyle);
    }
}
