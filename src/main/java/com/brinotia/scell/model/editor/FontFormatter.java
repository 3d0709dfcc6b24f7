package com.brinotia.scell.model.editor;

import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;

/**
 * Changes the font of the selected text of an editor (or of the text typed next, when nothing is
 * selected).
 */
public interface FontFormatter {

    /**
     * Toggles switch a property to the opposite of what it is now. Setters set it on the whole
     * selection.
     */
    void toggleBold();

    void toggleItalic();

    void toggleStrikeout();

    void setUnderline(Underline underline);

    void setFontName(String name);

    void setFontSize(double size);

    void setColor(ARGB color);

    void setAlignment(FontAlignment alignment);
}
