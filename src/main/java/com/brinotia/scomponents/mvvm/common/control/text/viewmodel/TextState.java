package com.brinotia.scomponents.mvvm.common.control.text.viewmodel;

import com.brinotia.scomponents.mvvm.common.control.text.model.TextStyle;

/**
 * Startup state of a text view: whether it shows its text as a tooltip, its border and base style, its text.
 */
public class TextState {
    public final boolean hasTooltip;
    public final TextBorder border;
    public final TextStyle style;
    /**
     * The only mutable field, because TextViewModel.setText writes the text here.
     */
    public String text;

    public TextState() {
        this(false);
    }

    public TextState(boolean hasTooltip) {
        // The border stays null unless the constructor taking a TextBorder is used.
        this(hasTooltip, null, TextStyle.NONE);
    }

    public TextState(boolean hasTooltip, TextBorder border) {
        this(hasTooltip, border, TextStyle.NONE);
    }

    public TextState(boolean hasTooltip, TextStyle style) {
        this(hasTooltip, null, style);
    }

    private TextState(boolean hasTooltip, TextBorder border, TextStyle style) {
        this.hasTooltip = hasTooltip;
        this.border = border;
        // A null style falls back to NONE, so readers of style never get null.
        this.style = style == null ? TextStyle.NONE : style;
    }
}
