package com.brinotia.scomponents.mvvm.common.control.text.viewmodel;

import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.style.text.TextStyleState;
import com.brinotia.scomponents.mvvm.common.control.text.events.FontStyleEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.TextEvent;
import com.brinotia.scomponents.mvvm.common.control.text.model.TextStyle;

/**
 * View model of a text label: its text and a style set over the base style of its state.
 */
public class TextViewModel extends ViewModelAbstract {

    /** Base style with only the font size set. */
    public static final StyleProperty<Double> fontSize = size -> new TextStyle(null, null, null, null, null, size);

    /**
     * Black, with strikethrough, underline, bold and italic all off; its null size keeps the base
     * size. Only clearStyle uses it.
     */
    private static final TextStyle PLAIN = new TextStyle(Rgb.Colors.black, false, false, false, false, null);

    private final TextState state;
    /**
     * Starts as NONE, so posts made before any style is set leave the base style of the state
     * untouched.
     */
    private TextStyle style = TextStyle.NONE;

    public TextViewModel() {
        this(new TextState());
    }

    public TextViewModel(TextState state) {
        this.state = state;
    }

    public TextState getState() {
        return state;
    }

    public void setText(String text) {
        state.text = text;
        getEventManager().post(new TextEvent(text));
        // The style is posted after the text each time, so the view gets both, in this order.
        postStyle();
    }

    public String getText() {
        return state.text;
    }

    public void setTextStyle(TextStyleState textStyle) {
        // The whole style is replaced, so any size set over the base goes back to null and the
        // base size applies.
        style = new TextStyle(textStyle.color, textStyle.strikeOut, textStyle.underline, textStyle.bold, textStyle.italic, null);
        postStyle();
    }

    /** Sets the text color over the current style. */
    public void setTextColor(Rgb color) {
        // Only the fill changes; strikethrough, underline, bold, italic and size of the current
        // style are kept.
        style = new TextStyle(color, style.strikethrough, style.underline, style.bold, style.italic, style.size);
        postStyle();
    }

    public void clearStyle() {
        style = PLAIN;
        postStyle();
    }

    /** Sends the text and the style to the view again. */
    public void refresh() {
        // A null text is not sent, but the style is sent either way.
        if (state.text != null) getEventManager().post(new TextEvent(state.text));
        postStyle();
    }

    private void postStyle() {
        // Always sends the base style of the state together with the style set over it, never the
        // second one alone.
        getEventManager().post(new FontStyleEvent(state.style, style));
    }

    @FunctionalInterface
    public interface StyleProperty<TValue> {
        TextStyle of(TValue value);
    }
}
