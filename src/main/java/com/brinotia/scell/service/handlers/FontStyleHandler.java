/*
 * Routes font-formatting actions to a font style editor chosen per workbook view model. Editors
 * live in a map keyed by workbook: a null editor removes the entry, and a workbook with no entry
 * gets a newly built default editor that is not stored. registerFontActions binds each action to a
 * lambda that looks up the editor only when the action runs. Because of that, editors set or
 * removed after registration still take effect.
 */
package com.brinotia.scell.service.handlers;

import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.document.WorkbookViewModel;
import com.brinotia.scell.model.editor.FontStyleEditor;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;

import java.util.HashMap;
import java.util.Map;

public class FontStyleHandler extends BaseActionHandler{
    /**
     * Lookups go through HashMap, so keys match by the workbook view model's equals and hashCode.
     */
    private final Map<WorkbookViewModel, FontStyleEditor> editorsByWorkbook = new HashMap<>();

    protected FontStyleHandler(BookMediator bookMediator) {
        super(bookMediator);
    }

    /**
     * A null editor deletes the mapping instead of storing null, so later lookups fall back to a
     * default editor.
     */
    public void setEditor(WorkbookViewModel wb, FontStyleEditor editor) {
        if(editor == null){
            editorsByWorkbook.remove(wb);
        }else editorsByWorkbook.put(wb, editor);
    }

    public void setFontStyleEditor(WorkbookViewModel wb, FontStyleEditor editor) {
        setEditor(wb, editor);
    }

    public void removeFontStyleEditor(WorkbookViewModel wb) {
        setEditor(wb, null);
    }

    /**
     * Replaces any editor already stored for this workbook with a new default one.
     */
    public void initEditor(WorkbookViewModel wb){
        setEditor(wb, createDefaultEditor());
    }

    private DefaultFontStyleEditor createDefaultEditor() {
        return new DefaultFontStyleEditor(serviceLocator);
    }

    private FontStyleEditor getEditor(WorkbookViewModel wbViewModel) {
        // getOrDefault builds its default argument before the lookup, so a default editor is
        // constructed on every call, even when one is stored. The default editor is never put into
        // the map.
        return editorsByWorkbook.getOrDefault(wbViewModel, createDefaultEditor());
    }

    protected void clearEditors(){
        editorsByWorkbook.clear();
    }

    @Override
    protected void registerFontActions() {
        // Each lambda gets the workbook and the raw parameter array. Actions that pass a fixed
        // alignment or underline value never read the parameters.
        serviceLocator.registerAction(SpreadsheetAction.SET_SUBSCRIPT_FONT_ALIGNMENT,
                (wb, os) -> getEditor(wb).setAlignment(wb, FontAlignment.SUBSCRIPT));
        serviceLocator.registerAction(SpreadsheetAction.SET_SUPERSCRIPT_FONT_ALIGNMENT,
                (wb, os) -> getEditor(wb).setAlignment(wb, FontAlignment.SUPERSCRIPT));
        serviceLocator.registerAction(SpreadsheetAction.SET_BASELINE_FONT_ALIGNMENT,
                (wb, os) -> getEditor(wb).setAlignment(wb, FontAlignment.BASELINE));
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_BOLD,
                (wb, os) -> getEditor(wb).toggleBold(wb));
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_STRIKE,
                (wb, os) -> getEditor(wb).toggleStrike(wb));
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_ITALIC,
                (wb, os) -> getEditor(wb).toggleItalic(wb));
        // os[0] must be a String; an empty array throws ArrayIndexOutOfBoundsException.
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_NAME,
                (wb, os) -> getEditor(wb).setFontName(wb, (String) os[0]));
        // With no parameters the size is 11. Otherwise any Number is accepted and widened, so an
        // Integer 14 becomes 14.0.
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_SIZE,
                (wb, os) -> getEditor(wb).setFontSize(wb, os.length == 0 ? 11 : ((Number) os[0]).doubleValue()));
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_COLOR,
                (wb, os) -> getEditor(wb).setColor(wb, (ARGB) os[0]));
        // The editor gets Underline.SINGLE here and Underline.DOUBLE for the next action. Neither
        // lambda reads the current underline.
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_UNDERLINE,
                (wb, os) -> getEditor(wb).setUnderline(wb, Underline.SINGLE));
        serviceLocator.registerAction(SpreadsheetAction.SET_FONT_DOUBLE_UNDERLINE,
                (wb, os) -> getEditor(wb).setUnderline(wb, Underline.DOUBLE));
    }
}
