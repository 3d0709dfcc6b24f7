/*
 * Contract for one worksheet: its identity (id, name, hidden flag), content writes keyed by range
 * address, number-format access, and getters for the per-sheet services and storages. Content
 * comes in several forms: inputContent takes text or rich text, and setContent takes a number or a
 * boolean. The format string is read and written apart from the value, through setFormat and
 * getFormat.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model;

import com.brinotia.scomponents.scell.api.IScellApiResolver;
import com.brinotia.scomponents.scell.api.spreadsheet.fetch.IWorksheetStorage;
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

import java.util.stream.Stream;

/**
 * A worksheet of a workbook: its content, layout and the services acting on its cells.
 */
public interface IWorksheet {

    int getId();

    String getName();

    boolean isHidden();

    IWorksheetStructure getLayout();

    void inputContent(IRangeAddress addressRange, String content);

    void inputContent(IRangeAddress addressRange, IRichString content);

    void setContent(IRangeAddress addressRange, Number content);

    void setContent(IRangeAddress addressRange, boolean content);

    void setFormat(IRangeAddress addressRange, String content);

    /**
     * Returns one format string for the whole range; SetFormatCode shows a null result as an empty
     * code.
     */
    String getFormat(IRangeAddress addressRange);

    /**
     * Yields entries that pair a range address with its formatted text, rather than one string for
     * the whole range as getFormat does.
     */
    Stream<IEntry<IRangeAddress, String>> streamExistingFormattedValues(IRangeAddress addressRange);

    void rename(String name);

    void hide(boolean hidden);

    void clear(IRangeAddress addressRange);

    IBorderService getBorderService();

    ICommentService getCommentService();

    IDrawingService getImageService();

    IFontService getFontService();

    IHyperlinkService getHyperlinkService();

    IStyleService getStyleService();

    IValueService getValueService();

    /**
     * Read access to the item storages, next to the service getters that change the items.
     */
    IWorksheetStorage getStorages();

    IScellApiResolver getResolver();
}
