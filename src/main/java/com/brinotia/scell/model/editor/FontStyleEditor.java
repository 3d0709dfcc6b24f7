package com.brinotia.scell.model.editor;

import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;

/**
 * Applies the font commands of the toolbar to a workbook view: to the selected cells, or to the
 * selected text while a cell is being edited.
 */
public interface FontStyleEditor {

    void toggleBold(WorkbookViewModel model);

    void toggleItalic(WorkbookViewModel model);

    void toggleStrikeout(WorkbookViewModel model);

    /**
     * Another name for toggleStrikeout: implementations override that one, and callers of either
     * get the same result.
     */
    default void toggleStrike(WorkbookViewModel model) {
        toggleStrikeout(model);
    }

    void setUnderline(WorkbookViewModel model, Underline underline);

    void setFontName(WorkbookViewModel model, String name);

    void setFontSize(WorkbookViewModel model, double size);

    void setColor(WorkbookViewModel model, ARGB color);

    void setAlignment(WorkbookViewModel model, FontAlignment alignment);
}
