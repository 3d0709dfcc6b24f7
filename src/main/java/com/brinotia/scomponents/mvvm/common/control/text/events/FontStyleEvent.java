package com.brinotia.scomponents.mvvm.common.control.text.events;

import com.brinotia.scomponents.mvvm.common.control.text.model.TextStyle;
import com.brinotia.scomponents.mvvm.events.Event2;

/** Applies the base style of the text, then the style set over it. */
public class FontStyleEvent extends Event2 {
    public final TextStyle style;
    /**
     * TextViewModel sends its own style here, with its state's style in the base field.
     */
    public final TextStyle secondStyle;

    public FontStyleEvent(TextStyle style, TextStyle secondStyle) {
        this.style = style;
        this.secondStyle = secondStyle;
    }
}
