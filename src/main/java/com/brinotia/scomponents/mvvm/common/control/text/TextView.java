/*
 * Drives a JavaFX Text node from a TextViewModel. initView subscribes to text and styling events
 * on the view model's event manager and applies each one to the node. All styling goes through
 * applyFont and applyPaint, where a null argument leaves that property as it is, so each event
 * changes only its own attribute. The optional tooltip is created together with the node and is
 * kept equal to the displayed text.
 */
package com.brinotia.scomponents.mvvm.common.control.text;

import com.brinotia.scomponents.mvvm.NodeView;
import com.brinotia.scomponents.mvvm.common.control.color.ColorUtils;
import com.brinotia.scomponents.mvvm.common.control.color.Rgb;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextState;
import com.brinotia.scomponents.mvvm.common.control.text.model.TextStyle;
import com.brinotia.scomponents.mvvm.common.control.text.viewmodel.TextViewModel;
import com.brinotia.scomponents.mvvm.common.control.text.events.BoldEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.FillEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.FontSizeEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.FontStyleEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.ItalicEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.StrikethroughEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.TextEvent;
import com.brinotia.scomponents.mvvm.common.control.text.events.UnderlineEvent;
import com.brinotia.scomponents.mvvm.events.EventManager2;

import javafx.scene.control.Tooltip;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class TextView extends NodeView<TextViewModel, Text> {

    /**
     * These substrings are searched for in the current font's style name to detect weight and
     * posture. A style such as "Bold Italic" matches both.
     */
    private static final String boldStyle = "Bold";
    private static final String italicStyle = "Italic";

    /**
     * Stays null unless the state requested a tooltip when the node was created. setText2 updates
     * it whenever the text changes.
     */
    private Tooltip tooltip;

    public TextView(TextViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void initView() {
        final EventManager2 eventManager = getViewModel().getEventManager();

        eventManager.subscribe(FontStyleEvent.class,
                e -> {
                    // Applies style and then secondStyle, so any attribute set by secondStyle
                    // overrides the first. applyStyle reads fields of both without a null check,
                    // so neither may be null.
                    applyStyle(e.style);
                    applyStyle(e.secondStyle);
                });
        eventManager.subscribe(TextEvent.class, event -> setText2(event.text));
        eventManager.subscribe(BoldEvent.class,
                event -> applyFont(event.value, null, null));
        eventManager.subscribe(ItalicEvent.class,
                italicEvent -> applyFont((Boolean) null, italicEvent.value, (Double) null));
        eventManager.subscribe(FontSizeEvent.class,
                event -> applyFont(null, null, event.size));
        eventManager.subscribe(UnderlineEvent.class, event -> applyPaint(null, null, event.value));
        eventManager.subscribe(StrikethroughEvent.class,
                event -> applyPaint((Rgb) null, event.value, (Boolean) null));
        eventManager.subscribe(FillEvent.class, event -> applyPaint(event.getFill(), null, null));

        // Shows the initial text from the state. Later TextEvents replace it.
        TextState state = getViewModel().getState();
        if (state.text != null) {
            setText2(state.text);
        }
    }

    private void applyStyle(TextStyle style) {
        applyPaint(style.fill, style.strikethrough, style.underline);
        applyFont(style.bold, style.italic, style.size);
    }

     private void setText2(String s) {
        // A null text is ignored, leaving the node and the tooltip unchanged.
        if (s == null) {
            return;
        }

        getNode().setText(s);

        if(tooltip != null) {
            tooltip.setText(s);
        }
    }

    // A null argument keeps the corresponding value of the current font.
    private void applyFont(Boolean b, Boolean i, Double s) {
        Font font = getNode().getFont();

        // Weight and posture are inferred from the style name. For example, a 12.0 "System Bold"
        // font with b=null, i=true and s=null becomes bold italic at 12.0.
        boolean bold = font.getStyle().contains(boldStyle);
        if (b != null) {
            bold = b;
        }
        boolean italic = font.getStyle().contains(italicStyle);
        if (i != null) {
            italic = i;
        }
        double size = font.getSize();
        if (s != null) {
            size = s;
        }

        // Builds a new font in the same family. Only BOLD or NORMAL weight and ITALIC or REGULAR
        // posture are produced, so any other weight in the old style becomes NORMAL.
        Font f = Font.font(font.getFamily(), bold ? FontWeight.BOLD : FontWeight.NORMAL, italic ? FontPosture.ITALIC : FontPosture.REGULAR, size);

        getNode().setFont(f);
    }

    /**
     * As in applyFont, each null argument leaves that node property unchanged. The Rgb fill is
     * converted to a Color by ColorUtils before being set.
     */
    private void applyPaint(Rgb rgb, Boolean strikethrough, Boolean underline) {
        if(rgb != null) {
            getNode().setFill(ColorUtils.toColor(rgb));
        }

        if (strikethrough != null) {
            getNode().setStrikethrough(strikethrough);
        }

        if (underline != null) {
            getNode().setUnderline(underline);
        }
    }

    @Override
    protected Text createRootNode() {
        Text node = new Text();
        // The tooltip is installed only here, so whether one exists is fixed by the state when the
        // node is created.
        if (getViewModel().getState().hasTooltip) {
            tooltip = new Tooltip();
            Tooltip.install(node, tooltip);
        }
        return node;
    }
}
