/*
 * Passes each font command for the selected cells on to the cell style service, unchanged. The
 * service is fetched through the service locator's mediator on every call, and the editor holds no
 * font state of its own. The workbook model given to each method goes on to the service as it is.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.FontStyleEditor;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.ServiceLocator;

/**
 * Changes the font of the selected cells when no cell is being edited.
 */
public class DefaultFontStyleEditor implements FontStyleEditor {

    private final ServiceLocator serviceLocator;

    public DefaultFontStyleEditor(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * Looked up anew on each call, so whichever style service the mediator holds at that moment
     * does the work.
     */
    private CellStyleService styles() {
        return serviceLocator.getMediator().getCellStyleService();
    }

    @Override
    public void toggleBold(WorkbookViewModel model) {
        styles().toggleBold(model);
    }

    @Override
    public void toggleItalic(WorkbookViewModel model) {
        styles().toggleItalic(model);
    }

    /**
     * The interface's strikeout maps onto the service's toggleStrike.
     */
    @Override
    public void toggleStrikeout(WorkbookViewModel model) {
        styles().toggleStrike(model);
    }

    @Override
    public void setUnderline(WorkbookViewModel model, Underline underline) {
        styles().setUnderline(model, underline);
    }

    @Override
    public void setFontName(WorkbookViewModel model, String name) {
        styles().setFontName(model, name);
    }

    @Override
    public void setFontSize(WorkbookViewModel model, double size) {
        styles().setFontSize(model, size);
    }

    /**
     * The service's applyFont is used here. It gets a function that rebuilds the font it is given
     * with only the colour changed, so name, size and the other attributes stay as they were.
     */
    @Override
    public void setColor(WorkbookViewModel model, ARGB color) {
        styles().applyFont(model, font -> font.builder().setColor(color).build());
    }

    @Override
    public void setAlignment(WorkbookViewModel model, FontAlignment alignment) {
        styles().setFontAlignment(model, alignment);
    }
}
