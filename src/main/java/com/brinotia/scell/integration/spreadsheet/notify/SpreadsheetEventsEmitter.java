/*
 * Turns two spreadsheet events into state notifications for the toolbar and menu listeners on the
 * same event manager. When the active cell changes, it reads the current font, the active cell's
 * alignments, comment presence and the selection's fill colour, and it republishes each one as a
 * separate event. When the selection changes, it republishes the border colour, border line type
 * and whole-range flag of the active area. Two clipboard push events are only logged.
 */
package com.brinotia.scell.integration.spreadsheet.notify;

import com.brinotia.scell.fx.impl.clipboard.ItemPushingEndedEvent;
import com.brinotia.scell.fx.impl.clipboard.ItemPushingStartedEvent;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetViewModel;
import com.brinotia.scell.model.document.SheetViewModel;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.borders.RangeBorderApplier;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.common.core.event.manager.IEventManager;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment.HorizontalAlignmentChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.alignment.VerticalAlignmentChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment.DeleteCommentDisabledStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.comment.EditCommentDisabledStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontBoldChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontDoubleUnderlineChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontItalicChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontNameChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontSizeChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontStrokeEventChanged;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.FontUnderlineChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.font.TextRotationChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveCellChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.ActiveSelectionChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.AllBordersColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.AllBordersLineTypeChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.structure.BackgroundColorChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.events.listeners.vector.AllRangeSelectedStateChangedEvent;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.font.Font;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpreadsheetEventsEmitter {
    private static final Logger LOG = LoggerFactory.getLogger(SpreadsheetEventsEmitter.class);

    /**
     * Registers all handlers on the given manager. The model provider is queried inside each
     * handler, not here, so every event sees the mediator and views that are current when it
     * fires.
     */
    public static void prepare(IEventManager eventManager, ISpreadsheetModelProvider modelProvider) {

        // Clipboard push start and end are logged at debug level with the clipboard name of the
        // event's new value; no further events are sent.
        eventManager.subscribe(ItemPushingStartedEvent.class, startEvent -> {
            LOG.debug("Item pushing START: {}", startEvent.getNewValue().getClipboardName());
        });

        eventManager.subscribe(ItemPushingEndedEvent.class, endEvent -> {
            LOG.debug("Item pushing END: {}", endEvent.getNewValue().getClipboardName());
        });

        // Every notify below re-enters the same event manager, so listeners of these state events
        // run from inside this handler.
        eventManager.subscribe(ActiveCellChangedEvent.class, e -> {
            BookMediator mediator = modelProvider.getMediator();
            WorkbookViewModel userView = modelProvider.getActualUserView();
            ISpreadsheetViewModel spreadsheetViewModel = modelProvider.getSpreadsheetViewModel();
            SheetViewModel sheetView = userView.getActiveSheetView();
            PointAddress activeCell = sheetView.getSelection().getActiveCell();
            // Font state comes from the spreadsheet view model's current font, not from the
            // sheet's cell style that supplies the alignments further down.
            Font currentFont = spreadsheetViewModel.getCurrentFont();
            double fontSize = currentFont.getSize();
            // whole sizes are shown without a fractional part
            String fontSizeAsString =
                    (fontSize % 1) > 0 ?
                            String.valueOf(fontSize) :
                            String.valueOf((int) fontSize);
            Sheet3 sheet3 = mediator.getActiveSheet(userView);
            // Alignments are taken from the style of the active cell only, on the sheet the
            // mediator resolves for this user view.
            Alignments alignments = sheet3.getCellStyle(activeCell).getAlignments();

            // One flag drives both commands: with no comment at the active cell, editing and
            // deleting are both reported as disabled.
            boolean isCommentAbsent = sheet3.getSheetData().getComments().getComment(activeCell) == null;
            eventManager.notify(new EditCommentDisabledStateChangedEvent(isCommentAbsent));
            eventManager.notify(new DeleteCommentDisabledStateChangedEvent(isCommentAbsent));

            eventManager.notify(new FontSizeChangedEvent(fontSizeAsString));
            eventManager.notify(new FontBoldChangedEvent(currentFont.isBold()));
            eventManager.notify(new FontItalicChangedEvent(currentFont.isItalic()));
            eventManager.notify(new FontStrokeEventChanged(currentFont.isStrike()));
            // Single and single-accounting underline both count as plain underline, and double and
            // double-accounting count as double underline. Any other value sends false for both.
            eventManager.notify(new FontUnderlineChangedEvent(currentFont.getUnderline() == Underline.SINGLE || currentFont.getUnderline() == Underline.SINGLE_ACCOUNTING));
            eventManager.notify(new FontDoubleUnderlineChangedEvent(currentFont.getUnderline() == Underline.DOUBLE || currentFont.getUnderline() == Underline.DOUBLE_ACCOUNTING));
            eventManager.notify(new FontNameChangedEvent(currentFont.getFamily()));
            eventManager.notify(new FontColorChangedEvent(CommentConverter.toApiColor(currentFont.getColor())));

            // Background colour is read from the direct style of the whole selection area rather
            // than from the active cell. Like the font colour, it is converted to the API colour
            // type before it is sent.
            eventManager.notify(new BackgroundColorChangedEvent(CommentConverter.toApiColor(modelProvider.getSpreadsheetViewModel().getSelectionAreaDirectStyle().getFillBackgroundColor())));
            eventManager.notify(new HorizontalAlignmentChangedEvent(CommentConverter.toApiHorizontalAlignment(alignments.getHorizontal())));
            eventManager.notify(new VerticalAlignmentChangedEvent(CommentConverter.toApiVerticalAlignment(alignments.getVertical())));
            // Text rotation is passed through unchanged from the active cell's alignments.
            eventManager.notify(new TextRotationChangedEvent(alignments.getTextRotation()));
        });

        // Recomputes the border and whole-range state each time the selection changes. Only these
        // three events are sent here; font and alignment state is refreshed solely by the
        // active-cell handler.
        eventManager.subscribe(ActiveSelectionChangedEvent.class, e -> {
            BookMediator mediator = modelProvider.getMediator();
            WorkbookViewModel userView = modelProvider.getActualUserView();
            // With no actual user view there is no sheet to inspect, so nothing is sent.
            if (userView == null)
                return;

            Sheet3 sheet = mediator.getActiveSheet(userView);
            SheetViewModel sheetView = userView.getActiveSheetView();
            Address addressArea = sheetView.getSelection().getActiveArea();

            // Colour and line type are both computed by RangeBorderApplier over the entire active
            // area, not just the active cell.
            IColor color = RangeBorderApplier.getBordersColor(addressArea, sheet);
            BorderLineType borderLineType = RangeBorderApplier.getBordersLineType(addressArea, sheet);

            eventManager.notify(new AllBordersColorChangedEvent(color));
            eventManager.notify(new AllBordersLineTypeChangedEvent(borderLineType));
            // Sends the area's isAll() result so listeners can show whether the full range is
            // selected.
            eventManager.notify(new AllRangeSelectedStateChangedEvent(addressArea.isAll()));
        });
    }

}
