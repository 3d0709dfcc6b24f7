/*
 * Captures a snapshot of the user's current spreadsheet selection at construction time. The
 * snapshot holds the selected area, the active cell, the active sheet, the active cell's comment
 * and hyperlink, and any anchor-selected drawing. It also holds four flags that menu builders read
 * to decide which comment and hyperlink commands to offer. Every public field is final and set in
 * the constructor, so an instance reflects only the moment it was built. The API-facing copy of
 * the same data is built lazily on first request and then reused.
 */
package com.brinotia.scell.integration.spreadsheet.menu;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.api.support.convert.A1NotationConverter;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IComment;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.Comment;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.value.DrawingWrapper;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.Map;

public class CurrentSelectionData {
    public final ISpreadsheetModelProvider modelProvider;

    public final Address selectedArea;
    public final PointAddress activeCell;
    public final Sheet3 worksheet;

    public final Comment activeCellComment;
    public final HyperlinkProvider activeCellHyperlink;
    public final Anchor anchor;

    public final boolean insertEditCommentCommands;
    public final boolean insertRemoveCommentCommands;
    public final boolean insertEditHyperlinkCommands;
    public final boolean insertRemoveHyperlinkCommands;

    private ApiData apiData;

    public CurrentSelectionData(ISpreadsheetModelProvider modelProvider) {
        this.modelProvider = modelProvider;
        Selection selection = modelProvider.getActualUserView().getActiveSheetView().getSelection();
        DrawingWrapper anchorSelection = modelProvider.getActualUserView().getActiveSheetView().getAnchorSelection();

        selectedArea = selection.getActiveArea();
        activeCell = selection.getActiveCell();
        worksheet = modelProvider.getActiveSheet();

        // Edit is offered only when exactly one comment is streamed for the active cell; zero, or
        // two or more, turn it off.
        this.insertEditCommentCommands = (int) worksheet.getStorages().getComments().streamComments(activeCell).count() == 1;
        // Remove is offered when the selected area holds at least one comment; for example, three
        // comments spread over the area give true.
        this.insertRemoveCommentCommands = (int) worksheet.getStorages().getComments().streamComments(selectedArea).count() > 0;
        // Both hyperlink flags count links in the whole selected area. One link makes both flags
        // true, two links give edit false but remove true, and none gives both false.
        this.insertEditHyperlinkCommands = (int) worksheet.streamHyperlinks(selectedArea).count() == 1;
        this.insertRemoveHyperlinkCommands = (int) worksheet.streamHyperlinks(selectedArea).count() > 0;

        this.activeCellComment = worksheet.getStorages().getComments().getComment(this.activeCell);
        // The entry stream is opened twice, once to test and once to read, and only the first
        // entry's value is kept as the hyperlink. A cell with no entry leaves the field null.
        if (worksheet.getHyperlinks().streamHyperlinkEntries(this.activeCell).findFirst().isPresent()) {
            this.activeCellHyperlink = (HyperlinkProvider) ((Map.Entry) worksheet.getHyperlinks()
                    .streamHyperlinkEntries(this.activeCell).findFirst().get()).getValue();
        } else {
            this.activeCellHyperlink = null;
        }

        // Null when no drawing is anchor-selected.
        this.anchor = anchorSelection != null ? anchorSelection.getDrawing() : null;
    }

    /**
     * Built from the final fields on the first call and cached in apiData, so later calls return
     * the same instance.
     */
    public ApiData getApiData() {
        if (apiData == null) {
            apiData = new ApiData(A1NotationConverter.toRangeAddress(selectedArea), A1NotationConverter.toRangeAddress(activeCell),
                    CommentConverter.toApiComment(activeCellComment));
        }
        return apiData;
    }


    /**
     * Holds the selection converted to API types: the selected range, the active cell as a range
     * address and the converted active-cell comment.
     */
    public static class ApiData {
        public final IRangeAddress selectedRange;
        public final IRangeAddress selectedCell;
        public final IComment commentModel;

        public ApiData(IRangeAddress selectedRange, IRangeAddress selectedCell, IComment commentModel) {
            this.selectedRange = selectedRange;
            this.selectedCell = selectedCell;
            this.commentModel = commentModel;
        }
    }
}
