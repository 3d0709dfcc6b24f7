/*
 * Tints a pane's parent with an accent color by rewriting six CSS looked-up colors as an inline
 * style. The constructor reuses a ColorDetectorNode child of the pane or adds one; that node turns
 * a looked-up color name into a Color by pointing its -named-color property at it and running a
 * CSS pass. storeInitValue captures the resolved values for reset, and apply gives each color the
 * accent's hue.
 */
package com.brinotia.scell.common.fx;

import com.brinotia.scell.integration.spreadsheet.css.ICssMetaDataFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class ColorAccentApplier {
    private static final Color DEFAULT_NAMED_COLOR = null;
    /**
     * Looked-up color names that storeInitValue reads and apply overwrites.
     */
    private static final ObservableList<String> targetCssColors;
    private String defaultStyle;
    private final Pane targetNode;
    /**
     * Replaced by a detector the pane already holds, so several appliers on one pane share one
     * helper child.
     */
    private ColorDetectorNode colorDetector = new ColorDetectorNode();

    static {
        ObservableList<String> list = FXCollections.observableArrayList();
        list.addAll("-cell-selected",
                "-scell-default",
                "-cell-hover",
                "-input-border",
                "-action-active-accent",
                "-action-active-text");
        targetCssColors = list;
    }

    public ColorAccentApplier(Pane targetNode) {
        boolean hasColorHelperNode = false;
        for(Node node : targetNode.getChildren()) {
            if(node instanceof ColorDetectorNode) {
                colorDetector = (ColorDetectorNode) node;
                hasColorHelperNode = true;
                break;
            }
        }
        if(!hasColorHelperNode) {
            targetNode.getChildren().add(colorDetector);
        }
        this.targetNode = targetNode;
    }

    /**
     * Styles the pane's parent, so the detector inside the pane resolves the new values through
     * its ancestors.
     */
    public void apply(IColor color) {
        apply(getApplyTargetNode(), Color.rgb(color.getR(), color.getG(), color.getB()));
    }

    /**
     * Should run before apply, since afterwards the detector reads the applied accent; until it
     * runs, reset does nothing.
     */
    public void storeInitValue() {
        defaultStyle = getCurrentStyles();
    }

    private Node getApplyTargetNode() {
        return targetNode.getParent();
    }

    /**
     * Builds one "name: rgb(r,g,b);" line per target color from the value the detector resolves
     * now; opacity is dropped.
     */
    private String getCurrentStyles() {
        List<String> stylesByAttrs = new ArrayList<>();
        targetCssColors.forEach(attr ->
                stylesByAttrs.add(attr + ": " +
                        awtColorToCssRgb(
                            fxColorToAwt(colorDetector.getPropertyColor(attr))
                        ) + ";")
        );
        return String.join("\n", stylesByAttrs);
    }

    public void reset() {
        if(defaultStyle == null) return;
        Node applyTargetNode = getApplyTargetNode();
        applyTargetNode.setStyle("");
        applyTargetNode.applyCss(); //first reset all styles (it's need to remove styles)
        applyTargetNode.setStyle(defaultStyle);
        applyTargetNode.applyCss(); // return default styles
    }

    private void apply(Node node, Color color) {
        // The parent is null while the pane is not in a parent, and then nothing is styled.
        if(node == null) return;
        node.setStyle("");
        node.applyCss(); //first reset all styles (it's need to remove styles)
        List<String> stylesByAttrs = new ArrayList<>();
        final java.awt.Color newColor = fxColorToAwt(color);
        targetCssColors.forEach(attr -> {
                    String value;
                    // A grey has saturation 0 and RGBtoHSB gives it hue 0, which mixColors would
                    // turn into red tones; so every target color gets a fixed grey, e.g.
                    // rgb(128,128,128) sets all six to rgb(120, 120, 120).
                    if(newColor.getRed() == newColor.getGreen() && newColor.getGreen() == newColor.getBlue()) {
                        value = "rgb(120, 120, 120)";
                    } else {
                        // This reads the stylesheet value, because the node's inline style was
                        // cleared above.
                        java.awt.Color affectedColor = fxColorToAwt(colorDetector.getPropertyColor(attr));
                        value = awtColorToCssRgb(mixColors(affectedColor, newColor));
                    }
                    stylesByAttrs.add(attr + ": " + value + ";");
                }
        );

        node.setStyle(String.join("\n", stylesByAttrs));
        node.applyCss();
    }

    private static java.awt.Color fxColorToAwt(Color color) {
        return new java.awt.Color((float) color.getRed(), (float) color.getGreen(), (float) color.getBlue(), (float) color.getOpacity());
    }

    /**
     * Keeps the saturation and brightness of from and takes the hue of to; e.g. from blue (HSB
     * 0.667,1,1) and to red (hue 0) give HSB 0,1,1, which is rgb(255,0,0).
     */
    private static java.awt.Color mixColors(java.awt.Color from, java.awt.Color to) {
        float[] fromHsb = awtColorToHsb(from);
        float[] toHsb = awtColorToHsb(to);
        return java.awt.Color.getHSBColor(toHsb[0], fromHsb[1], fromHsb[2]);
    }

    /**
     * Alpha is ignored; the new array holds hue, saturation and brightness, each from 0 to 1.
     */
    private static float[] awtColorToHsb(java.awt.Color color) {
        return java.awt.Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(),null);
    }

    /**
     * Childless probe node: CSS resolves a looked-up color name against its ancestors and stores
     * the result in its -named-color property.
     */
    private static class ColorDetectorNode extends Parent {
        private ObjectProperty<Color> namedColor;

        public ObjectProperty<Color> namedColorProperty() {
            // Created on first access, whether from the getter or from the CSS engine through
            // NAMED_COLOR.
            if(namedColor == null) {
                namedColor = new StyleableObjectProperty<Color>(DEFAULT_NAMED_COLOR) {
                    @Override
                    protected void invalidated() {
                        super.invalidated();
                    }

                    @Override
                    public CssMetaData<? extends Styleable, Color> getCssMetaData() {
                        return StyleableProperties.NAMED_COLOR;
                    }

                    @Override
                    public Object getBean() {
                        return ColorDetectorNode.this;
                    }

                    @Override
                    public String getName() {
                        return "namedColor";
                    }
                };
            }
            return namedColor;
        }

        public Color getNamedColor() {
            return namedColorProperty().get();
        }

        public ColorDetectorNode() {
            this.setFocusTraversable(false);
            this.getStyleClass().add("css-to-color-helper");
        }

        @Override
        public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
            // Exposes -named-color to the CSS engine alongside the properties of Parent.
            return StyleableProperties.STYLEABLES;
        }

        private Color getPropertyColor(String propertyName) {
            // Each call overwrites the detector's inline style, so one name is resolved at a time.
            setStyle("-named-color: " + propertyName + ";");
            applyCss();
            return getNamedColor();
        }
    }

    private static class StyleableProperties {
        /**
         * Built when StyleableProperties first loads, which looks up the ICssMetaDataFactory in
         * ServiceRegistry at that moment.
         */
        private static final CssMetaData<ColorDetectorNode, Color> NAMED_COLOR = ServiceRegistry.getInstance().findSupplier(ICssMetaDataFactory.class).create(
                "-named-color",
                DEFAULT_NAMED_COLOR,
                ColorDetectorNode::namedColorProperty,
                ICssMetaDataFactory.Converter.PAINT_CONVERTER,
                null);
        private static final List<CssMetaData<? extends Styleable, ?>> STYLEABLES;

        public StyleableProperties() {
        }

        static {
            // Copies the metadata of Parent so the node keeps its standard properties, then
            // appends NAMED_COLOR in a read-only list.
            List<CssMetaData<? extends Styleable, ?>> styleables = new ArrayList(Parent.getClassCssMetaData());
            styleables.add(NAMED_COLOR);
            STYLEABLES = Collections.unmodifiableList(styleables);
        }
    }

    /**
     * Drops alpha: e.g. java.awt.Color(255,128,0,64) becomes rgb(255,128,0).
     */
    public static String awtColorToCssRgb(java.awt.Color color) {
        return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
    }
}
