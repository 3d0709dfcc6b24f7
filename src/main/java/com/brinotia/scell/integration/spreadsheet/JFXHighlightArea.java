/*
 * A spreadsheet control that draws one numbered highlight area, pairing a HighlightArea address
 * with colors and a HighlightAreaSkin. The number picks one of seven style classes and one of
 * seven color pairs, so numbers seven apart, such as 0 and 7, look alike. Three CSS-styleable
 * paint properties hold the fill and the inner and outer border colors. Their metadata is built
 * once through a factory found in the service registry and listed after the Parent metadata. The
 * constructor seeds the fill and outer border from the number, the skin handles read-only state
 * and drawing, and selection is checked against the provider's highlight model.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.model.editor.HighlightArea;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.Parent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

public class JFXHighlightArea extends SpreadsheetPartControl {

    /**
     * Prefix of the numbered style class; the constructor appends the number modulo 7.
     */
    private static final String DEFAULT_STYLE_CLASS = "highlight";

    private static final Color DEFAULT_SELECTION_HIGHLIGHT_COLOR = Color.ALICEBLUE;
    private static final Color DEFAULT_SELECTION_INNER_BORDER_COLOR = Color.WHITE;
    private static final Color DEFAULT_SELECTION_OUTER_BORDER_COLOR = Color.BLUE;

    /**
     * Address of the area to draw, fixed for the lifetime of this control.
     */
    private final HighlightArea address;
    private int num;

    public JFXHighlightArea(ISpreadsheetModelProvider provider, int num, HighlightArea address) {
        super(provider);

        this.address = address;

        // The style class is the prefix plus num % 7, so num 9 yields highlight2; a negative num
        // gives a negative suffix such as highlight-2.
        getStyleClass().addAll(String.format("%1$s%2$d", DEFAULT_STYLE_CLASS, num % 7));

        // Installs the skin that setReadOnly and getSkin rely on.
        setSkin(new HighlightAreaSkin(this));
        // The number's translucent color (alpha 20) becomes the fill and its opaque color (alpha
        // 255) the outer border; the inner border keeps its white default.
        this.selectionHighlightColor
                .set(ConverterHelper.jtpColor2fxColor(getHighlightAreaBackColor(num)));
        this.selectionOuterBorderColor.set(ConverterHelper.jtpColor2fxColor(getHighlightAreaColor(num)));
        this.num = num;
    }

    public void setReadOnly(boolean b) {
        getSkin().setReadOnly(b);
    }

    public HighlightArea getAddress() {
        return this.address;
    }

    public int getNumber() {
        return this.num;
    }

    /**
     * True when this area's number equals the number the highlight model reports as selected; the
     * model is asked on every call, not cached.
     */
    public boolean isSelected() {
        return this.num == getProvider().getHighlightModel().getHighlightSelectNumber();
    }

    /**
     * Opaque color for the number, used for the outer border.
     */
    public static ARGB getHighlightAreaColor(int number) {
        return getHAColor(255, number);
    }

    /**
     * Same RGB as getHighlightAreaColor but with alpha 20, used for the fill.
     */
    public static ARGB getHighlightAreaBackColor(int number) {
        return getHAColor(20, number);
    }

    /**
     * Picks one of seven fixed RGB triples by number % 7 and applies the given alpha; for number
     * 10, 10 % 7 = 3 selects the fourth triple.
     */
    private static ARGB getHAColor(int alpha, int number) {
        switch (number % 7) {
            case 0:
                return ARGB.create(alpha, 95, 140, 237);
            case 1:
                return ARGB.create(alpha, 235, 94, 96);
            case 2:
                return ARGB.create(alpha, 141, 97, 194);
            case 3:
                return ARGB.create(alpha, 45, 150, 57);
            case 4:
                return ARGB.create(alpha, 191, 76, 145);
            case 5:
                return ARGB.create(alpha, 227, 130, 34);
            case 6:
                return ARGB.create(alpha, 55, 127, 158);
        }

        // Reached only for a negative number, whose remainder is negative and matches no case.
        return ARGB.BLACK;
    }

    /**
     * CSS-styleable fill paint; its metadata, bean and name tie it to the
     * -fx-selection-highlight-color property.
     */
    private final StyleableObjectProperty<Paint> selectionHighlightColor =
            new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_HIGHLIGHT_COLOR) {

                @Override
                public CssMetaData<JFXHighlightArea, Paint> getCssMetaData() {
                    return StyleableProperties.SELECTION_HIGHLIGHT_COLOR;
                }

                @Override
                public Object getBean() {
                    return JFXHighlightArea.this;
                }

                @Override
                public String getName() {
                    return "selectionHighlightColor";
                }

                @Override
                public void invalidated() {};

            };

    public final Paint getSelectionHighlightColor() {
        return this.selectionHighlightColor.getValue();
    }

    public final ObjectProperty<Paint> selectionHighlightColorProperty() {
        return this.selectionHighlightColor;
    }

    /**
     * Outer border paint, styleable through -fx-selection-outer-border-color.
     */
    private final StyleableObjectProperty<Paint> selectionOuterBorderColor =
            new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_OUTER_BORDER_COLOR) {

                @Override
                public CssMetaData<JFXHighlightArea, Paint> getCssMetaData() {
                    return StyleableProperties.SELECTION_OUTER_BORDER_COLOR;
                }

                @Override
                public Object getBean() {
                    return JFXHighlightArea.this;
                }

                @Override
                public String getName() {
                    return "selectionOuterBorderColor";
                }

                @Override
                public void invalidated() {
                };

            };

    public Paint getSelectionOuterBorderColor() {
        return this.selectionOuterBorderColor.getValue();
    }

    public final ObjectProperty<Paint> selectionOuterBorderColorProperty() {
        return this.selectionOuterBorderColor;
    }

    /**
     * Inner border paint, styleable through -fx-selection-inner-border-color; the constructor
     * leaves it at its default.
     */
    private final StyleableObjectProperty<Paint> selectionInnerBorderColor =
            new StyleableObjectProperty<Paint>(DEFAULT_SELECTION_INNER_BORDER_COLOR) {

                @Override
                public CssMetaData<JFXHighlightArea, Paint> getCssMetaData() {
                    return StyleableProperties.SELECTION_INNER_BORDER_COLOR;
                }

                @Override
                public Object getBean() {
                    return JFXHighlightArea.this;
                }

                @Override
                public String getName() {
                    return "selectionInnerBorderColor";
                }

                @Override
                public void invalidated() {
                };

            };

    public Paint getSelectionInnerBorderColor() {
        return this.selectionInnerBorderColor.getValue();
    }

    public final ObjectProperty<Paint> selectionInnerBorderColorProperty() {
        return this.selectionInnerBorderColor;
    }

    /**
     * Holder whose constants are built on first use of any of them, such as when a property's
     * getCssMetaData is called; each constant is built through the ICssMetaDataFactory supplier
     * found in the ServiceRegistry.
     */
    private static class StyleableProperties {

        private static final CssMetaData<JFXHighlightArea, Paint> SELECTION_HIGHLIGHT_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class)
                        .create("-fx-selection-highlight-color", DEFAULT_SELECTION_HIGHLIGHT_COLOR,
                                JFXHighlightArea::selectionHighlightColorProperty,
                                ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);
        private static final CssMetaData<JFXHighlightArea, Paint> SELECTION_INNER_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class)
                        .create("-fx-selection-inner-border-color",
                                DEFAULT_SELECTION_INNER_BORDER_COLOR,
                                JFXHighlightArea::selectionInnerBorderColorProperty,
                                ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);
        private static final CssMetaData<JFXHighlightArea, Paint> SELECTION_OUTER_BORDER_COLOR =
                ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class)
                        .create("-fx-selection-outer-border-color",
                                DEFAULT_SELECTION_OUTER_BORDER_COLOR,
                                JFXHighlightArea::selectionOuterBorderColorProperty,
                                ICssMetaDataFactory.Converter.PAINT_CONVERTER, null);

        /**
         * Parent's class metadata followed by the three paint entries, wrapped read-only so
         * callers cannot change the shared list.
         */
        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        static {

            final List<CssMetaData<? extends Styleable, ?>> styleables =
                    new ArrayList<>(Parent.getClassCssMetaData());
            styleables.add(SELECTION_HIGHLIGHT_COLOR);
            styleables.add(SELECTION_INNER_BORDER_COLOR);
            styleables.add(SELECTION_OUTER_BORDER_COLOR);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    /**
     * Static entry for JavaFX CSS; getCssMetaData returns this same list for every instance.
     */
    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return StyleableProperties.STYLEABLES;
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        return getClassCssMetaData();
    }

    /**
     * Package-private shortcut to the provider's highlight model.
     */
    IHighlightModel getModel() {
        return getProvider().getHighlightModel();
    }

    /**
     * Narrows the skin type; the cast holds because the constructor installs a HighlightAreaSkin.
     */
    @Override
    public HighlightAreaSkin getSkin() {
        return (HighlightAreaSkin) super.getSkin();
    }

}
